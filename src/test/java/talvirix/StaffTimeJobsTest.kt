package talvirix

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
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
import talvirix.screens.page.StaffLogPagingFragment

/** Staff time (JOBS.md "talvirix"); the staff check-in module is switched on for each test and off after. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class StaffTimeJobsTest {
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
}
