/*
 * Exercises the schedule module against the backend. Guardians edit one week or a range of weeks
 * and copy a week to a sibling, and staff open a day of the children's overview, all inside
 * TestApp.withModule with MODULE's two names. Per instance, the fields resolve the seeded child's
 * objectId and next week's ISO week number and week-based year. astridsWeek reads the w_<week>
 * array of that child's kids_schedule row, which is where a saved week's times land. Each test
 * clears or seeds backend rows, drives the UI, then polls the backend or screen for the result.
 */
package schedule

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.nispok.snackbar.SnackbarManager
import java.time.LocalDate
import java.time.temporal.IsoFields
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor

/** Children's schedules (JOBS.md "schedule"); the sold module is switched on for each test and off after. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class ScheduleJobsTest {
    /**
     * This runs when the test class is created, so the seeded child must exist before any test
     * starts.
     */
    private val astrid = TestApp.query("kids", JSONObject().put("seed_key", "kid-1")).first().getString("objectId")
    private val next = LocalDate.now().plusWeeks(1)
    /**
     * Week and year both come from the ISO week-based calendar, which differs from the calendar
     * year near New Year. A late-December day can fall in week 1 of the next week-based year, and
     * using the pair keeps the row's year and the week column consistent.
     */
    private val week = next.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
    private val year = next.get(IsoFields.WEEK_BASED_YEAR)

    /**
     * Rows are matched by child pointer and by year stored as a string; the result is null when
     * there is no row or no column for the week.
     */
    private fun astridsWeek(year: Int, week: Int): org.json.JSONArray? = TestApp.query("kids_schedule", JSONObject()
        .put("kid_owner", JSONObject().put("__type", "Pointer").put("className", "kids").put("objectId", astrid))
        .put("year", year.toString())).firstOrNull()?.optJSONArray("w_$week")

    @Test
    fun guardianEditsNextWeekAndSeesIt() = TestApp.withModule(*MODULE) {
        // Clearing first means the null check after the refused save proves that this run wrote
        // nothing.
        clearWeek(year, week)
        // Astrid's alternative contact, beside her guardian Gabi.
        val contact = TestApp.schoolRow("alternative_contacts", JSONObject().put("first_name", "Siri").put("last_name", "Berg").put("relation", "Aunt")).getString("objectId")
        val aunt = TestApp.schoolRow("user_roles", JSONObject().put("relation", "Aunt").put("kid", TestApp.pointer("kids", astrid)).put("kid_object_id", astrid)
            .put("alternative_contact", TestApp.pointer("alternative_contacts", contact))).getString("objectId")
        // The finally block deletes the extra role and contact even when an assertion fails, so
        // later runs are not offered an extra pickup person.
        try { guardianEditsNextWeek(aunt) } finally {
            TestApp.backend("DELETE", "classes/user_roles/$aunt")
            TestApp.backend("DELETE", "classes/alternative_contacts/$contact")
        }
    }

    private fun guardianEditsNextWeek(aunt: String) {
        val home = TestApp.signIn(TestApp.GUARDIAN)
        TestApp.tapTile(home, home.getString(R.string.tyra_schedule_module))
        val list = TestApp.shown<ScheduleParentFragment>(home).requireView().findViewById<RecyclerView>(R.id.list)
        // weekRow waits for the week's row to load; tapping its background opens the single-week
        // editor.
        weekRow(list, week).findViewById<View>(R.id.background).performClick()
        val editor = TestApp.shown<EditWeekScheduleKotlin>(home)
        val monday = editor.requireView().findViewById<View>(R.id.mon)
        // The save button lives in the action bar's custom view, not in the editor's layout.
        val save = home.supportActionBar!!.customView.findViewById<View>(R.id.prog_button_but)

        // Drop-off without pick-up is refused, nothing is saved.
        monday.findViewById<View>(R.id.start).performClick()
        // Save becomes enabled once the Monday drop-off has changed the week.
        assertTrue(waitFor(5) { save.isEnabled })
        save.performClick()
        // The refusal message is the pickup-and-dropoff string formatted with Monday's name.
        assertTrue(waitFor(10) { SnackbarManager.getCurrentSnackbar()?.text == home.getString(R.string.schedule_pickup_and_dropoff, home.getString(R.string.schedule_monday)) })
        assertEquals(null, astridsWeek(year, week))

        monday.findViewById<View>(R.id.end).performClick()
        // Who picks up on Monday: the guardian and the alternative contact are offered; the aunt is chosen.
        monday.findViewById<View>(R.id.pickup).performClick()
        val pickup = TestApp.shown<dialogs.PickupDialog>(home).requireView()
        val people = pickup.findViewById<RecyclerView>(R.id.pickup_list)
        assertTrue(waitFor { listOf("Gabi", "Siri").all { TestApp.texts(people).contains(it) } })
        (0 until people.childCount).map { people.getChildAt(it) }.first { "Siri" in TestApp.texts(it) }.performClick()
        pickup.findViewById<View>(R.id.pickup_button).performClick()
        save.performClick()
        assertTrue(waitFor { astridsWeek(year, week) != null })
        val saved = astridsWeek(year, week)!!
        // The saved week holds drop-off times at index 0, pickup times at 1 and pickup person ids
        // at 2, with Monday first in each inner array; tapping start and end filled 08:00 and
        // 16:00.
        assertEquals("08:00", saved.getJSONArray(0).getString(0))
        assertEquals("16:00", saved.getJSONArray(1).getString(0))
        assertEquals(aunt, saved.getJSONArray(2).getString(0))
        // Back on the child's weeks.
        assertTrue(waitFor { home.supportFragmentManager.fragments.none { it is EditWeekScheduleKotlin } })
        TestApp.screenshot(home, "schedule-parent-weeks")
    }

    @Test
    fun guardianEditsSeveralWeeks() = TestApp.withModule(*MODULE) {
        val now = LocalDate.now()
        val thisWeek = now.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
        val thisYear = now.get(IsoFields.WEEK_BASED_YEAR)
        // The range editor saves from the current week, so only that week is cleared here.
        clearWeek(thisYear, thisWeek)
        val home = TestApp.signIn(TestApp.GUARDIAN)
        TestApp.tapTile(home, home.getString(R.string.tyra_schedule_module))
        val fab = TestApp.shown<ScheduleParentFragment>(home).requireView().findViewById<View>(R.id.schedule_parent_fab)
        // The click is repeated until performClick returns true, which means a listener handled
        // it.
        assertTrue(waitFor { fab.performClick() })
        val editor = TestApp.shown<EditWeeksScheduleKotlin>(home).requireView()
        val friday = editor.findViewById<View>(R.id.fri)
        val save = home.supportActionBar!!.customView.findViewById<View>(R.id.prog_button_but)
        friday.findViewById<View>(R.id.start).performClick()
        friday.findViewById<View>(R.id.end).performClick()

        // Without a week range nothing is saved.
        save.performClick()
        assertTrue(waitFor(10) { SnackbarManager.getCurrentSnackbar()?.text == home.getString(R.string.schedule_start_week_is_not_set) })
        assertEquals(null, astridsWeek(thisYear, thisWeek))

        // Opening the week picker sets both ends of the range to this week.
        editor.findViewById<View>(R.id.startweek).performClick()
        save.performClick()
        assertTrue(waitFor { astridsWeek(thisYear, thisWeek) != null })
        // Index 4 of the drop-off array is Friday; any HH:MM value is accepted.
        assertTrue(astridsWeek(thisYear, thisWeek)!!.getJSONArray(0).getString(4).matches(Regex("\\d\\d:\\d\\d")))
        TestApp.screenshot(home, "schedule-several-weeks")
    }

    @Test
    fun guardianOfTwoCopiesTheScheduleToTheSibling() = TestApp.withModule(*MODULE) {
        // Robin Lind (seeded) is the guardian of Bo and Dani, at one school; each has a week of its own.
        val kids = listOf("kid-2", "kid-4").map { TestApp.query("kids", JSONObject().put("seed_key", it)).first().getString("objectId") }
        // Finds a child's row for next week's year, or null if the child has none.
        fun row(kid: String) = TestApp.query("kids_schedule", JSONObject().put("year", year.toString())
            .put("kid_owner", JSONObject().put("__type", "Pointer").put("className", "kids").put("objectId", kid))).firstOrNull()
        kids.forEachIndexed { i, kid ->
            val times = JSONObject().put("w_$week", org.json.JSONArray("[[\"0${7 + i}:00\",null,null,null,null],[\"1${5 + i}:00\",null,null,null,null]]"))
            val id = row(kid)?.getString("objectId")
            // An existing row is updated in place; otherwise a new one is posted with year,
            // dest_type 0, school and child pointer.
            if (id != null) TestApp.backend("PUT", "classes/kids_schedule/$id", times)
            else TestApp.backend("POST", "classes/kids_schedule", times.put("year", year.toString()).put("dest_type", 0).put("school", "sunflower-preschool")
                .put("kid_owner", JSONObject().put("__type", "Pointer").put("className", "kids").put("objectId", kid)))
        }
        val home = TestApp.signIn("guardian2@example.com", "guardian-pass-2")
        // The home page has loaded the guardian's children.
        assertTrue(waitFor { home.getSharedPreferences("1002", 0).getStringSet("kids_id", null)?.size == 2 })
        TestApp.tapTile(home, home.getString(R.string.tyra_schedule_module))
        val weeks = TestApp.shown<ScheduleParentFragment>(home)
        // Reads the fragment's private fields by reflection.
        val field = { name: String -> ScheduleParentFragment::class.java.getDeclaredField(name).apply { isAccessible = true } }
        // This is the child the weeks screen currently shows; the sibling is the other seeded
        // child.
        val shown = field("mKidObjId").get(weeks) as String
        val sibling = kids.single { it != shown }
        // The copy action is offered, as the guardian has two children at the school.
        assertTrue(waitFor { (field("mCopyBtn").get(weeks) as android.view.MenuItem?)?.isVisible == true })
        // Dispatches the copy item as if it had been tapped in the options menu.
        home.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, field("mCopyBtn").get(weeks) as android.view.MenuItem)
        val copy = TestApp.shown<ScheduleCopyFragment>(home).requireView()
        val button = copy.findViewById<View>(R.id.copy_kids_prog_btn)
        // No child chosen: refused.
        button.performClick()
        assertTrue(waitFor(10) { SnackbarManager.getCurrentSnackbar()?.text == home.getString(R.string.schedule_no_child_chosen) })

        val children = copy.findViewById<RecyclerView>(R.id.copy_kids_recycler_view)
        assertTrue(waitFor { children.findViewHolderForAdapterPosition(0) != null })
        // With two children, the first row of the copy list is taken to be the sibling.
        children.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        button.performClick()
        // Passes once the sibling's week, compared as JSON text, equals the shown child's week.
        assertTrue(waitFor { row(sibling)?.optJSONArray("w_$week")?.toString() == row(shown)!!.getJSONArray("w_$week").toString() })
        TestApp.screenshot(home, "schedule-copied")
    }

    @Test
    fun guardianOfTwoTapsTheSiblingTwiceQuickly() = TestApp.withModule(*MODULE) {
        // Each child has a schedule row, so the copy action opens.
        listOf("kid-2", "kid-4").forEach { key ->
            val kid = TestApp.pointer("kids", TestApp.query("kids", JSONObject().put("seed_key", key)).first().getString("objectId"))
            // An empty row is created only when the child has none for the year.
            if (TestApp.query("kids_schedule", JSONObject().put("year", year.toString()).put("kid_owner", kid)).isEmpty())
                TestApp.backend("POST", "classes/kids_schedule", JSONObject().put("year", year.toString()).put("dest_type", 0).put("school", "sunflower-preschool").put("kid_owner", kid))
        }
        val home = TestApp.signIn("guardian2@example.com", "guardian-pass-2")
        assertTrue(waitFor { home.getSharedPreferences("1002", 0).getStringSet("kids_id", null)?.size == 2 })
        TestApp.tapTile(home, home.getString(R.string.tyra_schedule_module))
        val weeks = TestApp.shown<ScheduleParentFragment>(home)
        val copyBtn = ScheduleParentFragment::class.java.getDeclaredField("mCopyBtn").apply { isAccessible = true }
        assertTrue(waitFor { (copyBtn.get(weeks) as android.view.MenuItem?)?.isVisible == true })
        home.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, copyBtn.get(weeks) as android.view.MenuItem)
        val children = TestApp.shown<ScheduleCopyFragment>(home).requireView().findViewById<RecyclerView>(R.id.copy_kids_recycler_view)
        assertTrue(waitFor { children.findViewHolderForAdapterPosition(0) != null })
        // The second tap comes before the list is laid out again; the sibling stays picked.
        val row = children.findViewHolderForAdapterPosition(0)!!.itemView
        row.performClick()
        // Both clicks land before any layout pass runs.
        row.performClick()
        // A visible status image marks the row as picked, so the second tap must not have undone
        // the first.
        assertTrue(waitFor { children.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.menu_child_list_item_status_image_view)?.visibility == View.VISIBLE })
    }

    @Test
    fun staffOpensADayOfTheChildrensOverview() = TestApp.withModule(*MODULE) {
        // The school has closed this week (the overview's first), as the admin does in the locked weeks.
        val now = LocalDate.now()
        val lock = TestApp.query("lock_schedule", JSONObject().put("seed_key", "lock-schedule")).single()
        // The lock row keeps, under y_<year>, an object keyed by week number; closed true marks
        // that week closed.
        val key = "y_" + now.get(IsoFields.WEEK_BASED_YEAR)
        TestApp.backend("PUT", "classes/lock_schedule/" + lock.getString("objectId"), JSONObject().put(key,
            JSONObject().put(now.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR).toString(), JSONObject().put("closed", true))))
        try {
            val home = TestApp.signIn(TestApp.STAFF)
            TestApp.tapTile(home, home.getString(R.string.tyra_schedule_module))
            TestApp.shown<lansatro.ScheduleChooseWhichFragment>(home).requireView().findViewById<View>(R.id.main_choose_schedule_children_card).performClick()
            val days = TestApp.shown<ScheduleTeacherFragment>(home).requireView().findViewById<RecyclerView>(R.id.fragment_schedule_list)
            // Waits until the overview has at least one day row laid out.
            assertTrue(waitFor { (days.adapter?.itemCount ?: 0) > 0 && days.findViewHolderForAdapterPosition(0) != null })
            val closed = home.getString(R.string.schedule_week_closed)
            // The first row is this week, so it must show the closed label.
            assertTrue(waitFor { closed in TestApp.texts(days.findViewHolderForAdapterPosition(0)!!.itemView) })
            TestApp.screenshot(home, "schedule-staff-overview")
            days.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.teacher_overview_item_background).performClick()
            val kids = TestApp.shown<WeekOverviewFragment>(home).requireView()
            // Each child of the school is listed under the department's header, on a closed day.
            assertTrue(waitFor { listOf("Astrid B", "Cleo H", closed).all { TestApp.texts(kids).contains(it) } })
            TestApp.screenshot(home, "schedule-staff-day")
        } finally {
            // Restores the year entry that was read before the test, or removes the key with a
            // Delete op if there was none.
            TestApp.backend("PUT", "classes/lock_schedule/" + lock.getString("objectId"),
                JSONObject().put(key, lock.optJSONObject(key) ?: JSONObject().put("__op", "Delete")))
        }
    }

    /**
     * Deletes the week's column from every kids_schedule row of that year, not only the seeded
     * child's row.
     */
    private fun clearWeek(year: Int, week: Int) =
        TestApp.query("kids_schedule", JSONObject().put("year", year.toString())).forEach {
            TestApp.backend("PUT", "classes/kids_schedule/" + it.getString("objectId"), JSONObject().put("w_$week", JSONObject().put("__op", "Delete")))
        }

    companion object {
        val MODULE = arrayOf("scheduleModAndroid", "scheduleModAndroidTeacher")

        /** The row of [week] in a child's (or staff member's) weeks, once the weeks have loaded. */
        fun weekRow(list: RecyclerView, week: Int): View {
            // Holds the row last examined, which is returned once a match is found.
            var row: View? = null
            assertTrue("week $week", waitFor {
                for (i in 0 until (list.adapter?.itemCount ?: 0)) {
                    list.scrollToPosition(i)
                    // Each position is scrolled to, then the list is measured and laid out by hand
                    // at its current size; with the looper paused no layout pass runs, so
                    // off-screen rows would have no view holder.
                    list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
                    list.layout(list.left, list.top, list.right, list.bottom)
                    row = list.findViewHolderForAdapterPosition(i)?.itemView
                    val tag = row?.findViewById<View>(R.id.background)?.tag
                    // The background view's tag carries the row's week, read through getWeekNumber
                    // by reflection and compared with the wanted week.
                    if (tag != null && tag.javaClass.getMethod("getWeekNumber").also { it.isAccessible = true }.invoke(tag) == week) return@waitFor true
                }
                false
            })
            // Reached only after waitFor returned true, so row is the matching one.
            return row!!
        }
    }
}
