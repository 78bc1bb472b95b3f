/*
 * Forwards the comments list of each upstream NotesWrapper downstream; a value of any other type
 * throws ClassCastException at the cast.
 */
package notes.screens.view

import kotlinx.coroutines.flow.FlowCollector
import model.NotesCommentWrapper
import model.NotesWrapper

class NoteCommentsCollector(private val collector: FlowCollector<List<NotesCommentWrapper>>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
       return collector.emit((value as NotesWrapper).comments)
    }
}
