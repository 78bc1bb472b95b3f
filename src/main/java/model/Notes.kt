/*
 * Maps a Parse "notes" record about a kid onto Kotlin properties, each stored under a string key
 * from the companion object. Favorites are kept as an array of user objectIds under FAVORITE and
 * are changed with Parse array operations, not by rewriting the list. The revision counter is
 * raised through Parse's increment operation. hasValidVersion compares the stored objectVersion
 * with CLIENT_VERSION. The file-level extensions filter a comment list down to fetched items and
 * wrap a note for display, together with the current user's read state.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseObject
import enums.ArchiveState
import java.util.Date
import object_version.ObjectVersionUtil
import object_version.ObjectVersioning
import util.ArchivedState
import util.withKey
import util.withKeyNotNull
import java.time.ZoneId

@ParseClassName("notes")
class Notes : ParseObject(), ObjectVersioning  {
    var owner: User? by withKey(OWNER)
    var kid : KidSubClassKotlin by withKeyNotNull(KID)
    var author: UserRole? by withKey(AUTHOR)
    var topic: String by withKeyNotNull(TOPIC)
    var comments: List<NotesComment>? by withKey(COMMENTS)
    var isSharedWithParents: Boolean by withKeyNotNull(SHARED_WITH_PARENT)
    var isEditLocked: Boolean? by withKey(EDIT_LOCKED)
    var revision: Int by withKeyNotNull(REVISION)
    var isForum: Boolean by withKeyNotNull(IS_FORUM)
    var editedDate: Date? by withKey(EDITED_DATE)
    var notesEditedDate: Date? by withKey(NOTES_EDITED_DATE)
    var school: SchoolSubClass by withKeyNotNull(SCHOOL)
    var schoolName: String by withKeyNotNull(SCHOOL_NAME)
    var archiveState: ArchiveState by ArchivedState

    /**
     * A missing key reads as null. Assigning null removes the key instead of storing null, so
     * has(DEST_TYPE) becomes false again.
     */
    var destType : Int?
        get() = if (has(DEST_TYPE)) getInt(DEST_TYPE) else null
        set(newVale) {
            if (newVale == null) {
                remove(DEST_TYPE)
            } else {
                put(DEST_TYPE, newVale)
            }
        }

    /**
     * Uses the same absent-means-null pattern as destType, so clearing the id deletes the key.
     */
    var noticeUserId : String?
        get() = if (has(NOTICE_USER_ID)) getString(NOTICE_USER_ID) else null
        set(newValue) {
            if (newValue == null) {
                remove(NOTICE_USER_ID)
            } else {
                put(NOTICE_USER_ID, newValue)
            }
        }
    override var objectVersion: Int by ObjectVersionUtil.ObjectVersion()
    /**
     * Passes when the stored version is not newer than this client's. For example, version 1
     * passes and version 2 fails against CLIENT_VERSION 1.
     */
    override fun hasValidVersion() = objectVersion <= CLIENT_VERSION
    fun incrementRevision() {
        // increment is recorded as a Parse increment operation, so the server adds to the saved
        // value rather than overwriting it.
        increment(REVISION)
    }

    fun setIsFavorite(user: User, isFavorite: Boolean) {
        if (isFavorite) {
            // addUnique never stores the same user id twice. removeAll drops every copy of the id.
            addUnique(FAVORITE, user.objectId)
        } else {
            removeAll(FAVORITE, listOf(user.objectId))
        }
    }

    fun isFavorite(user: User) : Boolean {
        // A note that has never been favorited has no list, which is treated as empty, so the
        // result is false.
        val favorites= getList<String?>(FAVORITE) ?: emptyList()
        return  favorites.contains(user.objectId)
    }

    fun clearFavorite() {
        remove(FAVORITE)
    }

    companion object {
        // Keys
        const val CLIENT_VERSION = 1
        const val CLASS_NAME = "notes"
        const val OWNER = "notes_owner"
        const val KID = "kid_owner"
        const val AUTHOR = "author"
        const val TOPIC = "notes_topic"
        const val COMMENTS = "notes_comments"
        const val SHARED_WITH_PARENT = "shared"
        const val EDIT_LOCKED = "edit_locked"
        const val REVISION = "revision"
        const val IS_FORUM = "is_forum"
        const val EDITED_DATE = "edited_date"
        const val NOTES_EDITED_DATE = "notes_edited"
        const val SCHOOL = "school_pointer"
        const val SCHOOL_NAME = "school"
        const val FAVORITE = "is_favorite"
        const val DEST_TYPE = "dest_type"
        const val NOTICE_USER_ID = "notice_user_id"
    }
}

/**
 * Keeps only the comments whose data has been fetched, in their original order. An empty input or
 * one with no fetched comments gives an empty list.
 */
internal fun List<NotesComment>.cleanComments(): List<NotesComment> {
    val iterator = this.iterator()
    val result = mutableListOf<NotesComment>()

    iterator.forEach {
        if (it.isDataAvailable) result.add(it)
    }

    return result
}

/**
 * myReadState is the first read state whose user id matches the current role's user. It is null
 * when there is no match, while readStates still carries every entry.
 */
fun Notes.toWrapper(currentUserRole: UserRole, readStates: List<NotesReadStateWrapper>, zoneId: ZoneId): NotesWrapper =
    NotesWrapper(
        origin = this,
        currentUserRole = currentUserRole,
        zoneId = zoneId,
        myReadState = readStates.firstOrNull { readState -> readState.user.objectId == currentUserRole.user.objectId },
        readStates = readStates,
    )
