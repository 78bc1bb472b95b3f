package admin

import android.view.View
import org.json.JSONObject
import com.google.android.material.tabs.TabLayout
import admin.AdminJobsTest.Companion.openOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class InvoiceTrackingJobsTest {

    /** Lets the app's last answers (and the messages they show) land in this test, not in the next one's set-up. */
    @After
    fun settle() {
        waitFor(1) { false }
    }

    /** Invoice tracking (switched on by the test): its tabs show school details, articles and recipients in turn. */
    @Test
    fun invoiceTrackingTabsSwitchPages() = TestApp.withModule("itModAndroidTeacher") {
        val home = TestApp.signIn(TestApp.ADMIN)
        val screen = openOption(home, SuperUserMenuOption.PaymentInvoices).requireView()
        val tabs = screen.findViewById<TabLayout>(R.id.invoice_tracking_admin_org_tab_layout)
        assertEquals(listOf("School details", "Articles", "Recipients"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pages = listOf(R.id.school_detail_holder, R.id.article_details, R.id.childRecipients).map { screen.findViewById<View>(it) }
        for (i in listOf(1, 2, 0)) {
            tabs.getTabAt(i)!!.select()
            assertTrue("tab $i", waitFor(3) { pages.indices.all { pages[it].visibility == (if (it == i) View.VISIBLE else View.GONE) } })
        }
    }

    /** Lock schedules (schedule switched on by the test): Admin → Schedule → children opens the lock settings with their seek bar. */
    @Test
    fun lockSchedulesOpens() = TestApp.withModule("scheduleModAndroid") {
        val home = TestApp.signIn(TestApp.ADMIN)
        openOption(home, SuperUserMenuOption.Schedule, tap = R.id.kid_button)
        val lock = TestApp.shown<admin.admin.schedule.SuperChildLockedScheduleSettingsFragment>(home, 10)
        assertTrue(lock.requireView().findViewById<View>(R.id.dynamicLockDaysSeekBar) != null)
    }

    /** Opening hours (schedule switched on by the test): a closing time before the opening is refused; 08:00-16:30 is saved. */
    @Test
    fun openingHoursAreSaved() = TestApp.withModule("scheduleModAndroid") {
        val settings = TestApp.query("school_settings", JSONObject().put("seed_key", "school-settings")).first()
        val hours = { TestApp.query("school_settings", JSONObject().put("seed_key", "school-settings")).first().optJSONObject("preschool_open_times")?.toString() }
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            openOption(home, SuperUserMenuOption.Schedule, tap = R.id.open_time_button)
            val dialog = TestApp.shown<admin.admin.schedule.SuperOpeningHoursDialogFragment>(home).requireView()
            val picker = dialog.findViewById<android.widget.TimePicker>(R.id.time_picker)
            fun set(card: Int, hour: Int, minute: Int) {
                dialog.findViewById<View>(card).performClick()
                picker.hour = hour
                picker.minute = minute
            }
            val before = hours()
            set(R.id.open_time_card_view, 18, 0)
            set(R.id.close_time_card_view, 8, 0)
            dialog.findViewById<View>(R.id.save_button).performClick()
            waitFor(2) { false }
            assertEquals(before, hours())
            set(R.id.open_time_card_view, 8, 0)
            set(R.id.close_time_card_view, 16, 30)
            dialog.findViewById<View>(R.id.save_button).performClick()
            assertTrue(waitFor { hours()?.let { JSONObject(it).optString("start") == "08:00" && JSONObject(it).optString("end") == "16:30" } == true })
        } finally {
            TestApp.backend("PUT", "classes/school_settings/" + settings.getString("objectId"),
                JSONObject().put("preschool_open_times", settings.getJSONObject("preschool_open_times")))
        }
    }
}
