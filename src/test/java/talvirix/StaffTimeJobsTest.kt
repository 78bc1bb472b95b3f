/*
 * Robolectric UI tests that drive the staff check-in screens against the test backend through
 * TestApp, with the named modules switched on around each test. The seeded staff user's log rows
 * are written and deleted directly by backend requests, while the screens are driven by clicks,
 * dispatched touches and picker changes and checked by polling with waitFor under the paused
 * looper. logSamsDay clears those rows and seeds one check-in and one linked check-out for the
 * last weekday before today, which the My logs and admin statistics tests then find on screen. The
 * check-in test instead starts from no rows and checks the single row the app saves.
 */
package talvirix

import admin.AdminJobsTest.Companion.openOption
import admin.SuperUserMenuOption
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor
import talvirix.dialogs.edit_note_deviation.StaffEditNoteDeviationDialog
import talvirix.dialogs.staff_check_dialog.StaffCheckDialog
import talvirix.dialogs.staff_edit_log.StaffLogEditDialog
import talvirix.dialogs.staff_own_filter.StaffLogOwnFilterDialog
import talvirix.screens.edit.StaffLogEditFragment
import talvirix.screens.overview.StaffLogsOverviewFragment
import talvirix.screens.my_logs.StaffLogMyLogsFragment
import talvirix.screens.my_logs_detail.StaffLogMyLogsDetailFragment
import talvirix.screens.page.StaffLogPagingFragment
import talvirix.screens.stat.StaffLogsStatisticsFragment

