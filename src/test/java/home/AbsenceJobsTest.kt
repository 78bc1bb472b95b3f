/*
 * Exercises absence reports. A guardian reports, edits, deletes and reports back their own child.
 * Staff, or the admin, work on a child from the overview, covering the overlap check, reminders,
 * confirmation, the history calendar and the history list. Each test first clears the seeded
 * child's absence state through the backend, seeds absence_log rows where needed, drives the
 * screens, and then polls the backend with waitFor. Every test clears the child again in a finally
 * block, so a failed run leaves no logs and no sick flag behind. Absence rows point at the child
 * and the school in the backend's pointer form: type, class name and objectId.
 */
package home

import absence.AbsenceAddAndEditDialog
import absence.AbsenceHistoryCalendarDialog
import absence.AbsenceHistoryItemDialog
import com.prolificinteractive.materialcalendarview.CalendarDay
import absence.screens.child.AbsenceChildFragment
import absence.screens.overview.AbsenceOverviewFragment
import absence.screens.select_child.SelectChildAbsenceFragment
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import java.time.LocalDate
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor

/** Absence reports: the guardian's own child, and staff for any child from the overview. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class AbsenceJobsTest {

    /**
     * Matches every absence_log row whose kid field equals the whole pointer object for this
     * child.
     */
    private fun logsOf(kidId: String) =
        TestApp.query("absence_log", JSONObject().put("kid", JSONObject().put("__type", "Pointer").put("className", "kids").put("objectId", kidId)))

    /**
     * Resets the child to having no absence. It deletes each of the child's logs one by one, sets
     * kidSick to false, and removes the absenceLog field with a Delete operation.
     */
    private fun clear(kidId: String) {
        logsOf(kidId).forEach { TestApp.backend("DELETE", "classes/absence_log/" + it.getString("objectId")) }
        TestApp.backend("PUT", "classes/kids/$kidId", JSONObject().put("kidSick", false)
            .put("absenceLog", JSONObject().put("__op", "Delete")))
    }

    /** An active absence of the child from [start] for three days, as the backend keeps one. */
    private fun activeAbsence(kidId: String, start: LocalDate): String {
        val school = TestApp.query("schools").first().getString("objectId")
        // The end date is two days after the start, so a start of today gives a log covering
        // today, tomorrow and the day after.
        val log = TestApp.backend("POST", "classes/absence_log", JSONObject()
            .put("kid", JSONObject().put("__type", "Pointer").put("className", "kids").put("objectId", kidId))
            .put("school_pointer", JSONObject().put("__type", "Pointer").put("className", "schools").put("objectId", school))
            .put("startDate", start.toString()).put("endDate", start.plusDays(2).toString())
            .put("info", "flu").put("confirmed", false)).getString("objectId")
        // The child row is then flagged sick and pointed at the new log, which the tests below
        // rely on to show the current absence's buttons.
        TestApp.backend("PUT", "classes/kids/$kidId", JSONObject().put("kidSick", true)
            .put("absenceLog", JSONObject().put("__type", "Pointer").put("className", "absence_log").put("objectId", log)))
        return log
    }

    /**
     * Returns null once the row is gone, which the deletion checks rely on; singleOrNull also
     * gives null if more than one row matches.
     */
    private fun log(id: String) = TestApp.query("absence_log", JSONObject().put("objectId", id)).singleOrNull()

    /** Opens "Report absence" on the child's screen and saves it as it stands. */
    private fun reportAbsence(home: FirstPageActivity, child: AbsenceChildFragment): AbsenceAddAndEditDialog {
        // The button must be both shown and enabled before it is clicked. The dialog it opens is
        // returned for the caller to submit.
        val button = child.requireView().findViewById<View>(R.id.new_registration_button)
        assertTrue(waitFor { button.isShown && button.isEnabled })
        button.performClick()
        return TestApp.shown<AbsenceAddAndEditDialog>(home)
    }

    @Test
    fun guardianReportsTheChildAbsentFromTheAbsenceTile() {
        val kid = HomeScreens.kidId("Astrid Berg")
        // The child is cleared before the test as well as after, so logs left by an earlier run
        // cannot satisfy the checks.
        clear(kid)
        try {
            val home = TestApp.signIn(TestApp.GUARDIAN)
            TestApp.tapTile(home, home.getString(R.string.tyra_parent_sick_module))
            val child = TestApp.shown<AbsenceChildFragment>(home)
            val dialog = reportAbsence(home, child)
            TestApp.screenshot(home, "home-absence-child")
            // The dialog is submitted with its default values, and the only stored log must start
            // today.
            dialog.requireView().findViewById<View>(R.id.positive_button).performClick()
            assertTrue(waitFor { logsOf(kid).isNotEmpty() })
            assertEquals(LocalDate.now().toString(), logsOf(kid).single().getString("startDate"))
        } finally {
            clear(kid)
        }
    }

    @Test
    fun staffReportsAChildAbsentFromTheOverviewAndAnOverlappingPastAbsenceIsRefused() {
        val kid = HomeScreens.kidId("Dani Ek")
        clear(kid)
        val school = TestApp.query("schools").first().getString("objectId")
        val today = LocalDate.now()
        // Seeds an absence from three days ago up to yesterday for the overlap check below.
        TestApp.backend("POST", "classes/absence_log", JSONObject()
            .put("kid", JSONObject().put("__type", "Pointer").put("className", "kids").put("objectId", kid))
            .put("school_pointer", JSONObject().put("__type", "Pointer").put("className", "schools").put("objectId", school))
            .put("startDate", today.minusDays(3).toString()).put("endDate", today.minusDays(1).toString())
            .put("info", "earlier").put("confirmed", false))
        try {
            val home = TestApp.signIn(TestApp.STAFF)
            TestApp.tapTile(home, home.getString(R.string.tyra_parent_sick_module))
            val overview = TestApp.shown<AbsenceOverviewFragment>(home)
            overview.requireView().findViewById<View>(R.id.choose_children_button).performClick()
            val select = TestApp.shown<SelectChildAbsenceFragment>(home)
            // The child list fills in after the screen shows, so the test waits for the child's
            // name before tapping it.
            assertTrue(waitFor { HomeScreens.viewWithText(select.requireView(), "Dani Ek") != null })
            HomeScreens.clickText(select.requireView(), "Dani Ek")
            val child = TestApp.shown<AbsenceChildFragment>(home)

            // A past absence over yesterday overlaps the one already there: refused, nothing saved.
            val history = child.requireView().findViewById<View>(R.id.create_history_button)
            assertTrue(waitFor { history.isShown })
            history.performClick()
            val past = TestApp.shown<AbsenceAddAndEditDialog>(home)
            // Submitted with its default values, the past absence overlaps the seeded one.
            past.requireView().findViewById<View>(R.id.positive_button).performClick()
            // waitFor with a condition that never holds serves only as a pause here; its result is
            // ignored.
            waitFor(1) { false }
            assertEquals(home.getString(R.string.absence_overlaps_other_absence),
                past.requireView().findViewById<TextInputLayout>(R.id.absence_start_date_input_layout).error?.toString())
            // Only the seeded log may exist after the refusal.
            assertEquals(1, logsOf(kid).size)
            past.dismiss()

            // A new absence starting today falls after the seeded range, which ended yesterday, so
            // it is stored and the count becomes two.
            reportAbsence(home, child).requireView().findViewById<View>(R.id.positive_button).performClick()
            // The backend saves the log first, then marks the child absent.
            assertTrue(waitFor { logsOf(kid).size == 2 &&
                TestApp.query("kids", JSONObject().put("objectId", kid)).single().getBoolean("kidSick") })
        } finally {
            clear(kid)
        }
    }

    @Test
    fun staffRemindsConfirmsViewsTheHistoryMovesAnAbsenceToHistoryAndDeletesAPastOne() {
        val kid = HomeScreens.kidId("Astrid Berg")
        clear(kid)
        // A closed absence from nine to eight days ago, which must outlive the deletion at the end
        // of the test.
        val past = TestApp.backend("POST", "classes/absence_log", JSONObject()
            .put("kid", JSONObject().put("__type", "Pointer").put("className", "kids").put("objectId", kid))
            .put("school_pointer", JSONObject().put("__type", "Pointer").put("className", "schools")
                .put("objectId", TestApp.query("schools").first().getString("objectId")))
            .put("startDate", LocalDate.now().minusDays(9).toString()).put("endDate", LocalDate.now().minusDays(8).toString())
            .put("info", "cold").put("confirmed", false)).getString("objectId")
        val log = activeAbsence(kid, LocalDate.now())
        // Counts push_log rows of type ur_push whose JSON text mentions absence_reminder. The
        // count taken before the tap is the baseline, so older rows do not matter and exactly one
        // new reminder is expected.
        val reminders = { TestApp.query("push_log", JSONObject().put("type", "ur_push")).count { "absence_reminder" in it.toString() } }
        val before = reminders()
        try {
            // The administrator is staff too, and the one who may edit past absences.
            val home = TestApp.signIn(TestApp.ADMIN)
            TestApp.tapTile(home, home.getString(R.string.tyra_parent_sick_module))
            val overview = TestApp.shown<AbsenceOverviewFragment>(home)
            assertTrue(waitFor { overview.view?.let { HomeScreens.viewWithText(it, "Astrid Berg") } != null })
            HomeScreens.clickText(overview.requireView(), "Astrid Berg")
            val child = TestApp.shown<AbsenceChildFragment>(home).requireView()
            val reminder = child.findViewById<View>(R.id.send_reminder_fab)
            assertTrue(waitFor { reminder.isShown })

            reminder.performClick()
            assertTrue(waitFor { reminders() == before + 1 })

            // The calendar is opened from the activity's options menu.
            shadowOf(home).clickMenuItem(R.id.calendar_button)
            val calendar = TestApp.shown<AbsenceHistoryCalendarDialog>(home)
            TestApp.screenshot(home, "home-absence-calendar")
            // Today's day on the calendar opens that absence.
            fun days(v: View): List<View> = if (v.javaClass.simpleName == "DayView") listOf(v)
                else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { days(g.getChildAt(it)) } } ?: emptyList()
            // days collects, depth first, every view whose class simple name is DayView. Of those,
            // only shown days are kept, so days of hidden months are left out. Each day's getDate
            // is called by reflection, with access forced, and compared with CalendarDay.today().
            // first throws if no shown day is today.
            days(calendar.requireView()).first { it.isShown && it.javaClass.getMethod("getDate").apply { isAccessible = true }.invoke(it) == CalendarDay.today() }.performClick()
            // Tapping today's day must open the absence item dialog; that dialog and the calendar
            // are then closed.
            TestApp.shown<AbsenceHistoryItemDialog>(home).dismiss()
            calendar.dismiss()

            // Confirming asks for approval in an alert, and only after that does the log's
            // confirmed flag turn true.
            child.findViewById<View>(R.id.confirm_fab).performClick()
            waitFor(1) { false }
            HomeScreens.confirmAlert()
            assertTrue(waitFor { log(log)?.optBoolean("confirmed") == true })

            // Moving the absence to history clears the child's sick flag but keeps the log row.
            child.findViewById<View>(R.id.absence_menu_button).performClick()
            waitFor(1) { false }
            HomeScreens.pickFromPopup(home.getString(R.string.absence_move_to_history))
            HomeScreens.confirmAlert()
            assertTrue(waitFor { !TestApp.query("kids", JSONObject().put("objectId", kid)).single().optBoolean("kidSick") })
            assertTrue(log(log) != null)

            // The history lists the moved absence beside the past one once it is reloaded.
            val history = child.findViewById<android.view.ViewGroup>(R.id.history_recycler_view)
            var pastMenu: View? = null
            // pastMenu is assigned again on every attempt. The wait needs two history rows, the
            // moved log and the seeded past one, plus a shown menu button. findViewById returns
            // the first match under the child's view.
            assertTrue(waitFor { pastMenu = child.findViewById(R.id.history_item_menu_button); history.childCount == 2 && pastMenu?.isShown == true })
            pastMenu!!.performClick()
            waitFor(1) { false }
            HomeScreens.pickFromPopup(home.getString(R.string.tyra_remove))
            HomeScreens.confirmAlert()
            // The newest absence in the history (the one just moved there) is deleted.
            assertTrue(waitFor { log(log) == null })
            // The seeded past absence must be untouched.
            assertTrue(log(past) != null)
        } finally {
            clear(kid)
        }
    }

    @Test
    fun historyKeepsOneBottomMarginAfterANewReport() {
        val kid = HomeScreens.kidId("Astrid Berg")
        clear(kid)
        // One past absence, so the history starts with a single row.
        TestApp.backend("POST", "classes/absence_log", JSONObject()
            .put("kid", JSONObject().put("__type", "Pointer").put("className", "kids").put("objectId", kid))
            .put("school_pointer", JSONObject().put("__type", "Pointer").put("className", "schools")
                .put("objectId", TestApp.query("schools").first().getString("objectId")))
            .put("startDate", LocalDate.now().minusDays(9).toString()).put("endDate", LocalDate.now().minusDays(8).toString())
            .put("info", "cold").put("confirmed", false))
        try {
            val home = TestApp.signIn(TestApp.GUARDIAN)
            TestApp.tapTile(home, home.getString(R.string.tyra_parent_sick_module))
            val child = TestApp.shown<AbsenceChildFragment>(home)
            val history = child.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.history_recycler_view)
            assertTrue(waitFor { history.childCount == 1 })
            reportAbsence(home, child).requireView().findViewById<View>(R.id.positive_button).performClick()
            assertTrue(waitFor { logsOf(kid).size == 2 })
            // A pause after the second log appears, so the history can be redrawn before the
            // margin is measured.
            waitFor(2) { false }
            // The space below the last absence in the history is one margin, however often the screen was redrawn.
            val last = history.getChildAt(history.childCount - 1)
            // getBottomDecorationHeight reads the bottom inset that all item decorations together
            // added to the view. The last row must carry exactly the expected value; a decoration
            // added again on each redraw would push it higher.
            assertEquals(300, history.layoutManager!!.getBottomDecorationHeight(last))
        } finally {
            clear(kid)
        }
    }

    @Test
    fun guardianEditsAndDeletesAnAbsenceAndReportsTheChildBack() {
        val kid = HomeScreens.kidId("Astrid Berg")
        clear(kid)
        // A current absence starting today makes the screen offer the edit button.
        val log = activeAbsence(kid, LocalDate.now())
        try {
            val home = TestApp.signIn(TestApp.GUARDIAN)
            TestApp.tapTile(home, home.getString(R.string.tyra_parent_sick_module))
            val child = TestApp.shown<AbsenceChildFragment>(home).requireView()
            val edit = child.findViewById<View>(R.id.edit_fab)
            assertTrue(waitFor { edit.isShown })

            edit.performClick()
            val dialog = TestApp.shown<AbsenceAddAndEditDialog>(home).requireView()
            dialog.findViewById<android.widget.EditText>(R.id.absence_info_input_edit_text).setText("fever")
            // Submits the edit; only the info text is changed, and the same log row must carry it.
            dialog.findViewById<View>(R.id.positive_button).performClick()
            assertTrue(waitFor { log(log)?.optString("info") == "fever" })

            child.findViewById<View>(R.id.absence_menu_button).performClick()
            waitFor(1) { false }
            // Delete from the absence menu, once confirmed in the alert, removes the log row.
            HomeScreens.pickFromPopup(home.getString(R.string.delete))
            HomeScreens.confirmAlert()
            assertTrue(waitFor { log(log) == null })

            // A new absence from today, then the child is back: it ends today and goes to the history.
            reportAbsence(home, TestApp.shown<AbsenceChildFragment>(home)).requireView().findViewById<View>(R.id.positive_button).performClick()
            // The child fragment is looked up again for the new report, and the only log present
            // afterwards is that report.
            assertTrue(waitFor { logsOf(kid).size == 1 })
            val reported = logsOf(kid).single().getString("objectId")
            // The report-back button acts on that report. It must gain reportedBackBy and an end
            // date of today.
            val reportBack = child.findViewById<View>(R.id.report_back_fab)
            assertTrue(waitFor { reportBack.isShown })
            reportBack.performClick()
            waitFor(1) { false }
            HomeScreens.confirmAlert()
            assertTrue(waitFor { log(reported)?.has("reportedBackBy") == true })
            assertEquals(LocalDate.now().toString(), log(reported)!!.getString("endDate"))
        } finally {
            clear(kid)
        }
    }
}
