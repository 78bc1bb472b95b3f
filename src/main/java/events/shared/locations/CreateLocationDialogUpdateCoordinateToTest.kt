/*
 * Parses a coordinate string into a geo point, stores it on the dialog's location, then emits
 * whether parsing produced a point.
 */
package events.shared.locations

import kotlinx.coroutines.flow.update
import model.LocationData

internal suspend fun CreateLocationDialog.updateCoordinateToTest(coordinate: String?) {
    val nextPoint =
        if (coordinate.isNullOrBlank()) {
            null
        } else {
            LocationData().returnValidatedParseGeoPoint(coordinate)
        }
    val isValidCoordinates = nextPoint != null
    // A null location stays null, but the validity flag below is still emitted.
    location.update { location -> location?.copy(geoPoint = nextPoint) }
    isValidLatLng.emit(isValidCoordinates)
}