/** Staff time (JOBS.md "talvirix"); the staff check-in module is switched on for each test and off after. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class StaffTimeJobsTest {
    /**
     * Looked up when JUnit builds the test instance, which happens again for each test, before the
     * test body and its module switch run; first() throws if the seeded user is missing.
     */
    private val sam = TestApp.query("_User", JSONObject().put("seed_key", "user-staff")).first().getString("objectId")
    /**
     * A pointer object to the user's _User row. It serves both as the query filter for that user's
     * talvirix rows and, once copied, as the base of new rows.
     */
    private val samsLogs = JSONObject().put("user", JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId", sam))
    /** The school's zone, in which the app saves times; "today" is the device's, as the app reads it. */
    private val zone = ZoneId.of("Europe/Stockholm")

    /**
     * Deletes each talvirix row the query returns for the user with one request per row, so a test
     * that calls it starts without that user's logs.
     */
    private fun clearSamsLogs() = TestApp.query("talvirix", samsLogs).forEach { TestApp.backend("DELETE", "classes/talvirix/" + it.getString("objectId")) }

    /**
     * Wraps an instant as a backend date object; Instant.toString gives ISO-8601 in UTC, ending in
     * Z.
     */
    private fun date(instant: Instant) = JSONObject().put("__type", "Date").put("iso", instant.toString())

    /** Sam worked 08:00-16:00 on the last weekday before today (the statistics run to yesterday); returns that day. */
    private fun logSamsDay(): LocalDate {
        clearSamsLogs()
        // Walks back from yesterday to the first day with ISO weekday 1 to 5. Run on a Monday, it
        // skips Sunday (7) and Saturday (6) and returns Friday.
        val day = generateSequence(LocalDate.now().minusDays(1)) { it.minusDays(1) }.first { it.dayOfWeek.value <= 5 }
        // The copy through toString leaves the shared samsLogs untouched. Note that date is UTC
        // midnight of the day, while the timestamps below are school-zone times.
        val base = JSONObject(samsLogs.toString()).put("school", "sunflower-preschool")
            .put("school_pointer", JSONObject().put("__type", "Pointer").put("className", "schools").put("objectId", TestApp.query("schools")[0].getString("objectId")))
            .put("date", date(day.atStartOfDay().toInstant(ZoneOffset.UTC)))
        // The check-in is posted first because its objectId becomes the check-out's log_chain.
        // 08:00 Stockholm time is stored as 06:00 UTC in summer time and 07:00 UTC otherwise.
        val checkIn = TestApp.backend("POST", "classes/talvirix", JSONObject(base.toString()).put("is_checked_in", true)
            .put("timestamp", date(day.atTime(8, 0).atZone(zone).toInstant()))).getString("objectId")
        // The check-out at 16:00 links back to the check-in, which makes an eight-hour day.
        TestApp.backend("POST", "classes/talvirix", JSONObject(base.toString()).put("is_checked_in", false).put("log_chain", checkIn)
            .put("timestamp", date(day.atTime(16, 0).atZone(zone).toInstant())))
        return day
    }

    /** Sam signs in and taps the staff-time card; without a personal identity number the app asks for it first, and Sam goes back. */
    private fun signInToStaffTime(): FirstPageActivity {
        val home = TestApp.signIn(TestApp.STAFF)
        val card = home.findViewById<View>(R.id.menu_checking_staff)
        assertTrue(waitFor { card.isShown })
        card.performClick()
        // Reads the user row fresh from the backend. Only when it has no user_nin does the test
        // expect the identity-number screen, and then it leaves that screen with back.
        if (!TestApp.query("_User", JSONObject().put("seed_key", "user-staff")).first().has("user_nin")) {
            TestApp.shown<settings.screens.nin.UserNinFragment>(home)
            home.onBackPressed()
        }
        return home
    }

    /**
     * Clicks the card itself rather than using signInToStaffTime. It expects exactly two tabs,
     * staff first and My logs second, and selecting the second must move the pager to page 1.
     */
    @Test
    fun staffReachesMyLogsByItsTab() = TestApp.withModule("staffCheckingModAndroid") {
        val home = TestApp.signIn(TestApp.STAFF)
        val card = home.findViewById<View>(R.id.menu_checking_staff)
        assertTrue(waitFor { card.isShown })
        card.performClick()
        val page = TestApp.shown<StaffLogPagingFragment>(home).requireView()
        val tabs = page.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf(home.getString(R.string.tyra_staff), home.getString(R.string.staff_log_my_logs)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(1)!!.select()
        assertTrue(waitFor { page.findViewById<ViewPager2>(R.id.pager).currentItem == 1 })
        TestApp.screenshot(home, "staff-time-my-logs")
    }

    /** Sam's logged day (08:00-16:00 on the last weekday) is in My logs, filtered From and To; its week opens with the day's times. */
    @Test
    fun staffOpensAWeekOfMyLogs() = TestApp.withModule("staffCheckingModAndroid") {
        val day = logSamsDay()
        val home = signInToStaffTime()
        TestApp.shown<StaffLogPagingFragment>(home).requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val myLogs = TestApp.shown<StaffLogMyLogsFragment>(home).requireView()
        // The filter: From two days before the logged day, then To (each tapped where its word is) the day.
        myLogs.findViewById<View>(R.id.filterHolder).performClick()
        val dialog = TestApp.shown<StaffLogOwnFilterDialog>(home)
        val filter = dialog.requireView()
        val picker = filter.findViewById<android.widget.DatePicker>(R.id.staff_log_own_filter_dialog_date_picker)
        // DatePicker.updateDate takes a zero-based month, so March (monthValue 3) is passed as 2.
        // The waitFor with a never-true condition only serves as a short pause.
        fun pick(date: LocalDate) { picker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth); waitFor(1) { false } }
        fun tap(id: Int) {
            // Reads the view's top-left corner in window coordinates; the touch lands 4 px inside
            // it on both axes.
            val at = IntArray(2).also { filter.findViewById<View>(id).getLocationInWindow(it) }
            val time = android.os.SystemClock.uptimeMillis()
            listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach {
                // DOWN and UP share one timestamp and point, and both go to the dialog window's
                // decor view, so the window dispatches them as a tap on whatever lies there.
                dialog.dialog!!.window!!.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, it, at[0] + 4f, at[1] + 4f, 0))
            }
            waitFor(1) { false }
        }
        // Both ends use the same picker, so each title is tapped before its date is picked; From
        // gets two days before the logged day and To gets the day itself.
        tap(R.id.staff_log_own_filter_dialog_from_title)
        pick(day.minusDays(2))
        tap(R.id.staff_log_own_filter_dialog_to_title)
        pick(day)
        filter.findViewById<View>(R.id.staff_log_own_filter_dialog_save_button).performClick()
        // The day without a leading zero, then the short month name in the default locale, then
        // the year, as the My logs header is expected to show them.
        val shown = java.time.format.DateTimeFormatter.ofPattern("d MMM yyyy")
        assertTrue(waitFor { myLogs.findViewById<TextView>(R.id.startDateText).text == shown.format(day.minusDays(2)) &&
            myLogs.findViewById<TextView>(R.id.endDateText).text == shown.format(day) })
        val weeks = myLogs.findViewById<RecyclerView>(R.id.statRecycler)
        // The week that holds the logged day shows its 08:00 check-in on the day's line.
        var week: View? = null
        // Assigning inside the waitFor keeps the found row for use after the wait. The first shown
        // week row whose texts contain 08:00 is taken.
        assertTrue(waitFor { week = (0 until weeks.childCount).map { weeks.getChildAt(it) }.firstOrNull { "08:00" in TestApp.texts(it) }; week != null })
        week!!.performClick()
        val days = TestApp.shown<StaffLogMyLogsDetailFragment>(home).requireView().findViewById<RecyclerView>(R.id.recycler)
        // Passes once any shown day row holds both the check-in and the check-out time.
        assertTrue(waitFor { (0 until days.childCount).map { TestApp.texts(days.getChildAt(it)) }.any { listOf("08:00", "16:00").all(it::contains) } })
        TestApp.screenshot(home, "staff-time-my-week")
    }

    @Test
    fun staffChecksInWithANote() = TestApp.withModule("staffCheckingModAndroid") {
        // Starting with no rows means the single() below finds exactly the row this check-in
        // creates.
        clearSamsLogs()
        val home = signInToStaffTime()
        val list = TestApp.shown<StaffLogsOverviewFragment>(home).requireView().findViewById<RecyclerView>(R.id.stafflog_recycler)
        var row: View? = null
        // The overview lists staff by full name; the wait holds until the user's row is laid out.
        assertTrue(waitFor { row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Sam Staff" in TestApp.texts(it) }; row != null })
        row!!.performClick()
        val check = TestApp.shown<StaffCheckDialog>(home).requireView()
        check.findViewById<View>(R.id.note_real_text).performClick()
        val note = TestApp.shown<StaffEditNoteDeviationDialog>(home).requireView()
        note.findViewById<TextView>(R.id.noteInput).text = "Dentist at 14"
        note.findViewById<View>(R.id.saveButton).performClick()
        // Waits until the saved note shows on the check dialog, so the check-in that follows
        // carries it.
        assertTrue(waitFor { check.findViewById<TextView>(R.id.note_real_text).text.toString() == "Dentist at 14" })
        check.findViewById<View>(R.id.checkInButton).performClick()

        assertTrue(waitFor { TestApp.query("talvirix", samsLogs).isNotEmpty() })
        // single() fails if the check-in wrote more than one row.
        val log = TestApp.query("talvirix", samsLogs).single()
        assertEquals("Dentist at 14", log.getString("note"))
        assertEquals(true, log.getBoolean("is_checked_in"))
        // The check-in is stamped now, whatever the device's zone (the school's is Stockholm).
        val stamped = Instant.parse(log.getJSONObject("timestamp").getString("iso"))
        // Allows up to two minutes either way between the stored instant and the test's clock.
        assertTrue("$stamped", Math.abs(stamped.epochSecond - Instant.now().epochSecond) < 120)
        TestApp.screenshot(home, "staff-time-checked-in")
    }

    @Test
    fun adminSeesStaffTimeStatisticsAndEditsALog() = TestApp.withModule("staffCheckingModAndroid", "scheduleModAndroid", "scheduleModAndroidTeacher") {
        val day = logSamsDay()

        val home = TestApp.signIn(TestApp.ADMIN)
        // Staff statistics are reached through the admin Schedule option's staff button, which is
        // why the schedule modules are switched on as well.
        val chooser = openOption(home, SuperUserMenuOption.Schedule).requireView()
        val staffButton = chooser.findViewById<View>(R.id.staff_button)
        assertTrue(waitFor { staffButton.isShown })
        staffButton.performClick()
        val stats = TestApp.shown<StaffLogsStatisticsFragment>(home).requireView().findViewById<RecyclerView>(R.id.statRecycler)
        // Ids are built from the logged day's name: FRIDAY gives fridayHolder and fridayLayout, so
        // the search looks only in that weekday's column.
        val holderId = home.resources.getIdentifier(day.dayOfWeek.name.lowercase() + "Holder", "id", home.packageName)
        val layoutId = home.resources.getIdentifier(day.dayOfWeek.name.lowercase() + "Layout", "id", home.packageName)
        var holder: View? = null
        val found = waitFor {
            // Takes the first row whose weekday layout lists the short name Sam S and keeps that
            // row's weekday holder for the editing step.
            holder = (0 until stats.childCount).map { stats.getChildAt(it) }
                .firstOrNull { it.findViewById<View>(layoutId)?.let { day -> "Sam S" in TestApp.texts(day) } == true }?.findViewById(holderId)
            holder != null
        }
        TestApp.screenshot(home, "staff-time-statistics")
        // The screenshot comes before this assertion, so it is saved even when no row is found;
        // the failure message lists every row's texts.
        assertTrue((0 until stats.childCount).joinToString { TestApp.texts(stats.getChildAt(it)).toString() }, found)
        // The export offers its formats.
        val toolbar = home.findViewById<androidx.appcompat.widget.Toolbar>(androidx.appcompat.R.id.action_bar)
        assertTrue(waitFor { toolbar.menu.findItem(R.id.action_export) != null })
        toolbar.menu.performIdentifierAction(R.id.action_export, 0)
        // Only checks that the export dialog opens, then dismisses it so the editing steps start
        // from the statistics screen.
        TestApp.shown<dialogs.export.ExportDialog>(home).dismiss()

        // The day opens for editing; Sam's check-in moves to 09:00.
        holder!!.performClick()
        val logs = TestApp.shown<StaffLogEditFragment>(home).requireView().findViewById<RecyclerView>(R.id.logRecycler)
        var samsDay: View? = null
        // Rows without a dataButton are skipped, so the match is the user's row that can be
        // edited.
        assertTrue(waitFor { samsDay = (0 until logs.childCount).map { logs.getChildAt(it) }.firstOrNull { "Sam Staff" in TestApp.texts(it) && it.findViewById<View>(R.id.dataButton) != null }; samsDay != null })
        samsDay!!.findViewById<View>(R.id.dataButton).performClick()
        val dialog = TestApp.shown<StaffLogEditDialog>(home).requireView()
        dialog.findViewById<View>(R.id.start).performClick()
        // A turn of the hour wheel (the picker reports a changed value to its listener).
        NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(dialog.findViewById<NumberPicker>(R.id.hourPicker), 9, true)
        dialog.findViewById<View>(R.id.doneButton).performClick()
        // 09:00 in the school zone on the logged day, as an instant, compared with each row's
        // edited_timestamp after parsing it from ISO.
        val nine = day.atTime(9, 0).atZone(zone).toInstant()
        assertTrue(waitFor { TestApp.query("talvirix", samsLogs).any { it.optJSONObject("edited_timestamp")?.getString("iso")?.let(Instant::parse) == nine } })
    }
}
