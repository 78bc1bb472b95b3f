package repositories

import com.parse.ParseException

import model.Notes

import util.suspendSaveInBackground

/**
 * Saves the [note] and returns null on success or a [ParseException], if saving the note failed.
 */
internal suspend fun saveNote(note: Notes): ParseException? {
    // Callers must check the result, because failure is returned here, not thrown.
    return note.suspendSaveInBackground()
}
