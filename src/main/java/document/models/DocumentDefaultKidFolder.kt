package document.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import enums.ArchiveState

/**
 * A sub-folder that the school settings give every child folder. It is stored as JSON in the
 * school settings (keys id, name, only_staff, archive_state), so it has only these four fields.
 */
data class DocumentDefaultKidFolder(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    override val name: String,
    @SerializedName("only_staff")
    override val onlyStaff: Boolean,
    @SerializedName("archive_state")
    val archiveState: Int? = null,
) : DocumentContainer {

    /** An archived (removed) folder keeps its files but gets no new ones. */
    val isArchived: Boolean
        get() = ArchiveState.getType(archiveState) != ArchiveState.ACTIVE

    override val objectId: String
        get() = id

    override val origin: Nothing?
        get() = null

    override val type: DocumentType
        get() = DocumentType.CHILD

    override val isOwner: Boolean
        get() = false

    // A setting, never holds items itself
    override var itemsContained: List<DocumentInterface>
        get() = emptyList()
        set(value) {}

    // Not versioned: always 0, writes are ignored
    override var objectVersion: Int
        get() = 0
        set(value) {}

    override fun hasValidVersion(): Boolean = true

    override fun isSameAs(other: DocumentInterface): Boolean = other is DocumentDefaultKidFolder && id == other.id

    override fun describeContents(): Int = 0

    /**
     * The read order in createFromParcel must mirror this.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(if (onlyStaff) 1 else 0)
        parcel.writeValue(archiveState)
    }

    companion object CREATOR : Parcelable.Creator<DocumentDefaultKidFolder> {
        override fun createFromParcel(parcel: Parcel): DocumentDefaultKidFolder {
            return DocumentDefaultKidFolder(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readValue(Int::class.java.classLoader) as Int?,
            )
        }

        override fun newArray(size: Int): Array<DocumentDefaultKidFolder?> = arrayOfNulls(size)
    }
}
