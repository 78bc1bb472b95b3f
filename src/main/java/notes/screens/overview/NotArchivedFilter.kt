/*
 * Drops archived notes unless include is true, in which case the list passes through unchanged.
 */
package notes.screens.overview

import model.NotesWrapper

internal object NotArchivedFilter {
    suspend operator fun invoke(
        notes: List<NotesWrapper>,
        include: Boolean
    ) = if (include) notes else notes.filter { !it.isArchived }
}
