/*
 * Represents a media item under edit, with delete, edit and show flags, an optional crop ratio and
 * an optional earlier EditFile, and writes it to a Parcel field by field. The nested original is
 * written recursively before the other fields. Creator reads the fields back in exactly the order
 * writeToParcel writes them, so the two methods must always change together.
 */
package events.shared.media

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import enums.MimeType
import util.generateTempUUID

data class EditFile(
    val original: EditFile? = null,
    val origin: Parcelable?,
    val id: String = original?.id ?: generateTempUUID(),
    val uri: Uri? = null,
    val mediaType: MimeType,
    val delete: Boolean = false,
    val edit: Boolean = false,
    val show: Boolean = false,
    val crop: CropRatio? = null
): Parcelable {

    companion object {
        const val MEDIA = "EditFile.TAGmedia"
        const val TAG = "EditFile.TAG"
        const val REQUEST_KEY = "EditFile.TAGrequestKey"

        @JvmField
        val CREATOR: Parcelable.Creator<EditFile> = Creator()
    }

    enum class CropRatio(val aspectX: Int, val aspectY: Int) { SQUARE(1,1), PORTRAIT(3,4), LANDSCAPE(4,3)}

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A 0/1 marker tells the reader whether a payload follows; for example, crop PORTRAIT
        // writes 1 and then "PORTRAIT", while a null crop writes only 0.
        if (original == null) out.writeInt(0)
        else {
            out.writeInt(1)
            original.writeToParcel(out, flags)
        }

        out.writeParcelable(origin, flags)
        out.writeString(id)
        out.writeParcelable(uri, flags)
        out.writeParcelable(mediaType, flags)
        out.writeInt(if (delete) 1 else 0)
        out.writeInt(if (edit) 1 else 0)
        out.writeInt(if (show) 1 else 0)

        if (crop == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeString(crop.name)
        }
    }
    override fun describeContents() = 0

    class Creator : Parcelable.Creator<EditFile> {
        override fun createFromParcel(parcel: Parcel): EditFile {
            // The recursive read consumes the whole nested original before this item's own fields
            // are read.
            val original = if (parcel.readInt() == 0) null else CREATOR.createFromParcel(parcel)
            val origin = parcel.readParcelable<Parcelable>(EditFile::class.java.classLoader)
            val id = parcel.readString()!!
            val uri = parcel.readParcelable<Uri>(EditFile::class.java.classLoader)
            val mediaType = parcel.readParcelable<MimeType>(EditFile::class.java.classLoader)!!
            val delete = parcel.readInt() != 0
            val edit = parcel.readInt() != 0
            val show = parcel.readInt() != 0
            // valueOf throws if the stored name matches no CropRatio constant.
            val crop = if (parcel.readInt() == 0) null else CropRatio.valueOf(parcel.readString()!!)
            return EditFile(original, origin, id, uri, mediaType, delete, edit, show, crop)
        }

        override fun newArray(size: Int): Array<EditFile?> = arrayOfNulls(size)
    }
}
