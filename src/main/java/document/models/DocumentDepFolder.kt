/*
 * A department folder in the document tree that wraps an optional DepartmentSubClass, holds its
 * child documents, and can be sent through an Android Parcel. Its identity comes from the
 * department's objectId when there is one, otherwise from the folder name, and both isSameAs and
 * hashCode build on that key. writeToParcel and createFromParcel must agree field by field, since
 * the reader rebuilds the folder from the values in the exact order they were written.
 */
package document.models

import android.os.Parcel
import android.os.Parcelable
import model.DepartmentSubClass

data class DocumentDepFolder(override val origin: DepartmentSubClass?,
                             override val name: String = origin?.depName ?: "",
                             override val type: DocumentType = DocumentType.SCHOOL,
                             override var itemsContained: List<DocumentInterface>,
                             override val naturalOrder: Int = 1,
                             val missingDep: Boolean = false) : DocumentContainer, Parcelable {

    /**
     * Identity key: with no origin, a folder named "Archive" has objectId "Archive", so two
     * origin-less folders with the same name share an id.
     */
    override val objectId
        get() = origin?.objectId ?: name

    /**
     * Only another DocumentDepFolder can match, so a non-folder document with the same objectId
     * never counts as the same.
     */
    override fun isSameAs(other: DocumentInterface): Boolean = other is DocumentDepFolder && objectId == other.objectId

    // Folders are not versioned: always 0, writes are ignored
    override var objectVersion: Int
        get() = 0
        set(value) {}

    override val isOwner: Boolean
        get() = false

    override fun hasValidVersion(): Boolean = true

    /**
     * Equality uses origin, name and the container's derived counts and flags; type, naturalOrder,
     * missingDep and the item list itself are not compared directly.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DocumentDepFolder

        if (origin != other.origin) return false
        if (name != other.name) return false
        if (isOwner != other.isOwner) return false
        if (hasUnread != other.hasUnread) return false
        if (hasUnsigned != other.hasUnsigned) return false
        if (nrOfDocuments != other.nrOfDocuments) return false

        return true
    }

    /**
     * Any two folders that are equal share origin and name, so this hash stays consistent with
     * equals.
     */
    override fun hashCode(): Int {
        return origin?.hashCode() ?: name.hashCode()
    }

    //*********************
    //*** CREATOR STUFF ***
    //*********************
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This field order is the parcel format; createFromParcel reads the same sequence, so any
     * change must be made in both.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(origin, flags)
        out.writeString(name)
        out.writeString(type.name)
        // The count goes first so the reader knows how many parcelables to read back.
        out.writeInt(itemsContained.size)
        for (doc in itemsContained) {
            out.writeParcelable(doc, flags)
        }
        out.writeInt(naturalOrder)
        out.writeInt(if (missingDep) 1 else 0)
    }


    companion object CREATOR : Parcelable.Creator<DocumentDepFolder> {
        override fun createFromParcel(parcel: Parcel): DocumentDepFolder {
            // The class's own loader is used for the department and for every child item.
            val dep = parcel.readParcelable<DepartmentSubClass>(DocumentDepFolder::class.java.classLoader)
            val name = parcel.readString()
            val type = DocumentType.valueOf(parcel.readString())
            val nrItems = parcel.readInt()
            val list = ArrayList<DocumentInterface>(nrItems)
            for (i in 0 until nrItems) {
                list.add(parcel.readParcelable(DocumentDepFolder::class.java.classLoader))
            }
            val naturalSort = parcel.readInt()
            // The flag was written as 1 or 0; any non-zero value reads back as true.
            val missingDep = parcel.readInt() != 0
            // The name read from the parcel is passed explicitly, so the default derived from
            // origin is not applied again.
            return DocumentDepFolder(dep, name, type, list, naturalSort, missingDep)
        }

        override fun newArray(size: Int): Array<DocumentDepFolder?> {
            return arrayOfNulls(size)
        }
    }
}
