/*
 * True only for a coordinates location with a non-blank name, and only when positionTestable also
 * holds.
 */
package events.shared.locations

import model.Location
import model.LocationData

fun isCoordinateTestable(data: LocationData?, positionTestable: Boolean): Boolean {
    return data != null && data.type == Location.Type.COORDINATES && !data.name.isNullOrBlank() && positionTestable
}
