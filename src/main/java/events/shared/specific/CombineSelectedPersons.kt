/*
 * Joins guardian groups and staff into one list, with guardians first.
 */
package events.shared.specific

internal fun combineSelectedPersons(
    guardians: List<GroupedPerson>,
    staff: List<SinglePerson>
): List<SpecificPerson> {
    return guardians + staff
}
