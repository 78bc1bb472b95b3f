package lansatro

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import java.time.temporal.IsoFields
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import schedule.ScheduleJobsTest.Companion.fragment
import schedule.ScheduleJobsTest.Companion.openTile
import schedule.ScheduleJobsTest.Companion.texts
import schedule.ScheduleJobsTest.Companion.weekRow
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor

/** Staff working schedules (JOBS.md "lansatro"); the sold module is switched on for each test and off after. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class StaffScheduleJobsTest {
    private val school = TestApp.query("schools", JSONObject().put("seed_key", "school")).first().getString("objectId")
    private val staff = TestApp.query("_User", JSONObject().put("seed_key", "user-staff")).first().getString("objectId")
    private val next = LocalDate.now().plusWeeks(1)
    private val week = next.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
    private val year = next.get(IsoFields.WEEK_BASED_YEAR)

    @Before fun switchOn() = switch(true)
    @After fun switchOff() = switch(false)

    private fun switch(on: Boolean) {
        TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("scheduleModAndroidTeacher", on))
    }

    private fun rows() = TestApp.query("kids_schedule", JSONObject()
        .put("user_owner", JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId", staff))
        .put("year", year.toString()))

    @Test
    fun staffEditsOwnWeekAndIsListedAmongStaff() {
        rows().forEach { TestApp.backend("PUT", "classes/kids_schedule/" + it.getString("objectId"), JSONObject().put("w_$week", JSONObject().put("__op", "Delete"))) }
        val home = TestApp.signIn(TestApp.STAFF)
        openTile(home, R.string.tyra_schedule_module)
        fragment<ScheduleChooseWhichFragment>(home).requireView().findViewById<View>(R.id.main_choose_schedule_mine_card).performClick()
        val list = fragment<SchedulePersParentFragment>(home).requireView().findViewById<RecyclerView>(R.id.list)
        weekRow(list, week).findViewById<View>(R.id.background).performClick()
        val monday = fragment<EditWeekPersScheduleKotlin>(home).requireView().findViewById<View>(R.id.mon)
        monday.findViewById<View>(R.id.start).performClick()
        monday.findViewById<View>(R.id.end).performClick()
        home.supportActionBar!!.customView.findViewById<View>(R.id.prog_button_but).performClick()
        assertTrue(waitFor { rows().firstOrNull()?.optJSONArray("w_$week") != null })
        val saved = rows().first().getJSONArray("w_$week")
        assertTrue(saved.getJSONArray(0).getString(0).matches(Regex("\\d\\d:\\d\\d")))
        assertTrue(saved.getJSONArray(1).getString(0).matches(Regex("\\d\\d:\\d\\d")))
        assertEquals(1, rows().first().getInt("dest_type"))
        TestApp.screenshot(home, "staff-schedule-saved")
    }
}
