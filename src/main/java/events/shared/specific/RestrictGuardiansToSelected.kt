package events.shared.specific

internal fun restrictGuardiansToSelected(
    guardians: List<GroupedPerson>,
    selectedChildren: Set<String>
): List<GroupedPerson> {
    // Each guardian keeps all subs, but selectedSubs becomes only sub ids present in
    // selectedChildren.
    return guardians.map { parent ->
        // Get the IDs of subs that match the selected children
        val matchingSubs = parent.subs
            .map { it.getObjectId() }
            .toSet()
            .intersect(selectedChildren) // Only keep selected children

        parent.copy(selectedSubs = matchingSubs)
    }
}
