/*
 * Maps favorites to false, which sorts before true, so ascending order lists favorites first.
 */
package notes.screens.overview

import model.NotesWrapper

internal object FavoriteSortKey : (NotesWrapper) -> Comparable<*> {
    override fun invoke(note: NotesWrapper): Comparable<*> {
        return !note.isFavorite
    }
}
