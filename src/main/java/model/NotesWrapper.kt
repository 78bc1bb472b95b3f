/*
 * Wraps a Notes record with values prepared for one viewing role. These include cleaned and
 * role-wrapped comments, an edit date converted into a zone taken from the role's school or the
 * global current zone, and read and favorite state. Getters derive reply counts, the main comment,
 * ownership, newness and unread state from these fields, while versioning calls go to the wrapped
 * Notes. writeToParcel and CREATOR must handle the same fields in the same order, including size
 * prefixes and 0/1 presence flags, or every later read is shifted.
 */
package model

import android.os.Parcel
import android.os.Parcelable
import enums.ArchiveState
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import kotlin.math.absoluteValue
import object_version.ObjectVersioning
import user_role.RealmController
import util.toLocalDateTime

/**
 * Defaults are evaluated left to right and some use earlier parameters: zoneId feeds editedDate,
 * commentsParse feeds comments, and myReadState feeds myReadRevision. Explicit arguments skip
 * these derivations, so the fields need not agree with origin.
 */
data class NotesWrapper(
    val origin: Notes,
    val currentUserRole: UserRole? = null,
    val zoneId: ZoneId = currentUserRole?.schoolSubClass?.timezone
        ?: RealmController.currentTimeZone,
    val id: String = origin.objectId,
    val owner: User? = origin.owner,
    val kid: KidSubClassKotlin = origin.kid,
    val author: UserRole? = origin.author,
    val topic: String = origin.topic,
    val commentsParse: List<NotesComment> = (origin.comments ?: listOf()).cleanComments(),
    val comments: List<NotesCommentWrapper> = commentsParse.toWrapper(currentUserRole),
    val isSharedWithParents: Boolean = origin.isSharedWithParents,
    val isEditLocked: Boolean = origin.isEditLocked == true,
    val revision: Int = origin.revision,
    val isForum: Boolean = origin.isForum,
    val editedDate: LocalDateTime? = origin.editedDate?.toLocalDateTime(zoneId),
    val createdAt: Date = origin.createdAt,
    val updatedAt: Date = origin.updatedAt,
    val school: SchoolSubClass = origin.school,
    val schoolName: String = origin.schoolName,
    val destType: Int? = origin.destType,
    val noticeUserId: String? = origin.noticeUserId,
    val myReadState: NotesReadStateWrapper? = null,
    val myReadRevision: Int = myReadState?.readRevision ?: 0,
    val isArchived: Boolean = origin.archiveState != ArchiveState.ACTIVE,
    val readStates: List<NotesReadStateWrapper> = listOf(),
    val isFavorite: Boolean = currentUserRole?.user?.let { origin.isFavorite(it) } ?: false
) : Parcelable, ObjectVersioning by origin {

    fun getReplies(includeArchived: Boolean = false): Int {
        return comments.count {
            // Counts non-main comments. Archived comments count when includeArchived is set or the
            // note itself is archived. For example, with a main comment, an active reply and an
            // archived reply, the default gives 1 and includeArchived gives 2.
            it.isMain != true && (includeArchived || isArchived || !it.isArchived)
        }
    }

    val mainComment: NotesCommentWrapper?
        get() {
            // Takes the first comment flagged main, or null if there is none. A null isMain counts
            // as not main.
            return comments.firstOrNull { it.isMain == true }
        }

    // Falls back to updatedAt in the role's school timezone, then to the no-zone toLocalDateTime
    // overload. The zoneId field is not used here.
    val lastEditedDate: LocalDateTime
        get() = editedDate
            ?: currentUserRole?.schoolSubClass?.timezone?.let { updatedAt.toLocalDateTime(it) }
            ?: updatedAt.toLocalDateTime()

    val isOwner: Boolean
        get() = currentUserRole != null && owner == currentUserRole.user

    val isAuthor: Boolean
        get() = currentUserRole != null && author == currentUserRole

    // Compares in either direction. Timestamps 1500 ms apart are new, but 2000 ms apart are not.
    val isNewNote: Boolean
        get() = (createdAt.time - updatedAt.time).absoluteValue < 2000

    val isMainNoteEdited: Boolean
        get() = this.mainComment?.let { (it.createdAt.time - it.updatedAt.time).absoluteValue > 2000 } == true

    // With no read state, myReadRevision defaults to 0. For example, a read revision of 3 against
    // revision 4 counts as unread.
    val hasUnread
        get() = this.myReadState == null || myReadRevision < this.revision

    /**
     * Null unless there is a current role and the note is shared with parents. Staff see whether
     * a parent of the note's kid has read the latest revision, parents whether a staff member has.
     */
    val anyRecipientHasReadLatest: Boolean? by lazy {
        // Computed once on first access. Only a read of exactly the current revision counts, so an
        // older read never satisfies it.
        if (currentUserRole != null && isSharedWithParents)
            if (currentUserRole.isStaff) {
                // Parents are matched through their role's kid object id against this note's kid.
                readStates.any { readState ->
                    readState.readRevision == this@NotesWrapper.revision && readState.userRoles.any { it.kidObjId == kid.objectId }
                }
            } else {
                readStates.any { readState ->
                    readState.readRevision == this@NotesWrapper.revision && readState.userRoles.any { it.isStaff }
                }
            }
        else null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable parcelables are written as-is, and the matching reads below accept null except
        // where they assert non-null.
        parcel.writeParcelable(origin, flags)
        parcel.writeParcelable(currentUserRole, flags)
        parcel.writeSerializable(zoneId)
        parcel.writeString(id)
        parcel.writeParcelable(owner, flags)
        parcel.writeParcelable(kid, flags)
        parcel.writeParcelable(author, flags)
        parcel.writeString(topic)
        // Each count is written first so the reader knows how many elements follow.
        parcel.writeInt(commentsParse.size)
        commentsParse.forEach {
            parcel.writeParcelable(it, flags)
        }
        parcel.writeInt(comments.size)
        comments.forEach {
            // Written through the wrapper's own writeToParcel, with no class header, so the reader
            // must call NotesCommentWrapper.CREATOR directly rather than readParcelable.
            it.writeToParcel(parcel, flags)
        }
        // Booleans go out as 1 or 0 ints, and the reader treats any non-zero value as true.
        parcel.writeInt(if (isSharedWithParents) 1 else 0)
        parcel.writeInt(if (isEditLocked) 1 else 0)
        parcel.writeInt(revision)
        parcel.writeInt(if (isForum) 1 else 0)
        parcel.writeSerializable(editedDate)
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(updatedAt)
        parcel.writeParcelable(school, flags)
        parcel.writeString(schoolName)
        // The nullable Int is written as a 0/1 presence flag, followed by the value only when
        // present.
        if (destType == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(destType)
        }
        parcel.writeString(noticeUserId)
        if (myReadState == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            myReadState.writeToParcel(parcel, flags)
        }
        // Written separately rather than rederived, because CREATOR passes it explicitly.
        parcel.writeInt(myReadRevision)
        parcel.writeInt(if (isArchived) 1 else 0)
        parcel.writeInt(readStates.size)
        readStates.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isFavorite) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<NotesWrapper> {
        /**
         * Needed for the unchecked cast of the nullable-element list to List<NotesComment> below.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): NotesWrapper {
            // The !! throws if a null was written for a field that the constructor requires.
            val notes = parcel.readParcelable<Notes>(NotesWrapper::class.java.classLoader)!!
            val role = parcel.readParcelable<UserRole?>(NotesWrapper::class.java.classLoader)
            val zoneId = parcel.readSerializable() as ZoneId
            val id = parcel.readString()!!
            val owner = parcel.readParcelable<User?>(NotesWrapper::class.java.classLoader)
            val kid =
                parcel.readParcelable<KidSubClassKotlin>(NotesWrapper::class.java.classLoader)!!
            val author = parcel.readParcelable<UserRole?>(NotesWrapper::class.java.classLoader)
            val topic = parcel.readString()!!
            val commentsParseSize = parcel.readInt()
            val commentsParse = mutableListOf<NotesComment?>().apply {
                repeat(commentsParseSize) {
                    // Elements are read into a list of nullable items, which matches what
                    // readParcelable returns.
                    add(parcel.readParcelable(NotesWrapper::class.java.classLoader))
                }
            }
            val commentsSize = parcel.readInt()
            val comments = mutableListOf<NotesCommentWrapper>().apply {
                repeat(commentsSize) {
                    add(NotesCommentWrapper.CREATOR.createFromParcel(parcel))
                }
            }
            val isSharedWithParents = parcel.readInt() != 0
            val isEditLocked = parcel.readInt() != 0
            val revision = parcel.readInt()
            val isForum = parcel.readInt() != 0
            val editedDate: LocalDateTime? = parcel.readSerializable() as LocalDateTime?
            val createdAt: Date = parcel.readSerializable() as Date
            val updatedAt: Date = parcel.readSerializable() as Date
            val school: SchoolSubClass =
                parcel.readParcelable<SchoolSubClass>(NotesWrapper::class.java.classLoader)!!
            val schoolName = parcel.readString()!!
            // The flag is read first, and the value is read only when the flag is non-zero,
            // mirroring the writer.
            val destType = if (parcel.readInt() == 0) null else parcel.readInt()
            val noticeUserId = parcel.readString()
            val myReadState =
                if (parcel.readInt() != 0) NotesReadStateWrapper.CREATOR.createFromParcel(parcel) else null
            val myReadRevision = parcel.readInt()
            val isArchived = parcel.readInt() != 0
            val readStateSize = parcel.readInt()
            val readStates = mutableListOf<NotesReadStateWrapper>().apply {
                repeat(readStateSize) {
                    add(NotesReadStateWrapper.CREATOR.createFromParcel(parcel))
                }
            }
            val isFavorite = parcel.readInt() != 0
            // Every field is passed explicitly, so none of the constructor defaults run and the
            // restored values are exactly those that were written.
            return NotesWrapper(
                origin = notes,
                currentUserRole = role,
                zoneId = zoneId,
                id = id,
                owner = owner,
                kid = kid,
                author = author,
                topic = topic,
                commentsParse = commentsParse as List<NotesComment>,
                comments = comments,
                isSharedWithParents = isSharedWithParents,
                isEditLocked = isEditLocked,
                revision = revision,
                isForum = isForum,
                editedDate = editedDate,
                createdAt = createdAt,
                updatedAt = updatedAt,
                school = school,
                schoolName = schoolName,
                destType = destType,
                noticeUserId = noticeUserId,
                myReadState = myReadState,
                myReadRevision = myReadRevision,
                isArchived = isArchived,
                readStates = readStates,
                isFavorite = isFavorite
            )
        }

        override fun newArray(size: Int): Array<NotesWrapper?> {
            // Returns an array of the requested size filled with nulls, as the Parcelable.Creator
            // contract expects.
            return arrayOfNulls(size)
        }
    }
}
