/*
 * Builds note wrappers from raw notes, their read states and the current user role, then publishes
 * them to the view model's mutable note list.
 */
package notes.screens.overview

import java.time.ZoneId

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.MutableStateFlow

import model.Notes
import model.NotesReadStateWrapper
import model.NotesWrapper
import model.UserRole
import model.toWrapper

internal class NotesWrapperCollector(
    private val viewModel: NotesOverviewViewModel,
    private val zoneId: Deferred<ZoneId>
) {
    suspend operator fun invoke(
        notes: List<Notes>,
        readStates: List<NotesReadStateWrapper>,
        currentUserRole: UserRole
    ) {
        viewModel.isInProgress.value = true

        // Grouping once gives each note a map lookup instead of a scan of every read state; a note
        // with no read states gets an empty list.
        val groupedReadStates = readStates.groupBy { it.note.objectId }

        viewModel.mutableNotes.value = notes.map {
            val associatedReadState =
                groupedReadStates[it.objectId].orEmpty()

            // Each note awaits the same deferred zone id; only the first await can suspend, and
            // later ones return the stored result at once.
            it.toWrapper(
                currentUserRole,
                associatedReadState,
                zoneId.await()
            )
        }
    }
}
