/*
 * Sort key; true for non-SinglePerson entries, so ascending order puts them last.
 */
package events.shared.specific

internal object NotSinglePersonSortKey {
    operator fun invoke(it: SpecificPerson) = it !is SinglePerson
}
