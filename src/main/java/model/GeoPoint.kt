package model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A plain, parcelable latitude/longitude pair, copied out of a ParseGeoPoint for contacts.
 */
@Parcelize
data class GeoPoint(val latitude: Double, val longitude: Double) : Parcelable
