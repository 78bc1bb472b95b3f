/*
 * Sort key returning the person's name for alphabetical ordering.
 */
package events.shared.specific

internal object PersonNameSortKey {
    operator fun invoke(it: SpecificPerson) = it.name
}
