/*
 * Wraps a downstream collector and forwards only notes whose own versioning and comments'
 * versioning both pass the ObjectVersionLiveData check; any other note is dropped silently.
 */
package notes.screens.view

import kotlinx.coroutines.flow.FlowCollector
import model.NotesWrapper
import object_version.ObjectVersionLiveData
import object_version.ObjectVersioning

class NoteObjectVersionCollector<T>(
    private val collector: FlowCollector<NotesWrapper>,
    private val objectVersion: ObjectVersionLiveData,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // If T is not a NotesWrapper, this cast throws ClassCastException.
        value as NotesWrapper
        val isValid = objectVersion.hasValidVersioning(value as ObjectVersioning) &&
                objectVersion.hasValidVersioning(value.comments)
        if (isValid) collector.emit(value)
    }

}
