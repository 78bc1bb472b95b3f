/*
 * Keeps notes whose topic contains the search text, ignoring case; a null or blank search keeps
 * every note.
 */
package notes.screens.overview

import model.NotesWrapper

internal object SearchFilter {
    suspend operator fun invoke(
        notes: List<NotesWrapper>,
        search: String?
    ) = if (search.isNullOrBlank()) notes else notes.filter {
        it.topic.lowercase().contains(search.lowercase())
    }
}
