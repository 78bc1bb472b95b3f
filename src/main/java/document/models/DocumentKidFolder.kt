/*
 * Wraps a child record and the items built for that child as one node of the document tree.
 * Identity comes from the child's objectId, and the type is always CHILD. The folder is never
 * owned and never versioned. equals compares the child, the name and the counts worked out from
 * the subtree, not the items themselves. The parcel holds the child and then a counted list of
 * items, read back in that order.
 */
package document.models

import android.os.Parcel
import android.os.Parcelable
import model.KidSubClassKotlin

/**
 * The folder of one child, holding the child's folders, default sub-folders and files.
 */
class DocumentKidFolder(
    override val origin: KidSubClassKotlin,
    override var itemsContained: List<DocumentInterface>,
) : DocumentContainer {

    override val objectId: String
        get() = origin.objectId

    /**
     * Uses the full name, then the kid name, then an empty string when both are null.
     */
    override val name: String
        get() = origin.fullName ?: origin.kidName ?: ""

    val lastName: String?
        get() = origin.lastName

    override val type: DocumentType
        get() = DocumentType.CHILD

    override val isOwner: Boolean
        get() = false

    // Kid folders are not versioned: always 0, writes are ignored
    override var objectVersion: Int
        get() = 0
        set(value) {}

    /**
     * With the version fixed at 0, there is nothing to reject.
     */
    override fun hasValidVersion(): Boolean = true

    /**
     * Matches only another kid folder of the same child, so a user folder with an equal id is a
     * different item.
     */
    override fun isSameAs(other: DocumentInterface): Boolean = other is DocumentKidFolder && objectId == other.objectId

    /**
     * The counts stand in for the items, so a change in unread, unsigned or total files marks the
     * row as changed.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DocumentKidFolder

        if (origin != other.origin) return false
        if (name != other.name) return false
        if (hasUnread != other.hasUnread) return false
        if (hasUnsigned != other.hasUnsigned) return false
        if (nrOfDocuments != other.nrOfDocuments) return false

        return true
    }

    /**
     * Hashing the child alone keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = origin.hashCode()

    override fun describeContents(): Int = 0

    /**
     * The read order in createFromParcel must mirror this.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(origin, flags)
        // The count goes first so the reader knows how many parcelables follow.
        parcel.writeInt(itemsContained.size)
        itemsContained.forEach { parcel.writeParcelable(it, flags) }
    }

    companion object CREATOR : Parcelable.Creator<DocumentKidFolder> {
        override fun createFromParcel(parcel: Parcel): DocumentKidFolder {
            val kid = parcel.readParcelable<KidSubClassKotlin>(DocumentKidFolder::class.java.classLoader)!!
            // The count is read once as the range end, then one item is read for each index; a
            // null item throws.
            val items = (0 until parcel.readInt()).map {
                parcel.readParcelable<DocumentInterface>(DocumentKidFolder::class.java.classLoader)!!
            }
            return DocumentKidFolder(kid, items)
        }

        override fun newArray(size: Int): Array<DocumentKidFolder?> = arrayOfNulls(size)
    }
}
