package notes.screens.overview

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import model.NotesWrapper

/**
 * NoteCountsFlow
 *
 * Wrap notes in order to emit only note counts (private and shared notes)
 *
 * @property source Source flow of notes
 */
class NoteCountsFlow(val source:Flow<List<NotesWrapper>>):Flow<Pair<Int,Int>> {
    override suspend fun collect(collector: FlowCollector<Pair<Int,Int>>) {
        source.collect{
            val unsharedNotes:MutableList<NotesWrapper> = mutableListOf()
            val sharedNotes:MutableList<NotesWrapper> = mutableListOf()
            for (item in it) {
                if (item.isSharedWithParents) {
                    sharedNotes.add(item)
                } else {
                    unsharedNotes.add(item)
                }
            }
            // The first value counts unshared notes and the second counts shared ones. For
            // example, three notes with one shared emit (2, 1), and an empty list emits (0, 0).
            collector.emit(Pair(unsharedNotes.size, sharedNotes.size))
        }
    }
}
