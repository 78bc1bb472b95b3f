/*
 * Robolectric tests of the staff schedule module, run as the seeded staff user. The tests seed or
 * clear rows through the backend, drive the schedule screens, and read the stored rows back. A
 * kids_schedule row belongs to one user and one year, which is stored as a string. Its week field
 * "w_<n>" holds two arrays, the start times and then the end times, each with five slots from
 * Monday to Friday. Weeks and years are ISO week-based, so the field names match the week the
 * screens show. mySchedule is the shared way into the user's own weeks, and each test body runs
 * with the module switched on.
 */
package lansatro

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import java.time.temporal.IsoFields
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import schedule.ScheduleJobsTest.Companion.weekRow
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor

/** Staff working schedules (JOBS.md "lansatro"); the sold module is switched on for each test and off after. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class StaffScheduleJobsTest {
    /**
     * Looked up when the test instance is built; JUnit makes a new instance for each test method.
     */
    private val staff = TestApp.query("_User", JSONObject().put("seed_key", "user-staff")).first().getString("objectId")

    /**
     * The year is stored as a string, so it is queried as one.
     */
    private fun rows(year: Int) = TestApp.query("kids_schedule", JSONObject()
        .put("user_owner", JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId", staff))
        .put("year", year.toString()))

    /**
     * Removes only this week's field from each of the user's rows for that year, and keeps the
     * other weeks.
     */
    private fun clear(year: Int, week: Int) =
        rows(year).forEach { TestApp.backend("PUT", "classes/kids_schedule/" + it.getString("objectId"), JSONObject().put("w_$week", JSONObject().put("__op", "Delete"))) }

    /** Stores Sam's week [week] of [year] as [days] (the start times, then the end times, Monday to Friday), in Sam's row of that year or a new one. */
    private fun storeWeek(year: Int, week: Int, days: String) {
        // The text is parsed into a JSONArray, so the backend stores an array and not a string.
        val stored = JSONObject().put("w_$week", JSONArray(days))
        val row = rows(year).firstOrNull()?.getString("objectId")
        // When the user has no row for the year, a new one is made with dest_type 1, the user as
        // owner and the seeded staff role.
        if (row != null) TestApp.backend("PUT", "classes/kids_schedule/$row", stored)
        else TestApp.schoolRow("kids_schedule", stored.put("year", year.toString()).put("dest_type", 1)
            .put("user_owner", TestApp.pointer("_User", staff))
            .put("staff", TestApp.pointer("user_roles", TestApp.query("user_roles", JSONObject().put("seed_key", "role-staff")).first().getString("objectId"))))
    }

    private fun mySchedule(): Pair<FirstPageActivity, SchedulePersParentFragment> {
        val home = TestApp.signIn(TestApp.STAFF)
        TestApp.tapTile(home, home.getString(R.string.tyra_schedule_module))
        TestApp.shown<ScheduleChooseWhichFragment>(home).requireView().findViewById<View>(R.id.main_choose_schedule_mine_card).performClick()
        val mine = TestApp.shown<SchedulePersParentFragment>(home)
        // The screen is titled as the staff member's own (the title was handed on as the department).
        assertEquals(home.getString(R.string.schedule_my_hours), home.supportActionBar!!.title.toString())
        return home to mine
    }

    /** Sam's stored week (Monday and Tuesday) opens with its times; Wednesday is added and the other days stay. */
    @Test
    fun staffEditsOwnWeek() = TestApp.withModule("scheduleModAndroidTeacher") {
        val next = LocalDate.now().plusWeeks(1)
        // A day at the end of December can fall in week 1 of the next week-based year, so the year
        // comes from WEEK_BASED_YEAR and not from the calendar year.
        val week = next.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
        val year = next.get(IsoFields.WEEK_BASED_YEAR)
        // Monday runs 08:00–16:00 and Tuesday 07:30–15:00; the other days are null.
        storeWeek(year, week, "[[\"08:00\",\"07:30\",null,null,null],[\"16:00\",\"15:00\",null,null,null]]")
        val (home, mine) = mySchedule()
        // weekRow, shared with the other schedule test, finds the list row of this week number.
        weekRow(mine.requireView().findViewById<RecyclerView>(R.id.list), week).findViewById<View>(R.id.background).performClick()
        val editor = TestApp.shown<EditWeekPersScheduleKotlin>(home).requireView()
        // Reads the start or end label inside one day's row of the editor.
        fun time(day: Int, button: Int) = editor.findViewById<View>(day).findViewById<TextView>(button).text.toString()
        assertTrue(waitFor { time(R.id.mon, R.id.start) == "08:00" && time(R.id.tue, R.id.end) == "15:00" })
        val wednesday = editor.findViewById<View>(R.id.wed)
        // No time is chosen here: the test only requires that Wednesday's slots hold some HH:MM
        // value after saving.
        wednesday.findViewById<View>(R.id.start).performClick()
        wednesday.findViewById<View>(R.id.end).performClick()
        // The save button sits in the action bar's custom view, not in the fragment.
        home.supportActionBar!!.customView.findViewById<View>(R.id.prog_button_but).performClick()
        // Wednesday's start (index 2 of the start array) is null until the save lands, so this
        // polls for a String.
        assertTrue(waitFor { rows(year).first().getJSONArray("w_$week").getJSONArray(0).opt(2) is String })
        val saved = rows(year).first().getJSONArray("w_$week")
        // The days that were not touched must keep their stored times.
        assertEquals(listOf("08:00", "07:30"), (0..1).map { saved.getJSONArray(0).getString(it) })
        assertEquals(listOf("16:00", "15:00"), (0..1).map { saved.getJSONArray(1).getString(it) })
        assertTrue(saved.getJSONArray(1).getString(2).matches(Regex("\\d\\d:\\d\\d")))
        // Saving must keep the row's dest_type of 1.
        assertEquals(1, rows(year).first().getInt("dest_type"))
        TestApp.screenshot(home, "staff-schedule-saved")
    }

    @Test
    fun staffOverviewListsEveryStaffMemberAndOpensAColleaguesWeeks() = TestApp.withModule("scheduleModAndroidTeacher") {
        val home = TestApp.signIn(TestApp.STAFF)
        TestApp.tapTile(home, home.getString(R.string.tyra_schedule_module))
        TestApp.shown<ScheduleChooseWhichFragment>(home).requireView().findViewById<View>(R.id.main_choose_schedule_teacher_card).performClick()
        val days = TestApp.shown<SchedulePersTeacherFragment>(home).requireView().findViewById<RecyclerView>(R.id.fragment_schedule_list)
        assertTrue(waitFor { days.findViewHolderForAdapterPosition(0) != null })
        // Opens the overview of the first day in the list.
        days.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.teacher_overview_item_background).performClick()
        val staff = TestApp.shown<WeekPersOverviewFragment>(home).requireView()
        assertTrue(waitFor { listOf("Sam S", "Alex A").all { TestApp.texts(staff).contains(it) } })
        TestApp.screenshot(home, "staff-schedule-overview")
        // A colleague's row opens that colleague's weeks.
        var alex: View? = null
        val list = staff.findViewById<RecyclerView>(R.id.list)
        // Searches only the rows that are laid out and keeps the first one whose texts include the
        // colleague's name.
        assertTrue(waitFor { alex = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Alex A" in TestApp.texts(it) }; alex != null })
        alex!!.findViewById<View>(R.id.schedule_week_overview_bg).performClick()
        val weeks = TestApp.shown<SchedulePersParentFragment>(home).requireView().findViewById<RecyclerView>(R.id.list)
        assertTrue(waitFor { weeks.childCount > 0 })
        // Titled with the colleague's name, not the department.
        assertTrue(home.supportActionBar!!.title.toString(), home.supportActionBar!!.title.toString().startsWith("Alex"))
    }

    /** The several-weeks editor opens on this week: its stored times show. */
    @Test
    fun staffOpensSeveralWeeksWithThisWeeksTimes() = TestApp.withModule("scheduleModAndroidTeacher") {
        val now = LocalDate.now()
        val week = now.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
        val year = now.get(IsoFields.WEEK_BASED_YEAR)
        storeWeek(year, week, "[[\"08:00\",null,null,null,null],[\"16:00\",null,null,null,null]]")
        val (home, mine) = mySchedule()
        val fab = mine.requireView().findViewById<View>(R.id.schedule_parent_fab)
        // performClick returns true only when a click listener ran, so this retries until the
        // button has one.
        assertTrue(waitFor { fab.performClick() })
        val monday = TestApp.shown<EditWeeksPersScheduleKotlin>(home).requireView().findViewById<View>(R.id.mon)
        assertTrue(waitFor { monday.findViewById<TextView>(R.id.start).text.toString() == "08:00" })
        // Removes this week's seeded times, so they do not carry into other tests.
        clear(year, week)
    }

    @Test
    fun staffEditsSeveralWeeks() = TestApp.withModule("scheduleModAndroidTeacher") {
        val now = LocalDate.now()
        val week = now.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
        val year = now.get(IsoFields.WEEK_BASED_YEAR)
        // Clears the week first, so the check after saving sees only this test's write.
        clear(year, week)
        val (home, mine) = mySchedule()
        val fab = mine.requireView().findViewById<View>(R.id.schedule_parent_fab)
        assertTrue(waitFor { fab.performClick() })
        val editor = TestApp.shown<EditWeeksPersScheduleKotlin>(home).requireView()
        val friday = editor.findViewById<View>(R.id.fri)
        friday.findViewById<View>(R.id.start).performClick()
        friday.findViewById<View>(R.id.end).performClick()
        // Opening the week picker sets both ends of the range to this week.
        editor.findViewById<View>(R.id.startweek).performClick()
        home.supportActionBar!!.customView.findViewById<View>(R.id.prog_button_but).performClick()
        // Waits until a row with this week's field exists, because it may be created by the save
        // itself.
        assertTrue(waitFor { rows(year).firstOrNull()?.optJSONArray("w_$week") != null })
        // Index 1 holds the end times and index 4 is Friday, the day set above.
        assertTrue(rows(year).first().getJSONArray("w_$week").getJSONArray(1).getString(4).matches(Regex("\\d\\d:\\d\\d")))
        TestApp.screenshot(home, "staff-several-weeks")
    }
}
