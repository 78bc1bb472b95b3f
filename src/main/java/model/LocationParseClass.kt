/*
 * Maps a Parse object of the locations class onto the Location interface, with one string key per
 * field. Enum fields are stored as their raw value and read back through getType. Coordinates are
 * kept as two separate numeric keys and combined into a ParseGeoPoint on read. The archive fields
 * record a state, a time and a user. The hand-written setters remove a key instead of storing
 * null.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseGeoPoint
import com.parse.ParseObject
import enums.ArchiveState
import java.util.Date
import util.withKey

@ParseClassName(LocationParseClass.CLASS_NAME)
class LocationParseClass : ParseObject(), Location {

  companion object {
    const val CLASS_NAME = "locations"

    const val OWNER = "owner"
    const val SCHOOL_POINTER = "school_pointer"
    const val NAME = "name"
    const val TYPE = "type"
    const val SHARED = "shared"
    const val ADDRESS = "address"
    const val ZIPCODE = "zipcode"
    const val CITY = "city"
    const val LATITUDE = "lat"
    const val LONGITUDE = "long"

    const val ARCHIVE_STATE = "archive_state"
    const val ARCHIVED_AT = "archived_at"
    const val ARCHIVED_BY = "archived_by"

    const val ORDER = "order"
  }

  override var owner: UserRole? by withKey(OWNER)
  override var school: SchoolSubClass? by withKey(SCHOOL_POINTER)
  override var name: String? by withKey(NAME)

  override var type: Location.Type
    get() = Location.Type.getType(getString(TYPE))
    set(value) {
      // A type whose value is null is stored by removing the key. The getter then gets null from
      // getString, and getType decides what that null maps to.
      if (value.value == null) remove(TYPE)
      else put(TYPE, value.value!!)
    }

  override var shared: Location.SharedState
    get() = Location.SharedState.getType(getString(SHARED))
    set(value) {
      if (value.value == null) remove(SHARED)
      else put(SHARED, value.value!!)
    }

  override var streetAddress: String? by withKey(ADDRESS)
  override var zipCode: String? by withKey(ZIPCODE)
  override var city: String? by withKey(CITY)

  // A point is only built when both coordinates are stored
  override var geoPoint: ParseGeoPoint?
    get() = listOf(getNumber(LATITUDE)?.toDouble(), getNumber(LONGITUDE)?.toDouble())
        .filterNotNull()
        .takeIf { it.size == 2 }
        ?.let { ParseGeoPoint(it[0], it[1]) }
    set(value) {
      // ParseGeoPoint coordinates are primitive doubles, so these checks only match a null point,
      // which clears both keys.
      if (value?.latitude == null) remove(LATITUDE)
      else put(LATITUDE, value.latitude)
      if (value?.longitude == null) remove(LONGITUDE)
      else put(LONGITUDE, value.longitude)
    }

  val isArchived: Boolean
    get() = archiveState != ArchiveState.ACTIVE

  /**
   * getInt reads an absent key as 0, so removing the key for state value 0 reads back as the same
   * state.
   */
  var archiveState: ArchiveState
    get() = ArchiveState.getType(getInt(ARCHIVE_STATE))
    set(state) {
      // A state value of 0 is stored by removing the key
      val value = state.value
          .takeIf { it != 0 }
      if (value == null) remove(ARCHIVE_STATE) else put(ARCHIVE_STATE, value)
    }

  var archivedAt: Date?
    get() = getDate(ARCHIVED_AT)
    set(value) = if (value == null) remove(ARCHIVED_AT) else put(ARCHIVED_AT, value)

  var archivedBy: UserRole?
    get() = getParseObject(ARCHIVED_BY) as? UserRole
    set(value) = if (value == null) remove(ARCHIVED_BY) else put(ARCHIVED_BY, value)
}
