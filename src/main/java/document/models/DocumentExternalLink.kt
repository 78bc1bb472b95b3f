/*
 * An external link with a display name, a URL string and an integer visibility value that can be
 * sent through an Android Parcel. The three fields are written and read back in the same order,
 * and equals and hashCode both use exactly those three fields.
 */
package document.models

import android.os.Parcel
import android.os.Parcelable

data class DocumentExternalLink(val name: String = "",
                                val link: String,
                                val visibility: Int = 0) : Parcelable {
    //*********************
    //*** CREATOR STUFF ***
    //*********************
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order name, link, visibility must match the reads in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(link)
        out.writeInt(visibility)
    }

    companion object CREATOR : Parcelable.Creator<DocumentExternalLink> {
        override fun createFromParcel(parcel: Parcel): DocumentExternalLink {
            val name = parcel.readString()
            val link = parcel.readString()
            val visibility = parcel.readInt()
            return DocumentExternalLink(name, link, visibility)
        }

        override fun newArray(size: Int): Array<DocumentExternalLink?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * This compares the same three fields that hashCode combines, so equal links always hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DocumentExternalLink) return false

        if (name != other.name) return false
        if (link != other.link) return false
        return visibility == other.visibility
    }

    /**
     * Combines the fields as (31 × hash(name) + hash(link)) × 31 + visibility, so changing any one
     * of them changes the result in most cases.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + link.hashCode()
        result = 31 * result + visibility
        return result
    }
}
