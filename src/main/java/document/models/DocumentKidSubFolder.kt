/*
 * Defines a kid subfolder as a document container that can be passed through an Android Parcel.
 * Two instances count as the same item when both their own id and their origin's id match, while
 * equality also compares name and read, signature and document counts. writeToParcel writes fields
 * in a fixed order, and CREATOR.createFromParcel must read them back in exactly that order.
 */
package document.models

import android.os.Parcel
import android.os.Parcelable

import model.KidSubClassKotlin

import object_version.ObjectVersioning
import object_version.ValidObjectVersion

/**
 * replicates the behaviour of a document folder but specifically for the kid
 */

data class DocumentKidSubFolder(
    override val origin: KidSubClassKotlin,
    override val objectId: String,
    override val name: String,
    override val type: DocumentType = DocumentType.CHILD,
    override val onlyStaff: Boolean,
    override val isOwner: Boolean = false,
    override var itemsContained: List<DocumentInterface> = emptyList(),
    val isArchived: Boolean = false
) : DocumentContainer, ObjectVersioning by ValidObjectVersion {


    /**
     * Identity check by id pair only, so a renamed or refilled copy of the same subfolder still
     * matches.
     */
    override fun isSameAs(other: DocumentInterface): Boolean {
        return other is DocumentKidSubFolder && objectId == other.objectId && origin.objectId == other.origin.objectId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DocumentKidSubFolder

        // Equality skips itemsContained, type, onlyStaff, isOwner and isArchived, so folders
        // differing only in those compare equal.
        if (origin != other.origin) return false
        if (objectId != other.objectId) return false
        if (name != other.name) return false
        if (hasUnread != other.hasUnread) return false
        if (hasUnsigned != other.hasUnsigned) return false
        if (nrOfDocuments != other.nrOfDocuments) return false

        return true
    }

    override fun hashCode(): Int {
        // Hash uses only the two ids joined, e.g. origin id "a" plus id "bc" hashes like "ab" plus
        // "c"; such collisions are allowed.
        return (origin.objectId + objectId).hashCode()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int){
        parcel.writeParcelable(origin, flags)
        parcel.writeString(objectId)
        parcel.writeString(name)
        parcel.writeString(type.name)
        parcel.writeInt(if(onlyStaff) 1 else 0)
        parcel.writeInt(if(isOwner) 1 else 0)
        // The item count goes before the items so the reader knows how many to read.
        parcel.writeInt(itemsContained.size)
        itemsContained.forEach {
            parcel.writeParcelable(it, flags)
        }
        // isArchived is written last and so must stay the last value read.
        parcel.writeInt(if(isArchived) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<DocumentKidSubFolder> {
        override fun createFromParcel(parcel: Parcel): DocumentKidSubFolder {
            return DocumentKidSubFolder(
                parcel.readParcelable<KidSubClassKotlin>(DocumentKidSubFolder::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()!!,
                DocumentType.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                ArrayList<DocumentInterface>().apply {
                    // The count is read once when the range is built, before any item is read.
                    for(i in 0 until parcel.readInt()) {
                        this.add(parcel.readParcelable(DocumentKidSubFolder::class.java.classLoader) as DocumentInterface)
                    }
                },
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<DocumentKidSubFolder?> = arrayOfNulls(size)
    }
}
