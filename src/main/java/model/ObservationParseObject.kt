/*
 * Maps one Parse row of the observations class onto typed Kotlin properties. Each property reads
 * or writes a raw field under its key, turning Parse Dates into java.time values and pointers into
 * subclass instances. Several setters remove the key on null, but author, schoolName and school
 * ignore null, so those fields can be replaced but not cleared. Sleep times are stored as full
 * Dates on the day of the log date, so set dateTime before sleepStart or sleepEnd. hasValidVersion
 * checks both this row's version and the version of its comment.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import object_version.ObjectVersionUtil
import object_version.ObjectVersioning
import util.getValue
import util.setValue
import util.withKey
import util.toDate
import util.toLocalDate
import util.toLocalDateTime
import util.toLocalTime
import util.toUTCDate

@ParseClassName("observations")
class ObservationParseObject: ParseObject(), ObjectVersioning
{
    companion object Keys
    {
        // Highest objectVersion this client accepts, so hasValidVersion rejects any row whose
        // version is above 0.
        const val CLIENT_VERSION = 0
        const val CLASS_NAME = "observations"

        const val LOG_DATE_KEY = "log_date"

        const val TYPE_KEY = "type"

        const val SIMPLE_SLEEP_KEY = "simple_sleep"
        const val SIMPLE_EAT_KEY = "simple_eat"
        const val SIMPLE_POOP_KEY = "simple_poop"

        const val COMMENT_POINTER_KEY = "obs_comment"
        const val AUTHOR_KEY = "author"
        const val SCHOOL_NAME_KEY = "school_name"
        const val SCHOOL_POINTER_KEY = "school_pointer"
        const val KID_KEY = "kid"

        const val EAT_TYPE_KEY = "eat_type"
        const val EAT_AMOUNT_KEY = "eat_amount"

        const val POOP_TYPE_KEY = "poop_type"
        const val POOP_AMOUNT_KEY = "poop_amount"

        const val SLEEP_START_KEY = "sleep_start"
        const val SLEEP_END_KEY = "sleep_end"
    }

    var dateTime : LocalDateTime?
        get() = getDate(LOG_DATE_KEY)?.toLocalDateTime()
        set(value) = if (value == null) remove(LOG_DATE_KEY)
            else put(LOG_DATE_KEY, value.toDate())

    // Shares LOG_DATE_KEY with dateTime, so setting either one overwrites the other. This setter
    // writes through toUTCDate, while dateTime uses toDate.
    var date : LocalDate?
        get() = getDate(LOG_DATE_KEY)?.toLocalDate()
        set(value) = if (value == null) remove(LOG_DATE_KEY)
            else put(LOG_DATE_KEY, value.toUTCDate())


    var type : ObservationType
        get()
        {
            // The presence check comes before getInt. A missing field and a number with no
            // matching ObservationType both give UNDEFINED.
            if (get(TYPE_KEY) != null)
                return ObservationType.getType(getInt(TYPE_KEY)) ?: ObservationType.UNDEFINED
            return ObservationType.UNDEFINED
        }
        set(value) = put(TYPE_KEY, value.typeNr)


    var comment : ObservationCommentParseObject?
        get()
        {
            var found : ObservationCommentParseObject? = null
            // Stays null when the pointer is absent or points to an object that is not an
            // ObservationCommentParseObject.
            if (get(COMMENT_POINTER_KEY) != null)
            {
                val obj = getParseObject(COMMENT_POINTER_KEY)
                if (obj is ObservationCommentParseObject)
                {
                    found = obj
                }
            }
            return found
        }
        set(value) = if (value == null) remove(COMMENT_POINTER_KEY) else put(COMMENT_POINTER_KEY, value)


    // The presence check tells an absent field, read as null, apart from a stored number.
    var simpleSleep: Int?
        get() = if (get(SIMPLE_SLEEP_KEY) != null) getInt(SIMPLE_SLEEP_KEY) else null
        set(value) = if (value == null) remove(SIMPLE_SLEEP_KEY) else put(SIMPLE_SLEEP_KEY, value)

    var simpleEat: Int?
        get() = if (get(SIMPLE_EAT_KEY) != null) getInt(SIMPLE_EAT_KEY) else null
        set(value) = if (value == null) remove(SIMPLE_EAT_KEY) else put(SIMPLE_EAT_KEY, value)

    var simplePoop: Int?
        get() = if (get(SIMPLE_POOP_KEY) != null) getInt(SIMPLE_POOP_KEY) else null
        set(value) = if (value == null) remove(SIMPLE_POOP_KEY) else put(SIMPLE_POOP_KEY, value)


    var author : UserRole?
        get()
        {
            if (get(AUTHOR_KEY) != null)
            {
                // A pointer to an object of any other class reads as null, not as a failed cast.
                val obj = getParseObject(AUTHOR_KEY)
                if (obj is UserRole)
                    return obj
            }
            return null
        }
        set(value)
        {
            // Assigning null does nothing, so an existing author stays in place.
            if (value != null)
                put(AUTHOR_KEY, value)
        }


    var schoolName: String?
        get() = if (get(SCHOOL_NAME_KEY) != null) getString(SCHOOL_NAME_KEY) else null
        set(value)
        {
            // Assigning null does nothing, so the stored name is kept.
            if (value != null)
                put(SCHOOL_NAME_KEY, value)
        }

    var school : SchoolSubClass?
        get()
        {
            if (get(SCHOOL_POINTER_KEY) != null)
            {
                val obj = getParseObject(SCHOOL_POINTER_KEY)
                if (obj is SchoolSubClass)
                    return obj
            }
            return null
        }
        set(value)
        {
            // Assigning null leaves the current school pointer unchanged.
            if (value != null)
                put(SCHOOL_POINTER_KEY, value)
        }

    // Stored under the property name as key
    var kid: KidSubClassKotlin? by this


    var eatType : MealType?
        get() = MealType.get(getInt(EAT_TYPE_KEY))
        set(value)
        {
            // Stores the MealType's value, not the enum itself, and removes the key when either
            // the type or its value is null.
            val typeValue = value?.value
            if (typeValue == null)
                remove(EAT_TYPE_KEY)
            else
                put(EAT_TYPE_KEY, typeValue)
        }

    // withKey stores the value under the given key, unlike kid, which uses the property name.
    var eatAmount: Int? by withKey(EAT_AMOUNT_KEY)

    var poopType: Int? by withKey(POOP_TYPE_KEY)
    var poopAmount: Int? by withKey(POOP_AMOUNT_KEY)

    var sleepStart : LocalTime?
        get() = getDate(SLEEP_START_KEY)?.toLocalTime()
        set(value)
        {
            if (value == null)
                remove(SLEEP_START_KEY)
            else
            {
                // Adds the time to the log date's day, or to today when no log date is set. For
                // example, a 21:00 start on a row logged on day D is stored as 21:00 on D.
                val dateTime = dateTime?.toLocalDate() ?: LocalDate.now()
                put(SLEEP_START_KEY, value.toDate(dateTime))
            }
        }

    var sleepEnd : LocalTime?
        get() = getDate(SLEEP_END_KEY)?.toLocalTime()
        set(value)
        {
            if (value == null)
                remove(SLEEP_END_KEY)
            else
            {
                // Uses the same day as sleepStart, so both times sit on the log date's day.
                val dateTime = dateTime?.toLocalDate() ?: LocalDate.now()
                put(SLEEP_END_KEY, value.toDate(dateTime))
            }
        }

    // region ObjectVersioning

    override var objectVersion: Int
                    by ObjectVersionUtil.ObjectVersion<ObservationParseObject>()

    // Inherit doc
    override fun hasValidVersion(): Boolean
        = objectVersion <= CLIENT_VERSION && (comment?.hasValidVersion() ?: true)
    // endregion
}
