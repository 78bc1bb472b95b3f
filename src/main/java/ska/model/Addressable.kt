/*
 * Contract for parcelable items that expose a thumbnail, a short name that depends on a context,
 * and an object id.
 */
package ska.model

import android.content.Context
import android.os.Parcelable

interface Addressable : Parcelable {
    val thumbImage: String?
    fun getShortName(context: Context): String?
    fun getObjectId(): String
}
