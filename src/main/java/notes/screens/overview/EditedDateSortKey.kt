/*
 * Negates the edit time's UTC epoch seconds, so an ascending sort lists the newest notes first.
 */
package notes.screens.overview

import java.time.ZoneOffset

import model.NotesWrapper

internal object EditedDateSortKey : (NotesWrapper) -> Comparable<*> {
    override fun invoke(note: NotesWrapper): Comparable<*> {
        return -note.lastEditedDate.toEpochSecond(ZoneOffset.UTC)
    }
}
