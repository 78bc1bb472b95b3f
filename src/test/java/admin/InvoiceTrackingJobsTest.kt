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
}
