/*
 * Holds one file record decoded from server JSON and lets it travel between Android components as
 * a Parcelable. The JSON keys thumbnail and mime_type map onto thumbImage and mimeType, and the
 * mime type goes through a string serializer. writeToParcel and Creator.createFromParcel must keep
 * the same field order, and metadata is preceded by a presence flag.
 */
package model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import enums.MimeType
import enums.MimeTypeAsStringSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A data class that represents file data returned from the client server
 *
 * @constructor Creates an object of FileJson apart of the JSON data
 *
 * @see Parcelable
 */
@Serializable
data class FileJson(
	val id: String? = null,
	override val name: String? = null,
	val file: String,
	@SerialName("thumbnail")
	override val thumbImage: String? = null,
	@SerialName("mime_type")
	@Serializable(MimeTypeAsStringSerializer::class)
	override val mimeType: MimeType,
	override val metadata: FileMetadata? = null
) : FileInterface, Parcelable {
	
	/**
	 * The file string is parsed again on every access, not cached.
	 */
	override val uri: Uri
		get() = Uri.parse(file)
	
	/**
	 * When mimeType is an Image, the file itself serves as the image; otherwise the thumbnail is
	 * used, which may be null.
	 */
	override val image: String?
		get() = if (mimeType is Image) file else thumbImage
	
	override val school: SchoolSubClass?
		get() = null
	
	override val uploader: UserRole?
		get() = null
	
	override fun describeContents(): Int = 0
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(id)
		parcel.writeString(name)
		parcel.writeString(file)
		parcel.writeString(thumbImage)
		parcel.writeParcelable(mimeType, flags)
		// A 0 or 1 flag tells the reader whether metadata follows, so it knows whether to call
		// FileMetadata.CREATOR.
		if (metadata == null) parcel.writeInt(0)
		else {
			parcel.writeInt(1)
			metadata.writeToParcel(parcel, flags)
		}
	}
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<FileJson> = Creator()
	}
	
	class Creator : Parcelable.Creator<FileJson> {
		override fun createFromParcel(parcel: Parcel): FileJson {
			// Reads in the same order that writeToParcel wrote; file and mimeType are asserted
			// non-null, so a parcel without them throws.
			return FileJson(
				parcel.readString(),
				parcel.readString(),
				parcel.readString()!!,
				parcel.readString(),
				parcel.readParcelable(FileJson::class.java.classLoader)!!,
				if (parcel.readInt() == 0) null else FileMetadata.CREATOR.createFromParcel(parcel)
			)
		}
		
		override fun newArray(size: Int): Array<FileJson?> {
			return arrayOfNulls(size)
		}
	}
	
}
