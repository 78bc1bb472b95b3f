/*
 * Suspends until the view model's noteCounter flow has emitted two values, then returns those two
 * values as a list.
 */
package notes.screens.overview

import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList

internal class NoteCountsSource(private val viewModel: NotesOverviewViewModel) {
    suspend operator fun invoke() = viewModel.noteCounter.take(2).toList()
}
