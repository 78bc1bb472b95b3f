/*
 * Sort key; true when no department, so ascending order puts those last.
 */
package events.shared.specific

internal object NoDepartmentSortKey {
    operator fun invoke(it: SpecificPerson) = it.department == null
}
