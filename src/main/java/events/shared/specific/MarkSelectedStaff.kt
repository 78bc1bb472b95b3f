/*
 * Copies each person, setting selectedSubs to its own id alone when that id is currently selected,
 * otherwise to an empty set.
 */
package events.shared.specific

internal class MarkSelectedStaff: suspend (List<SinglePerson>, Set<String>) -> List<SinglePerson> {
    override suspend fun invoke(
        users: List<SinglePerson>,
        currentlySelectedIds: Set<String>
    ): List<SinglePerson> {
        return users.map { user ->
            user.copy(selectedSubs = if (user.id in currentlySelectedIds) setOf(user.id) else emptySet())
        }
    }

}
