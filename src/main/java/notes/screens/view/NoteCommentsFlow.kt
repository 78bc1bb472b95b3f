/*
 * Exposes a NotesWrapper flow as a flow of comment lists; each collect starts a new upstream
 * collection wrapped in NoteCommentsCollector.
 */
package notes.screens.view

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.NotesCommentWrapper
import model.NotesWrapper

class NoteCommentsFlow(private val upstream: Flow<NotesWrapper>) : Flow<List<NotesCommentWrapper>> {
    override suspend fun collect(collector: FlowCollector<List<NotesCommentWrapper>>) {
       upstream.collect(NoteCommentsCollector(collector))
    }
}
