/*
 * Maps a Parse "notes_comments" record, which refers to its note by an id string and a revision
 * number rather than a pointer. Image and audio attachments are stored as ParseFiles. Their
 * setters keep objectVersion at 1 whenever any attachment is present and at 0 otherwise, and
 * hasValidVersion checks that value against CLIENT_VERSION. The link properties expose each file's
 * URL.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseFile
import com.parse.ParseObject
import enums.ArchiveState
import java.util.Date
import object_version.ObjectVersionUtil
import object_version.ObjectVersioning
import util.ArchivedState
import util.withKey

@ParseClassName("notes_comments")
class NotesComment : ParseObject(), ObjectVersioning {
    var noteId: String? by withKey(NOTE_ID)
    var noteRevision: Int? by withKey(NOTE_REVISION)
    var owner: User? by withKey(OWNER)
    var author: UserRole? by withKey(AUTHOR)
    var isMain: Boolean? by withKey(IS_MAIN)
    var isForum: Boolean? by withKey(IS_FORUM)
    var editedDate: Date? by withKey(EDITED_DATE)
    var comment: String? by withKey(COMMENT)
    var school: SchoolSubClass? by withKey(SCHOOL)
    var schoolName: String? by withKey(SCHOOL_NAME)
    var archiveState: ArchiveState by ArchivedState
    override var objectVersion: Int by ObjectVersionUtil.ObjectVersion()
    /**
     * The URL of the attached image file, or null when there is no image.
     */
    val imageLink: String?
        get() = image?.url
    var image: ParseFile?
        get() = getParseFile(IMAGE)
        set(value) {
            // The version is worked out from the new value and the other attachment before the
            // write. Clearing the image while audio remains gives 1, and clearing both gives 0.
            objectVersion = if (value == null && audio == null) 0 else 1
            if (value == null) {
                remove(IMAGE)
            } else {
                put(IMAGE, value)
            }
        }
    val audioLink: String?
        get() = audio?.url
    var audio: ParseFile?
        get() = getParseFile(AUDIO)
        set(value) {
            // Mirrors the image setter: setting audio on a comment without an image raises the
            // version from 0 to 1.
            objectVersion = if (value == null && image == null) 0 else 1
            if (value == null) {
                remove(AUDIO)
            } else {
                put(AUDIO, value)
            }
        }
    /**
     * Comments that carry attachments are version 1 and still pass against CLIENT_VERSION 1. Only
     * a stored version above 1 fails.
     */
    override fun hasValidVersion() = objectVersion <= CLIENT_VERSION

    companion object {
        // Keys
        const val CLIENT_VERSION = 1
        const val CLASS_NAME = "notes_comments"
        const val NOTE_ID = "note_id"
        const val NOTE_REVISION = "note_revision"
        const val OWNER = "comment_owner"
        const val AUTHOR = "author"
        const val IS_MAIN = "is_main"
        const val IS_FORUM = "is_forum"
        const val EDITED_DATE = "edited_date"
        const val COMMENT = "comment"
        const val SCHOOL = "school_pointer"
        const val SCHOOL_NAME = "school"
        const val IMAGE = "picture"
        const val AUDIO = "voice_memo"
    }
}
