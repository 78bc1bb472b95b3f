package repositories

import com.parse.ParseQuery

import model.KidSubClassKotlin
import model.Notes
import model.UserRole

import util.ParseResponse
import util.findAll

/**
 * Collection for note items with all comments for the [kid].
 * If the [currentUserRole] is not a staff role, only notes shared with the caregiver are requested.
 * Archived items are only requested if the [includeArchived] flag is set.
 */
internal suspend fun getNotesForKid(
    kid: KidSubClassKotlin,
    currentUserRole: UserRole,
    includeArchived: Boolean): ParseResponse<List<Notes>> {

    // Query for the notes of the current school
    val query = ParseQuery.getQuery(Notes::class.java).apply {

        // Filter the items to the school and also school_pointer
        whereEqualTo("school", currentUserRole.school)
        // Both school fields must match, so a note with only one of them set is left out.
        whereEqualTo("school_pointer", currentUserRole.schoolPointer)

        // Include only the notes for the kid
        whereEqualTo("kid_owner", kid)

        // If the user role is a caregiver, only shared items are of interest
        if (!currentUserRole.isStaff) {
            // Staff also get unshared notes.
            whereEqualTo("shared", true)
        }

        if (!includeArchived) {
            // Any archive_state value marks a note archived; only notes without the field count as
            // active.
            whereDoesNotExist("archive_state")
        }

        // Increase limit
        limit = 1000

        // Include the authors and owners of the comments
        include("notes_comments.author")
        // Without these includes, comment authors and owners come back as pointers without their
        // data.
        include("notes_comments.comment_owner")
    }

    return query.findAll()
}
