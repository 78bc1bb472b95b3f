/*
 * Builds who-has-seen items for a note: each ordered user's read states, then zero-revision
 * placeholders for users with none. For super users it then adds other readers' first staff roles,
 * newest first, and drops equal items.
 */
package notes.screens.view

import model.NotesWrapper
import model.UserRole

fun usersSeen(
        seenOrderedByUser: Set<UserRole>,
        wrapper: NotesWrapper,
        clickedRole: UserRole
): List<NoteCommentSeenItem> {
    // A user with several read states yields several items, and a missing readRevision counts as
    // 0.
    val afterSeenByUser = seenOrderedByUser.flatMap { userRole: UserRole ->
        wrapper.readStates.filter {
            it.user == userRole.user
        }.map {
            NoteCommentSeenItem(
                    userRole = userRole,
                    highestReadRevision = it.readRevision ?: 0,
                    readAt = it.updatedAt
            )
        }
    }.toMutableList()

    // Unread users go after every user who has read, with revision 0 and a null readAt.
    seenOrderedByUser.forEach { userRole ->
        if (afterSeenByUser.none {
                    it.userRole == userRole
                }) {
            afterSeenByUser.add(
                    NoteCommentSeenItem(
                            userRole, 0, null
                    )
            )
        }
    }

    if (clickedRole.isSuperUser) {
        val seenByOrderedUser = afterSeenByUser.map { it.userRole.user }.toSet()
        // Only readers absent from the list above are added, and readers with no staff role are
        // skipped.
        wrapper.readStates.filter { readState ->
            !seenByOrderedUser.contains(readState.user)
        }.sortedByDescending {
            it.updatedAt
        }.forEach { readState ->
            val staffRole = readState.userRoles.firstOrNull { userRole ->
                userRole.isStaff
            }
            if (staffRole != null) {
                afterSeenByUser.add(
                        NoteCommentSeenItem(
                                userRole = staffRole,
                                highestReadRevision = readState.readRevision ?: 0,
                                readAt = readState.updatedAt
                        )
                )
            }
        }
    }

    // distinct keeps the first of each set of equal items, so the order built above holds.
    return afterSeenByUser.distinct()
}
