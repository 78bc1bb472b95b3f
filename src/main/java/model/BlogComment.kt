/*
 * Maps a Parse object of the blogg_comments class onto BlogCommunication, reading and writing
 * fields under the interface's shared keys. Most setters ignore null, so those fields cannot be
 * cleared through them. message and author instead remove their key on null, and archiveState is
 * always written. edit and setSoftDelete change several fields at once and return the same object
 * for chaining, leaving the save to the caller.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseObject
import java.util.Date

@Suppress("ReplaceGetOrSet")
@ParseClassName(BlogComment.CLASS_NAME)
class BlogComment : ParseObject(), BlogCommunication {

    companion object {
        const val CLASS_NAME = "blogg_comments"
    }
    override val id: String get() = objectId

    override var message: String?
        get() = getString(BlogCommunication.MESSAGE_KEY)
        set(value) {
            if (value == null) remove(BlogCommunication.MESSAGE_KEY)
            else put(BlogCommunication.MESSAGE_KEY, value)
        }

    override var editedDate: Date?
        get() = getDate(BlogCommunication.EDITED_KEY)
        set(value) {
            if (value != null) put(BlogCommunication.EDITED_KEY, value)
        }

    override var kidOwnerId: String?
        get() = getString(BlogCommunication.KID_OWNER_ID)
        set(value) {
            if (value != null) put(BlogCommunication.KID_OWNER_ID, value)
        }

    override var blog: ParseObject?
        get() = getParseObject(BlogCommunication.BLOGG_POINTER_KEY)
        set(value) {
            if (value != null) put(BlogCommunication.BLOGG_POINTER_KEY, value)
        }

    override var schoolName: String?
        get() = getString(BlogCommunication.SCHOOL_KEY)
        set(value) {
            if (value != null) put(BlogCommunication.SCHOOL_KEY, value)
        }

    override var schoolPointer: ParseObject?
        get() = getParseObject(BlogCommunication.SCHOOL_POINTER_KEY)
        set(value) {
            if (value != null) put(BlogCommunication.SCHOOL_POINTER_KEY, value)
        }

    override var archiveState: Int
        get() = getInt(BlogCommunication.ARCHIVE_STATE_KEY)
        set(value) {
            put(BlogCommunication.ARCHIVE_STATE_KEY, value)
        }

    override var archivedAt: Date?
        get() = getDate(BlogCommunication.ARCHIVED_AT_KEY)
        set(value) {
            if (value != null) put(BlogCommunication.ARCHIVED_AT_KEY, value)
        }

    /**
     * as? yields null rather than throwing when the stored pointer is not a User instance.
     */
    override var archivedByUser: User?
        get() = getParseObject(BlogCommunication.ARCHIVED_BY_KEY) as? User
        set(value) {
            if (value != null) put(BlogCommunication.ARCHIVED_BY_KEY, value)
        }

    override var author: User?
        get() = getParseObject(BlogCommunication.AUTHOR_KEY) as? User
        set(value) {
            if (value != null) put(BlogCommunication.AUTHOR_KEY, value) else remove(
                BlogCommunication.AUTHOR_KEY
            )
        }

    /**
     * Writes two boolean fields, sendPush and sendNotice, both true by default. These are plain
     * string keys and are not among the BlogCommunication constants.
     */
    fun setSendPushAndNotification(push: Boolean = true, notification: Boolean = true) {
        put("sendPush", push)
        put("sendNotice", notification)
    }

    /**
     * Changes only local fields: message becomes newMessage and editedDate the current time, with
     * nothing saved.
     */
    override fun edit(newMessage: String) = apply {
        message = newMessage
        editedDate = Date()
    }
    /**
     * Marks the comment archived instead of removing it, recording who did it and when. If
     * userRole.user is null, any earlier archivedByUser stays, because that setter skips null.
     */
    override fun setSoftDelete(userRole: UserRole) = apply {
        // soft-deleted archive state
        archiveState = 400

        archivedByUser = userRole.user
        archivedAt = Date()
    }
}
