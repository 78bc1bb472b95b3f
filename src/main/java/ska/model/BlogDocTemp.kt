/*
 * Pairs a BlogDoc with an optional kid and makes the pair parcelable by writing both fields.
 */
package ska.model

import android.os.Parcel
import android.os.Parcelable
import model.BlogDoc
import model.KidSubClassKotlin

data class BlogDocTemp(val blogDoc : BlogDoc, val kid : KidSubClassKotlin? = null) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The read order in createFromParcel must match this write order: blogDoc first, then kid.
        parcel.writeParcelable(blogDoc, flags);
        parcel.writeParcelable(kid, flags)
    }

    companion object CREATOR : Parcelable.Creator<BlogDocTemp> {
        override fun createFromParcel(parcel: Parcel): BlogDocTemp {
            // blogDoc is non-null, so a null read throws at the !!. The kid read may return null,
            // which matches its nullable default.
            return BlogDocTemp(
                parcel.readParcelable<BlogDoc>(BlogDocTemp::class.java.classLoader)!!,
                parcel.readParcelable(BlogDocTemp::class.java.classLoader))
        }

        override fun newArray(size: Int): Array<BlogDocTemp?> {
            return arrayOfNulls(size)
        }
    }

}
