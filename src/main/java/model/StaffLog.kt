/*
 * Wraps a stored Parse object that records one timed entry for a user and school, including
 * check-in state, an optional note, archive state and an optional edited timestamp with its
 * editor. Stored `Date` values become `LocalDate` and `LocalTime` values through the shared
 * `timezone` in the companion, so every instance converts with the same zone. Wherever an edited
 * timestamp exists, it takes precedence over the original: in `actualTimeStamp`,
 * `actualDetailTimeStamp`, ordering and `hash`. Viewed status is stored as an integer code and
 * mapped back to `ViewedStatus` on read.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseObject

import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

import java.util.Date

import object_version.ObjectVersion
import object_version.ObjectVersioning

import user_role.RealmController

import util.toDate
import util.toLocalDate
import util.toLocalTime
import util.withKey
import util.withKeyNotNull

@ParseClassName(StaffLog.CLASS_NAME)
class StaffLog : ParseObject(), ObjectVersioning, Comparable<StaffLog> {

    var date by withKeyNotNull<java.util.Date>(DATE)
    var user by withKeyNotNull<User>(USER)
    var endDeviation by withKey<java.util.Date>(END_DEVIATION)
    var schoolName by withKeyNotNull<String>(SCHOOL)
    var school by withKeyNotNull<SchoolSubClass>(SCHOOL_POINTER)
    var isCheckedIn by withKey<Boolean>(IS_CHECKED_IN)
    var timestamp by withKey<java.util.Date>(TIMESTAMP)
    var note by withKey<String>(NOTE)
    var userPerformer by withKey<User>(USER_PERFORMER)
    var logChain by withKey<String>(LOG_CHAIN)
    var archiveState by withKey<Int?>(ARCHIVE_STATE)
    var editedTimestamp by withKey<java.util.Date>(EDITED_TIMESTAMP)
    var editedUserPerformer by withKey<User>(EDITED_USER_PERFORMER)

    override var objectVersion by ObjectVersion()

    var localDate: LocalDate
        get() = date.toLocalDate(timezone)
        set(value) {
            // Converts the local date back to a `Date` in the shared zone, so a read after a write
            // returns the same day.
            date = value.toDate(zoneId = timezone)
        }

    val localEndDeviation get() = endDeviation?.toLocalTime(timezone)

    /**
     * Drops seconds and nanoseconds, so two entries in the same minute give equal local times.
     */
    val localTimestamp get() = timestamp?.toLocalTime(timezone)?.withSecond(0)?.withNano(0)

    /**
     * A missing value counts as 0, so the entry is not archived; any positive value marks it
     * archived.
     */
    val isArchived: Boolean
        get() = (archiveState ?: 0) > 0

    fun getEditedLocalTimestamp() = editedTimestamp?.toLocalTime(timezone)?.withSecond(0)?.withNano(0)

    val actualTimeStamp: LocalTime
        get() {
            // Uses the edited time when present, otherwise the original; if both timestamps are
            // null, `!!` throws `NullPointerException`.
            return (getEditedLocalTimestamp() ?: localTimestamp!!).withSecond(0).withNano(0)
        }

    val actualDetailTimeStamp: LocalTime get() {
        // Same precedence as `actualTimeStamp`, but keeps seconds and nanoseconds.
        return (editedTimestamp ?: timestamp)!!.toLocalTime(timezone)
    }

    // Sets or clears the setNotice flag on this object
    fun sendNotice(send: Boolean?) {
        // A null argument removes the key rather than storing null.
        if (send == null) {
            remove(SET_NOTICE)
        } else {
            put(SET_NOTICE, send)
        }
    }

    // Stores the current time under the syncTime key
    fun addSyncTimeCheck() {
        put(SYNC_TIME, Date())
    }

    // Missing or unknown values count as viewed
    var viewedStatus: ViewedStatus
        get() = when (getNumber(NOT_VIEWED_BY_USER)?.toInt()) {
        // Example: a stored 1 reads as `DAY_HELPER`, while a stored 5 or a missing key falls to
        // the `else` branch and reads as `VIEWED`.
        ViewedStatus.VIEWED.value -> {
            ViewedStatus.VIEWED
        }
        ViewedStatus.DAY_HELPER.value -> {
            ViewedStatus.DAY_HELPER
        }
        ViewedStatus.NOT_VIEWED.value -> {
            ViewedStatus.NOT_VIEWED
        }
        else -> ViewedStatus.VIEWED
    }
        set(value) {
        if (value.value == null) {
            remove(NOT_VIEWED_BY_USER)
        } else {
            // Writes the enum's integer code, e.g. `NOT_VIEWED` stores 10.
            put(NOT_VIEWED_BY_USER, value.value)
        }
        }

    override fun compareTo(other: StaffLog): Int {
        // Orders by edited time, then original time, then date; `date` is non-null, so the chain
        // always yields a value.
        val thisDate = editedTimestamp ?: timestamp ?: date
        val otherDate = other.editedTimestamp ?: other.timestamp ?: other.date

        return thisDate.compareTo(otherDate)
    }

    /**
     * Any version of zero or below counts as valid.
     */
    override fun hasValidVersion() = objectVersion <= 0

    /**
     * Combines fields with the usual multiply-by-31 scheme, and nullable fields add 0. Through
     * `actualTimeStamp`, it throws when both timestamps are null.
     */
    fun hash(): Int {
        var result = objectId.hashCode()
        result = 31 * result + user.objectId.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + actualTimeStamp.hashCode()
        result = 31 * result + (note?.hashCode() ?: 0)
        result = 31 * result + (endDeviation?.hashCode() ?: 0)
        result = 31 * result + (logChain?.hashCode() ?: 0)
        result = 31 * result + (isCheckedIn?.hashCode() ?: 0)
        return result
    }

    enum class ViewedStatus(val value: Int?) {
        /**
         * These codes are what gets persisted, so changing one changes how existing stored values
         * read back.
         */
        VIEWED(0), DAY_HELPER(1), NOT_VIEWED(10)
    }

    companion object {

        const val CLASS_NAME = "talvirix"
        const val DATE = "date"
        const val USER = "user"
        const val TIMESTAMP = "timestamp"
        const val NOTE = "note"
        const val USER_PERFORMER = "user_performer"
        const val EDITED_USER_PERFORMER = "edited_user_performer"
        const val DATA = "log_entries"

        private const val SET_NOTICE = "setNotice"
        private const val SYNC_TIME = "syncTime"
        const val SCHOOL = "school"
        const val SCHOOL_POINTER = "school_pointer"
        const val IS_CHECKED_IN = "is_checked_in"
        const val NOT_VIEWED_BY_USER = "not_viewed_by_user"
        const val EDITED_TIMESTAMP = "edited_timestamp"

        const val END_DEVIATION = "end_deviation"
        const val LOG_CHAIN = "log_chain"
        const val ARCHIVE_STATE = "archive_state"

        const val CLIENT_VERSION = 0

        /**
         * Read once when the companion initializes, but mutable: reassigning it changes the
         * conversions of every instance.
         */
        var timezone: ZoneId = RealmController.currentTimeZone
    }
}
