/*
 * Stores a user's read state for a note as a Parse object. Each property is read and written under
 * a fixed string key through the withKey and withKeyNotNull delegates. The object version comes
 * from ObjectVersionUtil, and hasValidVersion compares it with CLIENT_VERSION.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseObject
import object_version.ObjectVersionUtil
import object_version.ObjectVersioning
import util.withKey
import util.withKeyNotNull

@ParseClassName(NotesReadState.CLASS_NAME)
class NotesReadState : ParseObject(), ObjectVersioning {
    companion object {
        const val CLIENT_VERSION = 0
        const val CLASS_NAME = "read_state"
        const val USER = "user"
        const val NOTES = "notes"
        const val READ_REVISION = "read_revision"
        const val PREVIOUS_READ_REVISION = "previous_read_revision"
        const val SCHOOL = "school_pointer"
        const val SCHOOL_NAME = "school"
    }

    var user: User by withKeyNotNull(USER)
    var note: Notes by withKeyNotNull(NOTES)
    var readRevision: Int? by withKey(READ_REVISION)
    var previousReadRevision: Int? by withKey(PREVIOUS_READ_REVISION)
    var school: SchoolSubClass? by withKey(SCHOOL)
    var schoolName: String by withKeyNotNull(SCHOOL_NAME)

    override var objectVersion: Int by ObjectVersionUtil.ObjectVersion()

    override fun hasValidVersion(): Boolean {
        // With CLIENT_VERSION at 0, only records whose stored version is 0 or lower pass.
        return objectVersion <= CLIENT_VERSION
    }
}
