/*
 * Wraps a NotesComment as a Parcelable snapshot. The constructor defaults copy each field from the
 * origin comment, while the version and the image and audio links are read from the origin itself.
 * The viewer's role decides ownership. writeToParcel and createFromParcel must handle the same
 * fields in the same order, and nullable Int and Boolean values are written as a presence flag
 * followed by the value.
 */
package model

import android.os.Parcel
import android.os.Parcelable
import com.parse.ParseFile
import enums.ArchiveState
import java.util.Date
import object_version.ObjectVersioning

/**
 * isArchived is true for every archiveState other than ACTIVE. currentUserRole defaults to null,
 * so isOwner stays false unless a role is passed in.
 */
data class NotesCommentWrapper(
    val origin: NotesComment,
    val id: String = origin.objectId,
    val noteId: String? = origin.noteId,
    val noteRevision: Int? = origin.noteRevision,
    val owner: User? = origin.owner,
    val author: UserRole? = origin.author,
    val isMain: Boolean? = origin.isMain,
    val isForum: Boolean? = origin.isForum,
    var editedDate: Date? = origin.editedDate,
    val comment: String? = origin.comment,
    val image: ParseFile? = origin.image,
    val audio: ParseFile? = origin.audio,

    val schoolName: String? = origin.schoolName,
    val school: SchoolSubClass? = origin.school,

    val createdAt: Date = origin.createdAt,
    val updatedAt: Date = origin.updatedAt,
    val isArchived: Boolean = (origin.archiveState != ArchiveState.ACTIVE),

    val currentUserRole: UserRole? = null,
) : Parcelable, ObjectVersioning {

    /**
     * These links are read from origin on each access rather than copied, so they are not
     * parcelled and come back through the parcelled origin.
     */
    val imageLink: String? get() = origin.imageLink
    val audioLink: String? get() = origin.audioLink

    // Role types of 500 and above count as owner of every comment.
    val isOwner: Boolean
        get() = when (currentUserRole) {
            // With no role the answer is false. Otherwise a role whose user objectId matches the
            // owner's also counts, for example a roleType of 100 held by the comment's owner.
            null -> false
            else -> {
                (currentUserRole.roleType >= 500) || (currentUserRole.user.objectId == owner?.objectId)
            }
        }

    override fun describeContents(): Int = 0

    /**
     * Setting the version writes through to origin, so the wrapper and its origin share one
     * version value.
     */
    override var objectVersion: Int
        get() = origin.objectVersion
        set(version) {
            origin.objectVersion = version
        }

    override fun hasValidVersion(): Boolean = origin.hasValidVersion()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(origin, flags)
        parcel.writeString(id)
        parcel.writeString(noteId)
        // For example, a noteRevision of 3 writes 1 and then 3, while null writes a single 0.
        // createFromParcel reads the flag first to decide whether a second Int follows.
        if (noteRevision == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(noteRevision)
        }
        parcel.writeParcelable(owner, flags)
        parcel.writeParcelable(author, flags)
        // This uses the same flag scheme: true is written as 1, 1, false as 1, 0, and null as a
        // single 0.
        if (isMain == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isMain) 1 else 0)
        }
        if (isForum == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isForum) 1 else 0)
        }
        // Dates travel as Serializable. editedDate is read back as a nullable Date, but createdAt
        // and updatedAt are cast to a non-null Date.
        parcel.writeSerializable(editedDate)
        parcel.writeString(comment)
        parcel.writeParcelable(image, flags)
        parcel.writeParcelable(audio, flags)

        parcel.writeString(schoolName)
        parcel.writeParcelable(school, flags)
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(updatedAt)
        parcel.writeInt(if (isArchived) 1 else 0)
        parcel.writeParcelable(currentUserRole, flags)
    }

    companion object CREATOR : Parcelable.Creator<NotesCommentWrapper> {
        override fun createFromParcel(parcel: Parcel): NotesCommentWrapper {
            // The arguments are positional, so their order must match both the constructor and
            // writeToParcel. The !! on origin and id makes a parcel that lacks either one throw.
            return NotesCommentWrapper(
                parcel.readParcelable<NotesComment>(NotesCommentWrapper::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readParcelable(NotesCommentWrapper::class.java.classLoader),
                parcel.readParcelable(NotesCommentWrapper::class.java.classLoader),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readParcelable(NotesCommentWrapper::class.java.classLoader),
                parcel.readParcelable(NotesCommentWrapper::class.java.classLoader),
                parcel.readString(),
                parcel.readParcelable(NotesCommentWrapper::class.java.classLoader),
                parcel.readSerializable() as Date,
                parcel.readSerializable() as Date,
                parcel.readInt() != 0,
                parcel.readParcelable(NotesCommentWrapper::class.java.classLoader),
            )
        }

        /**
         * The framework calls this to build typed arrays, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<NotesCommentWrapper?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Wraps each comment for the given role, keeping the order.
 */
fun List<NotesComment>.toWrapper(currentUserRole: UserRole?): List<NotesCommentWrapper> =
    map { NotesCommentWrapper(origin = it, currentUserRole = currentUserRole) }
