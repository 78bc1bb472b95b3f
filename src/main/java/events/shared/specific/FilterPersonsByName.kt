/*
 * A null or blank query returns the list unchanged; otherwise names are matched by substring,
 * ignoring case.
 */
package events.shared.specific

internal fun filterPersonsByName(
    persons: List<SpecificPerson>,
    query: String?
): List<SpecificPerson> {
    return if (query.isNullOrBlank()) {
        persons
    } else {
        persons.filter { it.name.contains(query, ignoreCase = true) }
    }
}
