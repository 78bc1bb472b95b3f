/*
 * Sets each group's selectedSubs to the ids of its subs that appear in selectedChildren; for
 * example, subs {a,b} and selection {b,c} give {b}.
 */
package events.shared.specific

internal fun restrictChildrenToSelected(
    children: List<GroupedPerson>,
    selectedChildren: Set<String>
): List<GroupedPerson> {
    return children.map { parent ->
        val matchingSubs = parent.subs
            .map { it.getObjectId() }
            .toSet()
            .intersect(selectedChildren) // Only keep selected children

        parent.copy(selectedSubs = matchingSubs)
    }
}
