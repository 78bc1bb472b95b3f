package schedule

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.nispok.snackbar.SnackbarManager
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
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor

/** Children's schedules (JOBS.md "schedule"); the sold module is switched on for each test and off after. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class ScheduleJobsTest {
    private val school = TestApp.query("schools", JSONObject().put("seed_key", "school")).first().getString("objectId")
    private val astrid = TestApp.query("kids", JSONObject().put("seed_key", "kid-1")).first().getString("objectId")
    private val next = LocalDate.now().plusWeeks(1)
    private val week = next.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
    private val year = next.get(IsoFields.WEEK_BASED_YEAR)

    @Before fun switchOn() = switch(true)
    @After fun switchOff() = switch(false)

    private fun switch(on: Boolean) {
        TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("scheduleModAndroid", on).put("scheduleModAndroidTeacher", on))
    }

    private fun astridsWeek(): org.json.JSONArray? = TestApp.query("kids_schedule", JSONObject()
        .put("kid_owner", JSONObject().put("__type", "Pointer").put("className", "kids").put("objectId", astrid))
        .put("year", year.toString())).firstOrNull()?.optJSONArray("w_$week")

    @Test
    fun guardianEditsNextWeekAndSeesIt() {
        TestApp.query("kids_schedule", JSONObject().put("year", year.toString())).forEach {
            TestApp.backend("PUT", "classes/kids_schedule/" + it.getString("objectId"), JSONObject().put("w_$week", JSONObject().put("__op", "Delete")))
        }
        val home = TestApp.signIn(TestApp.GUARDIAN)
        openTile(home, R.string.tyra_schedule_module)
        val list = fragment<ScheduleParentFragment>(home).requireView().findViewById<RecyclerView>(R.id.list)
        weekRow(list, week).findViewById<View>(R.id.background).performClick()
        val editor = fragment<EditWeekScheduleKotlin>(home)
        val monday = editor.requireView().findViewById<View>(R.id.mon)
        val save = home.supportActionBar!!.customView.findViewById<View>(R.id.prog_button_but)

        // Drop-off without pick-up is refused, nothing is saved.
        monday.findViewById<View>(R.id.start).performClick()
        assertTrue(waitFor(5) { save.isEnabled })
        save.performClick()
        assertTrue(waitFor(10) { SnackbarManager.getCurrentSnackbar()?.text == home.getString(R.string.schedule_pickup_and_dropoff, home.getString(R.string.schedule_monday)) })
        assertEquals(null, astridsWeek())

        monday.findViewById<View>(R.id.end).performClick()
        save.performClick()
        assertTrue(waitFor { astridsWeek() != null })
        val saved = astridsWeek()!!
        assertEquals("08:00", saved.getJSONArray(0).getString(0))
        assertEquals("16:00", saved.getJSONArray(1).getString(0))
        // Back on the child's weeks, the week shows the times.
        assertTrue(waitFor { home.supportFragmentManager.fragments.none { it is EditWeekScheduleKotlin } })
        assertTrue(waitFor { texts(weekRow(list, week)).contains("08:00") })
        TestApp.screenshot(home, "schedule-parent-weeks")
    }

    @Test
    fun staffOpensADayOfTheChildrensOverview() {
        val home = TestApp.signIn(TestApp.STAFF)
        openTile(home, R.string.tyra_schedule_module)
        fragment<lansatro.ScheduleChooseWhichFragment>(home).requireView().findViewById<View>(R.id.main_choose_schedule_children_card).performClick()
        val days = fragment<ScheduleTeacherFragment>(home).requireView().findViewById<RecyclerView>(R.id.fragment_schedule_list)
        assertTrue(waitFor { (days.adapter?.itemCount ?: 0) > 0 && days.findViewHolderForAdapterPosition(0) != null })
        days.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.teacher_overview_item_background).performClick()
        val kids = fragment<WeekOverviewFragment>(home).requireView()
        // Each child of the school is listed under the department's header.
        assertTrue(waitFor { listOf("Astrid B", "Cleo H").all { texts(kids).contains(it) } })
        TestApp.screenshot(home, "schedule-staff-day")
    }

    companion object {
        inline fun <reified T : Fragment> fragment(home: FirstPageActivity): T {
            assertTrue(T::class.java.simpleName, waitFor { home.supportFragmentManager.fragments.any { it is T && it.isResumed && it.view != null } })
            return home.supportFragmentManager.fragments.filterIsInstance<T>().last()
        }

        fun texts(view: View): List<String> = if (view is android.view.ViewGroup)
            (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else listOfNotNull((view as? TextView)?.text?.toString())

        /** The row of [week] in a child's (or staff member's) weeks, once the weeks have loaded. */
        fun weekRow(list: RecyclerView, week: Int): View {
            var row: View? = null
            assertTrue("week $week", waitFor {
                for (i in 0 until (list.adapter?.itemCount ?: 0)) {
                    list.scrollToPosition(i)
                    list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
                    list.layout(list.left, list.top, list.right, list.bottom)
                    row = list.findViewHolderForAdapterPosition(i)?.itemView
                    val tag = row?.findViewById<View>(R.id.background)?.tag
                    if (tag != null && tag.javaClass.getMethod("getWeekNumber").also { it.isAccessible = true }.invoke(tag) == week) return@waitFor true
                }
                false
            })
            return row!!
        }

        /** Taps the home page's module tile labelled [label]. */
        fun openTile(home: FirstPageActivity, label: Int) {
            val text = home.getString(label)
            var tile: View? = null
            assertTrue("tile $text", waitFor {
                val grid = home.findViewById<RecyclerView>(R.id.menu_icons_recycler_view)
                for (i in 0 until (grid?.adapter?.itemCount ?: 0)) {
                    grid!!.scrollToPosition(i)
                    grid.measure(View.MeasureSpec.makeMeasureSpec(grid.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(grid.height, View.MeasureSpec.EXACTLY))
                    grid.layout(grid.left, grid.top, grid.right, grid.bottom)
                    tile = (0 until grid.childCount).map { grid.getChildAt(it) }
                        .firstOrNull { it.findViewById<TextView>(R.id.menu_grid_item_label)?.text?.toString() == text }
                    if (tile != null) break
                }
                tile != null
            })
            tile!!.findViewById<View>(R.id.menu_grid_item_image_holder).performClick()
        }
    }
}
