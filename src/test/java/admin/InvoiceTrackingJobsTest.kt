package admin

import android.view.View
import com.google.android.material.tabs.TabLayout
import admin.AdminJobsTest.Companion.openAdmin
import admin.AdminJobsTest.Companion.openOption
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

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class InvoiceTrackingJobsTest {

    /** Invoice tracking (switched on by the test): its tabs show school details, articles and recipients in turn. */
    @Test
    fun invoiceTrackingTabsSwitchPages() {
        val school = TestApp.query("schools").first { it.optString("schoolName") == "sunflower-preschool" }.getString("objectId")
        TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("itModAndroidTeacher", true))
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            val screen = openOption(home, openAdmin(home), SuperUserMenuOption.PaymentInvoices)!!.requireView()
            val tabs = screen.findViewById<TabLayout>(R.id.invoice_tracking_admin_org_tab_layout)
            assertEquals(listOf("School details", "Articles", "Recipients"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            val pages = listOf(R.id.school_detail_holder, R.id.article_details, R.id.childRecipients).map { screen.findViewById<View>(it) }
            for (i in listOf(1, 2, 0)) {
                tabs.getTabAt(i)!!.select()
                assertTrue("tab $i", waitFor(3) { pages.indices.all { pages[it].visibility == (if (it == i) View.VISIBLE else View.GONE) } })
            }
        } finally {
            TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("itModAndroidTeacher", false))
        }
    }

    /** Lock schedules (schedule switched on by the test): Admin → Schedule → children opens the lock settings with their seek bar. */
    @Test
    fun lockSchedulesOpens() {
        val school = TestApp.query("schools").first { it.optString("schoolName") == "sunflower-preschool" }.getString("objectId")
        TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("scheduleModAndroid", true))
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            val chooser = openOption(home, openAdmin(home), SuperUserMenuOption.Schedule)
            assertTrue(waitFor { chooser?.view?.findViewById<View>(R.id.kid_button) != null || AdminJobsTest.top(home)?.view?.findViewById<View>(R.id.kid_button) != null })
            AdminJobsTest.top(home)!!.requireView().findViewById<View>(R.id.kid_button).performClick()
            assertTrue(waitFor(10) { AdminJobsTest.top(home) is admin.admin.schedule.SuperChildLockedScheduleSettingsFragment })
            assertTrue(AdminJobsTest.top(home)!!.requireView().findViewById<View>(R.id.dynamicLockDaysSeekBar) != null)
        } finally {
            TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("scheduleModAndroid", false))
        }
    }
}
