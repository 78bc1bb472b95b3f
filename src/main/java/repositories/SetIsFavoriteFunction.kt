/*
 * Sets the favourite flag for the role's user on the note's origin object and saves it, returning
 * a copied wrapper on success.
 */
package repositories

import model.NotesWrapper
import model.UserRole
import util.ParseResponse
import util.saveAndRevertOnFail

internal class SetIsFavoriteFunction(
    private val note: NotesWrapper,
    private val userRole: UserRole,
    private val favorite: Boolean
) {
    suspend operator fun invoke(): ParseResponse<NotesWrapper> {
        val parseNote = note.origin
        parseNote.setIsFavorite(userRole.user, favorite)
        // A non-null result from saveAndRevertOnFail is treated as the error, and null as a
        // successful save.
        return parseNote.saveAndRevertOnFail()?.let {
            ParseResponse.Failure(it)
        } ?: ParseResponse.Success(note.copy(isFavorite = favorite))
    }
}
