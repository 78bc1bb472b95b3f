/*
 * Wraps a Parse object of the lost_and_found class that describes a found item: its author,
 * school, tag, image, content and where it is kept. Its status is FOUND or RETRIEVED, decided only
 * by whether a pickup date is stored. changeToRetrievedState and changeToFoundState set or clear
 * the pickup date, picker and kid together. Object versioning comes from ObjectVersioning, and
 * only versions up to 0 count as valid.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseFile
import com.parse.ParseObject
import java.util.Date
import lost_and_found.models.LnFItemStatus
import lost_and_found.models.LnFTag
import object_version.ObjectVersionUtil
import object_version.ObjectVersioning
import util.getValue
import util.setValue
import util.withKey

@ParseClassName("lost_and_found")
class LostAndFoundSubClass : ParseObject(), ObjectVersioning {

  var userAuthor: User? by withKey(USER_AUTHOR)

  var school: String? by withKey(SCHOOL)

  var schoolPointer: SchoolSubClass? by withKey(SCHOOL_POINTER)

  /**
   * The tag is stored as its int type, and an absent key reads as null without going through
   * getTagFromType.
   */
  var tag: LnFTag?
    get() = if (has(TAG)) LnFTag.getTagFromType(getInt(TAG)) else null
    set(value) = if (value != null) {
      put(TAG, value.type)
    } else {
      remove(TAG)
    }

  // Stored under the property name
  var content: String? by this

  var itemWhere: DepartmentSubClass?
    get() {
      if (!has(LOCATED_AT)) return null
      // An unfetched department pointer reads as null, because isDataAvailable is false until its
      // data is loaded.
      return (getParseObject(LOCATED_AT) as DepartmentSubClass).takeIf { it.isDataAvailable }
    }
    set(value) {
      if (value == null) {
        remove(LOCATED_AT)
      } else {
        put(LOCATED_AT, value)
      }
    }

  var datePickedUp: Date? by withKey(DATE_PICKED_UP)

  var pickedUpBy: User? by withKey(DELIVERED_BY_USER)

  var pickupKid: KidSubClassKotlin? by withKey(PICKED_UP_FOR_KID)
  val status: LnFItemStatus get() = if (has(DATE_PICKED_UP)) LnFItemStatus.RETRIEVED else LnFItemStatus.FOUND

  val image: String? get() {
    return getParseFile(IMAGE)?.url
  }

  override var objectVersion: Int by ObjectVersionUtil.ObjectVersion()
  override fun hasValidVersion(): Boolean = objectVersion <= 0

  fun setImage(image: ParseFile?) {
    if (image == null){
      remove(IMAGE)
    } else {
      put(IMAGE, image)
    }
  }

  /**
   * Stamps the current device time as the pickup date, and that date alone turns status into
   * RETRIEVED.
   */
  fun changeToRetrievedState(actor: User?, kidOwner: KidSubClassKotlin?) {
    pickedUpBy = actor
    pickupKid = kidOwner
    datePickedUp = Date()
  }

  fun changeToFoundState() {
    pickedUpBy = null
    pickupKid = null
    datePickedUp = null
  }


  val hasNoContentString: Boolean get() =  content.isNullOrBlank()

  companion object KEYS {
    const val CLIENT_VERSION = 0

    const val USER_AUTHOR = "user_author"
    const val SCHOOL = "school"
    const val SCHOOL_POINTER = "school_pointer"
    const val TAG = "tag"
    const val IMAGE = "image"
    const val DATE_PICKED_UP = "picked_up_date"
    const val DELIVERED_BY_USER = "delivered_by_user"
    const val PICKED_UP_FOR_KID = "picked_up_for_kid"
    const val LOCATED_AT = "located_at"
  }
}
