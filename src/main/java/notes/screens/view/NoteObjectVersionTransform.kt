/*
 * Collects the given note flow into this collector, letting through only notes whose note and
 * comment versions the ObjectVersionLiveData accepts.
 */
package notes.screens.view

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.NotesWrapper
import object_version.ObjectVersionLiveData

suspend fun FlowCollector<NotesWrapper>.transformNoteObjectVersion(
    flow: Flow<NotesWrapper>,
    objectVersion: ObjectVersionLiveData,
) {
    flow.collect(NoteObjectVersionCollector(this, objectVersion))
}
