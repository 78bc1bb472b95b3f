/*
 * Pairs a user role with the highest note revision it read and an optional read time.
 */
package notes.screens.view

import java.util.Date
import model.UserRole

data class NoteCommentSeenItem(
    val userRole: UserRole,
    val highestReadRevision: Int,
    val readAt: Date?
)
