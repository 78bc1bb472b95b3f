/*
 * Keeps only notes whose shared-with-parents flag equals include, so false selects the unshared
 * notes.
 */
package notes.screens.overview

import model.NotesWrapper

internal object SharedWithParentsFilter {
    suspend operator fun invoke(
        notes: List<NotesWrapper>,
        include: Boolean
    ) = notes.filter { it.isSharedWithParents == include }
}
