/*
 * Carries a file's display fields and content Uri, and passes them across Android Parcel
 * boundaries. writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads
 * them back in that same order, so the two must change together. metadata is written as a 0/1
 * presence flag followed by its own fields.
 */
package events.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import enums.MimeType
import model.FileInterface
import model.FileMetadata
import model.SchoolSubClass
import model.UserRole
import java.util.UUID

/**
 * id defaults to a fresh random UUID, so two instances built without an id are never equal;
 * isLoading is mutable yet part of equals and hashCode.
 */
data class FileData(

	// id usually UUID
	val id: String = UUID.randomUUID().toString(),
	var isLoading: Boolean = false,
	override val thumbImage: String? = null,
	override val image: String? = null,
	override val name: String?,
	override val mimeType: MimeType,
	override val metadata: FileMetadata?,
	override val uploader: UserRole?,
	override val school: SchoolSubClass?,
	override val uri: Uri,
) : Parcelable, FileInterface {

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<FileData> = object : Parcelable.Creator<FileData> {

			// The !! on id, mimeType and uri throws if the parcel holds null at those positions.
			override fun createFromParcel(parcel: Parcel): FileData = FileData(
				parcel.readString()!!,
				parcel.readInt() != 0,
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readParcelable(FileData::class.java.classLoader)!!,
				if (parcel.readInt() == 0) null else FileMetadata.CREATOR.createFromParcel(parcel),
				parcel.readParcelable(FileData::class.java.classLoader),
				parcel.readParcelable(FileData::class.java.classLoader),
				parcel.readParcelable(FileData::class.java.classLoader)!!,
			)

			override fun newArray(size: Int): Array<FileData?> = arrayOfNulls(size)

		}
	}

	override fun describeContents() = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(id)
		// Stored as 1 or 0 and read back as a non-zero test.
		parcel.writeInt(if (isLoading) 1 else 0)
		parcel.writeString(thumbImage)
		parcel.writeString(image)
		parcel.writeString(name)
		parcel.writeParcelable(mimeType, flags)
		// With flag 1, FileMetadata.CREATOR reads the fields that follow directly; flag 0 yields
		// null.
		if (metadata == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			metadata.writeToParcel(parcel, flags)
		}
		parcel.writeParcelable(uploader, flags)
		parcel.writeParcelable(school, flags)
		parcel.writeParcelable(uri, flags)
	}
}
