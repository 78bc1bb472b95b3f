/*
 * Combines a DocumentParse record with per-user flags for ownership, sharing, favorite, read and
 * signed status, and makes the result Parcelable so it can pass between Android components.
 * generate computes these flags from an ActionState and a UserRole, and returns null if anything
 * throws. The Parcel constructor and writeToParcel must keep the same field order. Version reads
 * and writes go straight through to origin.
 */
package document.models

import android.os.Parcel
import android.os.Parcelable
import com.parse.ParseFile
import enums.FileMimeType
import java.time.LocalDateTime
import model.ActionState
import model.UserRole
import object_version.ObjectVersioning
import timber.log.Timber
import util.toLocalDateTime

data class DocumentFile(
        override val origin: DocumentParse,
        override val name: String = origin.name,
        override val type: DocumentType = origin.type,
        val actionState: ActionState?,
        val file: ParseFile = origin.file,
        val mimeType: String = origin.mimeType,
        override val isOwner: Boolean,
        val isShared: Boolean,
        val isFavorite: Boolean,
        val isRead: Boolean,
        override val onlyStaff: Boolean = origin.onlyStaff,
        val signedStatus: SignedStatus,
        override val createdAt: LocalDateTime?,
        override val updatedAt: LocalDateTime?
) : DocumentInterface, ObjectVersioning {

    /**
     * Derived from mimeType and never parceled, so it is recomputed whenever an instance is
     * unparceled through the primary constructor.
     */
    val mimeTypeFile : FileMimeType = FileMimeType.getMimeType(mimeType)

    /**
     * Reads fields in the exact order writeToParcel writes them. A null origin, name, type, file,
     * mimeType or signedStatus throws here, while actionState and the two dates may be null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(DocumentFile::class.java.classLoader)!!,
            parcel.readString()!!, /* name = */
            DocumentType.valueOf(parcel.readString()!!),
            parcel.readParcelable(DocumentFile::class.java.classLoader), /* actionState = */
            parcel.readParcelable(DocumentFile::class.java.classLoader)!!, /* file = */
            parcel.readString()!!, /* mimeType = */
            parcel.readInt() != 0, /* isOwner = */
            parcel.readInt() != 0, /* isShared = */
            parcel.readInt() != 0, /* isFavorite = */
            parcel.readInt() != 0, /* isRead = */
            parcel.readInt() != 0, /* onlyStaff = */
            parcel.readParcelable(DocumentFile::class.java.classLoader)!!, /* signedStatus = */
            parcel.readSerializable() as LocalDateTime?, /* createdAt = */
            parcel.readSerializable() as LocalDateTime? /* updatedAt = */
    )

    override val objectId: String
        get() = origin.objectId

    /**
     * Uses full equality, so a copy with a different read or favorite flag is not contained.
     */
    override fun contains(item: DocumentInterface): Boolean = this == item

    /**
     * Matches on objectId alone and ignores flags, so two snapshots of one record with different
     * read states are the same but not equal.
     */
    override fun isSameAs(other: DocumentInterface): Boolean {
        return (other is DocumentFile && origin.objectId == other.origin.objectId)
    }

    /**
     * singleOrNull is non-null only with exactly one shared user, counting inactive ones too. With
     * two shared users, no owner and isOwner false, this is false.
     */
    val hasOwner: Boolean
        get() = isOwner || origin.owner != null || origin.userSharedWith.singleOrNull() != null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (this.javaClass != other?.javaClass) return false

        other as DocumentFile

        if (name != other.name) return false
        if (origin != other.origin) return false
        if (type != other.type) return false
        if (isOwner != other.isOwner) return false
        if (isShared != other.isShared) return false
        if (isFavorite != other.isFavorite) return false
        if (isRead != other.isRead) return false
        if (onlyStaff != other.onlyStaff) return false
        if (signedStatus != other.signedStatus) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        if (this.hasOwner != other.hasOwner) return false

        return true
    }

    /**
     * Hashes origin alone, which stays consistent with equals because equal instances have equal
     * origins.
     */
    override fun hashCode(): Int {
        return origin.hashCode()
    }

    /**
     * Read documents get 1 and unread get 0, so an ascending sort lists unread first.
     */
    override val sortState: Int
        get() = if (isRead) 1 else 0

    override var objectVersion: Int
        get() = origin.objectVersion
        set(value) {
            // Mutates the shared origin, so every DocumentFile that wraps the same origin sees the
            // new version.
            origin.objectVersion = value
        }

    override fun hasValidVersion(): Boolean = origin.hasValidVersion()

    companion object {

        fun generate(file: DocumentParse, actionState: ActionState?, userRole: UserRole): DocumentFile? {
            // delete copies
            val shareUsers = file.userSharedWith.filter { user -> user.isActive }.toSet()
            try {
                // If there is no owner, the only active shared user counts as owner. For example,
                // with owner null and one active user equal to userRole.user, isOwner is true.
                val isOwner = (file.owner ?: shareUsers.singleOrNull()) == userRole.user
                // Requires at least two active shared users, and one of them must be the current
                // user.
                val isShared = (shareUsers.size > 1) && shareUsers.contains(userRole.user)
                val isFavorite = actionState?.isFavorite ?: false
                // With a null actionState, the document is neither favorite nor read.
                val isRead = actionState?.viewed != null
                val signedStatus = SignedStatus.getStatus(file, actionState, userRole)
                val createdAt = file.createdAt.toLocalDateTime()
                val updatedAt = file.updatedAt.toLocalDateTime()

                return DocumentFile(
                        file,
                        actionState = actionState,
                        isOwner = isOwner,
                        isShared = isShared,
                        isFavorite = isFavorite,
                        isRead = isRead,
                        signedStatus = signedStatus,
                        createdAt = createdAt,
                        updatedAt = updatedAt
                )
            } catch (e: Exception) {
                // Any failure, such as a bad date or status lookup, is logged under the objectId
                // and yields null, so callers must drop nulls.
                Timber.e(e, file.objectId)
                return null
            }
        }

        // Exposed as a static field because Android's Parcelable machinery looks up CREATOR by
        // reflection.
        @JvmField
        val CREATOR = object : Parcelable.Creator<DocumentFile> {
            override fun createFromParcel(parcel: Parcel): DocumentFile {
                return DocumentFile(parcel)
            }

            override fun newArray(size: Int): Array<DocumentFile?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Booleans are written as 1 or 0 ints. mimeTypeFile and hasOwner are derived values and are
     * not written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(origin, flags)
        parcel.writeString(name)
        parcel.writeString(type.name)
        parcel.writeParcelable(actionState, flags)
        parcel.writeParcelable(file, flags)
        parcel.writeString(mimeType)
        parcel.writeInt(if (isOwner) 1 else 0)
        parcel.writeInt(if (isShared) 1 else 0)
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeInt(if (isRead) 1 else 0)
        parcel.writeInt(if (onlyStaff) 1 else 0)
        parcel.writeParcelable(signedStatus, flags)
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(updatedAt)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
}
