/*
 * Wraps a user-made folder record and the items built under it as one node of the document tree.
 * Most properties read straight through to folderParse, and objectVersion also writes through to
 * it. isSameAs matches on objectId only, while equals compares the displayed values, including
 * counts worked out from the whole subtree. writeToParcel and createFromParcel write and read the
 * fields in one fixed order.
 */
package document.models

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime
import util.toLocalDateTime

/**
 * A folder created by a user (a [DocumentFolderParse]) with the folders and files it holds.
 */
class DocumentFolder(
    val folderParse: DocumentFolderParse,
    val isMine: Boolean,
    override var itemsContained: List<DocumentInterface>,
    var missingDep: Boolean = false,
) : DocumentContainer {

    override val origin: DocumentFolderParse
        get() = folderParse

    override val objectId: String
        get() = folderParse.objectId

    override val name: String
        get() = folderParse.name

    override val type: DocumentType
        get() = folderParse.type

    override val onlyStaff: Boolean
        get() = folderParse.onlyStaff

    override val isOwner: Boolean
        get() = isMine

    /**
     * The parse dates are converted on every read, and a record not yet saved gives null.
     */
    override val createdAt: LocalDateTime?
        get() = folderParse.createdAt?.toLocalDateTime()

    override val updatedAt: LocalDateTime?
        get() = folderParse.updatedAt?.toLocalDateTime()

    /**
     * Writing here changes the wrapped record, so the version is kept on the stored object, not on
     * this wrapper.
     */
    override var objectVersion: Int
        get() = folderParse.objectVersion
        set(value) {
            folderParse.objectVersion = value
        }

    override fun hasValidVersion(): Boolean = folderParse.hasValidVersion()

    /**
     * Two wrappers of the same record count as the same item even when their contents differ.
     */
    override fun isSameAs(other: DocumentInterface): Boolean = other is DocumentFolder && objectId == other.objectId

    /**
     * Items are not compared one by one, but the counts below cover changes to the files beneath.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DocumentFolder

        if (origin != other.origin) return false
        if (name != other.name) return false
        if (isOwner != other.isOwner) return false
        if (missingDep != other.missingDep) return false
        // Each of these three counts walks the whole subtree, so equals is costly on deep folders.
        if (hasUnread != other.hasUnread) return false
        if (hasUnsigned != other.hasUnsigned) return false
        if (nrOfDocuments != other.nrOfDocuments) return false

        return true
    }

    /**
     * Only origin is hashed, which stays consistent with equals because equal folders have equal
     * origins.
     */
    override fun hashCode(): Int = origin.hashCode()

    override fun describeContents(): Int = 0

    /**
     * The read order in createFromParcel must mirror this.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(folderParse, flags)
        parcel.writeInt(if (isMine) 1 else 0)
        // The size is written first so createFromParcel knows how many items to read back.
        parcel.writeInt(itemsContained.size)
        itemsContained.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeInt(if (missingDep) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<DocumentFolder> {
        override fun createFromParcel(parcel: Parcel): DocumentFolder {
            // A missing record throws here, so a folder must never be parcelled without one.
            val folderParse = parcel.readParcelable<DocumentFolderParse>(DocumentFolder::class.java.classLoader)!!
            val isMine = parcel.readInt() != 0
            val items = (0 until parcel.readInt()).map {
                parcel.readParcelable<DocumentInterface>(DocumentFolder::class.java.classLoader)!!
            }
            val missingDep = parcel.readInt() != 0
            return DocumentFolder(folderParse, isMine, items, missingDep)
        }

        override fun newArray(size: Int): Array<DocumentFolder?> = arrayOfNulls(size)
    }
}
