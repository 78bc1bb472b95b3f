/*
 * Maps one record of the Parse "events" class to typed Kotlin properties, most of them tied to a
 * stored key through withKey for nullable values or withKeyNotNull for required ones. Two
 * properties convert values by hand: the archive state is kept as an integer and the tags as a
 * list, and both remove their key instead of storing an empty value. The display school name comes
 * from the school pointer when its data is loaded and from a plain stored string otherwise.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseFile
import com.parse.ParseObject
import enums.ArchiveState
import java.util.Date
import util.withKey
import util.withKeyNotNull

@ParseClassName(EventSubClass.CLASS_NAME)
class EventSubClass : ParseObject() {

    var author: User? by withKey(AUTHOR)

    var poster: UserRole? by withKey(POSTER)

    var topic: String by withKeyNotNull(TOPIC)

    var content: String by withKeyNotNull(CONTENT)

    var type: String by withKeyNotNull(TYPE)

    var date: Date by withKeyNotNull(DATE)

    var stopDate: Date? by withKey(STOP_DATE)

    var publishedDate: Date? by withKey(PUBLISH_DATE)

    var editedDate: Date? by withKey(EDITED_DATE)

    var languageCode: String? by withKey(LANGUAGE_CODE)

    var departments: List<DepartmentSubClass>? by withKey(DEPARTMENT_LIST)

    var school: SchoolSubClass? by withKey(SCHOOL_POINTER)

    var schoolName: String by withKeyNotNull(SCHOOL_NAME)

    /**
     * Reads displaySchoolName only when the pointer's data is available, so an event whose school
     * pointer was not fetched still gives the stored schoolName string.
     */
    fun getSchoolDisplayName(): String? {
        return if (school?.isDataAvailable == true) {
            school!!.displaySchoolName
        } else {
            schoolName
        }
    }

    val isArchived: Boolean get() = archiveState != ArchiveState.ACTIVE

    var archiveState: ArchiveState
        get() {
            // getInt gives 0 for a missing key, so a removed key reads back the same as a stored
            // 0.
            return ArchiveState.getType(getInt(ARCHIVE_STATE))
        }
        set(state) {
            // A value of 0 is stored by removing the key
            val k = if (state.value == 0) null else state.value
            if (k == null) {
                remove(ARCHIVE_STATE)
            } else {
                put(ARCHIVE_STATE, k)
            }
        }

    var tags: List<TagParseClass>?
        get() = getList<TagParseClass>(TAGS)
        set(value) {
            // A null list removes the key, so getList returns null again on the next read.
            if (value == null) remove(TAGS)
            else {
                put(TAGS, value)
            }
        }

    var image: ParseFile? by withKey(IMAGE)

    var pdf: ParseFile? by withKey(PDF)

    /**
     * Several stored key names differ from the property names: image uses "picture", schoolName
     * uses "school" and departments uses "class_pointer".
     */
    companion object {
        const val CLASS_NAME = "events"
        const val TOPIC = "topic"
        const val CONTENT = "content"
        const val TYPE = "type"
        const val EVENT_TYPE = "event_type"
        const val AUTHOR = "author"
        const val DATE = "date"
        const val STOP_DATE = "stopDate"
        const val POSTER = "poster"
        const val PUBLISH_TO_CHILD = "publish_to_child"
        const val PUBLISH_TO_ROLE = "publish_to_role"
        const val IMAGE = "picture"
        const val SCHOOL_NAME = "school"
        const val SCHOOL_POINTER = "school_pointer"
        const val DEPARTMENT_LIST = "class_pointer"
        const val LANGUAGE_CODE = "language_code"
        const val PDF = "pdf"
        const val PUBLISH_DATE = "publish_date"
        const val EDITED_DATE = "edited_date"
        const val ARCHIVE_STATE = "archive_state"
        const val FILES = "files"
        const val TAGS = "tags"
        const val BANNER_PIN_UNTIL = "banner_pin_until"
    }
}
