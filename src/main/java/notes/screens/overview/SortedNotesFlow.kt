package notes.screens.overview

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import model.NotesWrapper

/**
 * sortedNotesFlow
 *
 * Wrap notes in order to emit only sorted notes
 *
 * @property source Source flow of notes
 */
class SortedNotesFlow(val source:Flow<List<NotesWrapper>>):Flow<List<NotesWrapper>> {
    override suspend fun collect(collector: FlowCollector<List<NotesWrapper>>) {
        // Sorts by key 1, then key 2 to break ties. sortedWith is stable and returns a new list,
        // leaving the source untouched.
        source.collect { val sortedList = it.sortedWith(compareBy(FavoriteSortKey,
                EditedDateSortKey))
            collector.emit(sortedList)
        }
    }

}
