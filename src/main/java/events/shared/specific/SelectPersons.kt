/*
 * Returns the list for the chosen type; the when expression covers all three SelectedType values,
 * so its result type is their common supertype.
 */
package events.shared.specific

internal fun selectPersons(
    sort: SpecificPersonViewModel.SelectedType,
    children: List<GroupedPerson>,
    guardians: List<GroupedPerson>,
    staff: List<SinglePerson>,
) = when (sort) {
    SpecificPersonViewModel.SelectedType.Children -> children
    SpecificPersonViewModel.SelectedType.Guardians -> guardians
    SpecificPersonViewModel.SelectedType.Staff -> staff
}
