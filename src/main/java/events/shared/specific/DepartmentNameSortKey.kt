/*
 * Sort key giving the person's department name, null without department.
 */
package events.shared.specific

internal object DepartmentNameSortKey {
    operator fun invoke(it: SpecificPerson) = it.department?.depName
}
