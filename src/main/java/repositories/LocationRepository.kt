/*
 * Loads, saves and archives locations for a user role through Parse, wrapping outcomes in
 * ParseResponse. Reads return the role's private locations plus all shared ones of its school,
 * excluding archived entries. Saving accepts either a Parse-backed location or a plain
 * LocationData and decides whether to skip, update an existing object or create a new one.
 * Archiving marks an object historic, which removes it from later reads.
 */
package repositories

import com.parse.ParseObject
import com.parse.ParseQuery
import enums.ArchiveState
import java.util.Date
import model.Location
import model.LocationData
import model.LocationParseClass
import model.UserRole
import util.ParseResponse
import util.findAll
import util.saveWithResponse

class LocationRepository {
	suspend fun getLocations(role: UserRole): ParseResponse<out List<Location>> {
		val privateLocation = ParseQuery.getQuery(LocationParseClass::class.java)
			.whereEqualTo("owner", role)
			.whereEqualTo("shared", Location.SharedState.PRIVATE.value)
		val sharedLocation = ParseQuery.getQuery(LocationParseClass::class.java)
			.whereEqualTo("shared", Location.SharedState.SHARED.value)
		// The school and archive filters apply to both branches: a private location of another
		// owner, or a shared one from another school, is never returned.
		val query = ParseQuery.or(listOf(privateLocation, sharedLocation))
			.whereEqualTo("school_pointer", role.schoolPointer)
			.whereDoesNotExist("archive_state")
		return query.findAll()
	}

	suspend fun getGeoLocations(role: UserRole): ParseResponse<out List<LocationData>> =
		when (val response = getLocations(role)) {
			is ParseResponse.Success -> ParseResponse.Success(response.result.map { LocationData(it as LocationParseClass) })
			is ParseResponse.Failure -> response
			ParseResponse.NoData -> ParseResponse.NoData
		}

	suspend fun saveLocation(
		role: UserRole,
		location: Location
	): ParseResponse<LocationParseClass> {
		when {
			location is LocationParseClass -> {
				val locParseObject = location
				// An unchanged Parse object is returned as success without a network call.
				if (!locParseObject.isDirty) return ParseResponse.Success(location)
				return locParseObject.saveWithResponse()
			}
			location is LocationData && location.origin != null && location.origin is LocationParseClass -> {
				// When the edited data equals its origin, the origin is handled by the first
				// branch, which usually skips saving.
				if (Location.same(location, location.origin)) {
					return saveLocation(role, location.origin)
				}
				val locParseObject = location.origin
				// Only fields that differ are copied onto the origin object before it is saved.
				if (locParseObject.name != location.name) locParseObject.name = location.name
				if (locParseObject.type != location.type) locParseObject.type = location.type
				if (locParseObject.shared != location.shared) locParseObject.shared =
					location.shared
				if (locParseObject.streetAddress != location.streetAddress) locParseObject.streetAddress =
					location.streetAddress
				if (locParseObject.zipCode != location.zipCode) locParseObject.zipCode =
					location.zipCode
				if (locParseObject.city != location.city) locParseObject.city = location.city
				if (locParseObject.geoPoint != location.geoPoint) locParseObject.geoPoint =
					location.geoPoint
				return locParseObject.saveWithResponse()
			}
			location is LocationData -> {
				// Data with no Parse origin becomes a new object owned by the role and tied to its
				// school.
				val newLoc = ParseObject.create(LocationParseClass::class.java)
				newLoc.owner = role
				newLoc.school = role.schoolSubClass
				newLoc.name = location.name
				newLoc.type = location.type
				newLoc.shared = location.shared
				newLoc.streetAddress = location.streetAddress
				newLoc.zipCode = location.zipCode
				newLoc.city = location.city
				newLoc.geoPoint = location.geoPoint
				return newLoc.saveWithResponse()
			}
			else -> return ParseResponse.NoData
		}
	}

	suspend fun archiveLocation(
		role: UserRole,
		location: LocationParseClass
	): ParseResponse<LocationParseClass> {
		location.archivedAt = Date()
		location.archivedBy = role
		// Setting archive_state excludes the location from getLocations, which requires that field
		// to be absent.
		location.archiveState = ArchiveState.HISTORIC
		return location.saveWithResponse()
	}
}
