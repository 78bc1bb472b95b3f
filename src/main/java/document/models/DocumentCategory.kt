/*
 * Describes a document category as a container of child items, identified by its name plus its
 * type name. It can be written to and rebuilt from an Android Parcel. The writer in writeToParcel
 * and the reader in CREATOR must handle fields in exactly the same order. Equality compares
 * origin, name and interface-provided state, but not contents or icons.
 */
package document.models

import android.os.Parcel
import android.os.Parcelable
import com.parse.ParseObject

data class DocumentCategory (
    override val origin: ParseObject? = null,
    override val name: String,
    override val type: DocumentType?,
    override var itemsContained: List<DocumentInterface>,
    override val naturalOrder: Int,
    val categoryType: DocumentCategoryType,
    val actualChildFolder: Boolean = false,
    val link: String? = null,
    val icon: Int,
    val iconBackgroundColor: Int
) : DocumentContainer, Parcelable {

    // Categories are not versioned: always 0, writes are ignored
    override var objectVersion: Int
        get() = 0
        set(value) {}
    /**
     * For example, name "Reports" with a null type gives "Reports"; with a type, that type's enum
     * name is appended.
     */
    override val objectId: String = name + (type?.name ?: "")
    override fun hasValidVersion(): Boolean { return true }
    override val isOwner: Boolean = false

    /**
     * Matches only another category with the same objectId, whatever its contents.
     */
    override fun isSameAs(other: DocumentInterface): Boolean = other is DocumentCategory && objectId == other.objectId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DocumentCategory

        if (origin != other.origin) return false
        if (name != other.name) return false
        if (isOwner != other.isOwner) return false
        if (hasUnread != other.hasUnread) return false
        if (hasUnsigned != other.hasUnsigned) return false
        if (nrOfDocuments != other.nrOfDocuments) return false

        return true
    }

    override fun hashCode(): Int {
        // Stays consistent with equals, since equal categories share both origin and name.
        return origin?.hashCode() ?: name.hashCode()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeParcelable(origin, i)
        parcel.writeString(name)
        when (type) {
            // Writes a 0/1 presence flag before the type's enum name; createFromParcel reads the
            // flag first to decide whether a name follows.
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeString(type.name)
            }
        }
        // The count prefix lets the reader map over 0 until count; an item that is not Parcelable
        // fails the cast.
        parcel.writeInt(itemsContained.size)
        itemsContained.forEach { parcel.writeParcelable(it as Parcelable, i) }
        parcel.writeInt(naturalOrder)
        parcel.writeString(categoryType.name)
        // Booleans are stored as 1/0 and read back as != 0.
        parcel.writeInt(if (actualChildFolder) 1 else 0)
        parcel.writeString(link)
        parcel.writeInt(icon)
        parcel.writeInt(iconBackgroundColor)
    }

    companion object CREATOR : Parcelable.Creator<DocumentCategory> {
        override fun createFromParcel(parcel: Parcel): DocumentCategory {
            // Arguments are read in the write order; enum names go through valueOf, which throws
            // on an unknown name.
            return DocumentCategory(parcel.readParcelable(DocumentCategory::class.java.classLoader),
                                    parcel.readString(),
                                    when (parcel.readInt()) {
                                        0 -> null
                                        else -> DocumentType.valueOf(parcel.readString())
                                    },
                                    (0 until parcel.readInt()).map { parcel.readParcelable(DocumentCategory::class.java.classLoader) as DocumentInterface },
                                    parcel.readInt(),
                                    DocumentCategoryType.valueOf(parcel.readString()),
                                    parcel.readInt() != 0,
                                    parcel.readString(),
                                    parcel.readInt(),
                                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<DocumentCategory?> { return arrayOfNulls(size) }
    }

}
