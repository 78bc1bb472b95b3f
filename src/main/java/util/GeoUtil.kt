/*
 * Turns a free-text address into a ParseGeoPoint using the device's Geocoder in the default
 * locale, taking the first of up to five matches.
 */
package util

import android.content.Context
import android.location.Geocoder
import com.parse.ParseGeoPoint
import java.util.Locale

// Falls back to (0, 0) when the address is empty or cannot be resolved.
fun getGeoPoint(context: Context, address : String) : ParseGeoPoint {
    val coder = Geocoder(context, Locale.getDefault())
    var latitude = 0.0
    var longitude = 0.0
    if(address.isNotEmpty())
        // Failures are only printed, so callers then receive (0, 0) just as for an unresolved
        // address.
        try{
            val  results = coder.getFromLocationName(address, 5)
            if(results != null && results.size > 0) {
                latitude = results[0].latitude
                longitude = results[0].longitude
            }
        } catch (e : java.lang.Exception){
            e.printStackTrace()
        }
    return  ParseGeoPoint(latitude, longitude)
}
