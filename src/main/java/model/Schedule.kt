/*
 * Wraps a Parse object of class kids_schedule whose fields are delegated through withKey, and
 * turns its year and week entries into Week and Day values. Date lookups go through getWeek, which
 * needs year to hold a numeric string. getDayPickUp instead reads a week's raw JSON entry and
 * resolves the stored id against the kid's relatives.
 */
package model

import android.content.Context

import base_data.BaseDataFactory

import check_in_out.UserInterface

import com.parse.ParseClassName
import com.parse.ParseObject

import custom.Day
import custom.Week

import java.time.DayOfWeek
import java.time.LocalDate

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONException

import util.ParseResponse
import util.weekOfYear
import util.weekYear
import util.toLocalDate
import util.withKey

@ParseClassName(Schedule.CLASS_NAME)
class Schedule : ParseObject() {

    var name : String? by withKey(KID_NAME)
    var kidOwner : KidSubClassKotlin? by withKey(KID_OWNER)
    var userOwner : User? by withKey(USER_OWNER)
    var staff: UserRole? by withKey(STAFF)
    var noticeUserId : String? by withKey(NOTICE_USER_ID)
    var lastUpdate : String? by withKey(LAST_UPDATE)
    var destType : Int? by withKey(DEST_TYPE)
    var school : SchoolSubClass? by withKey(SCHOOL_POINTER)
    var schoolName : String? by withKey(SCHOOL)
    var hasSchedule : Boolean? by withKey(HAS_SCHEDULE)
    var weeksLocked: ParseObject? by withKey(WEEKS_LOCKED)
    var year: String? by withKey(YEAR)

    /**
     * Throws if year is null or not a number, because year!! and toInt run before Week.from.
     */
    fun getWeek(weekNr: Int): Week = Week.from(weekNr, year!!.toInt(), this)

    fun getWeeks(startWeek: Int, endWeek: Int) : List<Week> {
        // The range is inclusive, so getWeeks(5, 5) gives one week; a reversed range throws before
        // any week is built.
        if(startWeek > endWeek) throw IllegalArgumentException("Endweek must be more than StartWeek")
        return (startWeek..endWeek).map { getWeek(it) }
    }

    fun getDay(localDate: LocalDate): Day? {
        // A null year throws here instead of later in getWeek.
        if (year==null ||  localDate.weekYear != year!!.toInt()) {
            throw IllegalArgumentException("Date is in wrong year for schedule object")
        }

        // Weekends return null before any week is looked up.
        if(localDate.dayOfWeek == DayOfWeek.SATURDAY || localDate.dayOfWeek == DayOfWeek.SUNDAY){
            return null
        }

        return getWeek(localDate.weekOfYear)?.getDay(when(localDate.dayOfWeek){
            DayOfWeek.MONDAY -> Day.Days.MONDAY
            DayOfWeek.TUESDAY -> Day.Days.TUESDAY
            DayOfWeek.WEDNESDAY -> Day.Days.WEDNESDAY
            DayOfWeek.THURSDAY -> Day.Days.THURSDAY
            DayOfWeek.FRIDAY -> Day.Days.FRIDAY
            DayOfWeek.SUNDAY -> Day.Days.SUNDAY
            DayOfWeek.SATURDAY -> Day.Days.SATURDAY
            else -> { throw IllegalArgumentException("Unkown Day of Week")}
        })
    }

    /**
     * Converts with toLocalDate, then applies the same year and weekend checks.
     */
    fun getDay(date: Date) = getDay(date.toLocalDate())


    // can be null, if there is no upcoming schedule for the year
    fun getNextScheduledDate(from: LocalDate): LocalDate?  {
        // search week of year until next schedule return, or return null
        val currentWeekOfYear = from.weekOfYear
        // Scans from the week of from through week 53: a date in week 50 checks weeks 50, 51, 52
        // and 53, each given the same from date.
        for(i in currentWeekOfYear until 54) {
            val nextScheduleDate = getWeek(i).getNextScheduleDay(from)
            if(nextScheduleDate != null){
                return nextScheduleDate
            }
        }
        return null
    }

    /**
     * Runs the JSON read and the relative lookup on the IO dispatcher.
     */
    suspend fun getDayPickUp(context: Context, date: LocalDate): UserInterface? = withContext(Dispatchers.IO) {
        val pickUpUrId = try {
            // The key is WEEK_PREFIX plus the week number, such as w_7. Element 2 of that array
            // holds one id per weekday, with Monday (value 1) at index 0. A missing or malformed
            // entry becomes null through the catch.
            this@Schedule.getJSONArray(Schedule.WEEK_PREFIX + date.weekOfYear)
                ?.getJSONArray(2)?.getString(date.dayOfWeek.value - 1)
        } catch (exception: JSONException) {
            null
        }

        val kidRef = kidOwner
        // The literal string null counts as no pick-up, and so does a missing kid owner.
        if (pickUpUrId == null || pickUpUrId == "null" || kidRef == null) {
            return@withContext null
        }

        val dataController = BaseDataFactory.getBaseDataController(context)
        // Failure and NoData fall back to an empty list, which makes the result null.
        val relatives = when (val response = dataController.userRoleData.getRelatives(kidRef)) {
            is ParseResponse.Success -> response.result
            is ParseResponse.Failure -> emptyList()
            ParseResponse.NoData -> emptyList()
        }
        // A relative matches on either its id or its urId.
        return@withContext relatives!!
            .firstOrNull { it.id == pickUpUrId || it.urId == pickUpUrId }
    }

    companion object {
        const val WEEK_PREFIX = "w_"
        const val CLASS_NAME = "kids_schedule"
        const val KID_NAME = "kid_name"
        const val KID_OWNER = "kid_owner"
        const val USER_OWNER = "user_owner"
        const val STAFF = "staff"
        const val NOTICE_USER_ID = "notice_user_id"
        const val LAST_UPDATE = "last_update"
        const val DEST_TYPE = "dest_type"
        const val SCHOOL_POINTER = "school_pointer"
        const val SCHOOL = "school"
        const val HAS_SCHEDULE = "has_schedule"
        const val WEEKS_LOCKED = "weeks_locked"
        const val YEAR = "year"
    }

}
