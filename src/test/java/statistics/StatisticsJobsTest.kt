package statistics

import android.view.View
import android.widget.TextView
import documentation.openTile
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor
import statistics.screens.charts.StatisticsBlogChartsFragment

/** Statistics is a sold module: the test switches it on for the school and off again. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class StatisticsJobsTest {

    private val school get() = TestApp.query("schools").first().getString("objectId")

    @Before
    fun moduleOn() {
        TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("statModAndroid", true))
    }

    @After
    fun moduleOff() {
        TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("statModAndroid", false))
    }

    /** The admin opens the curriculum-goal charts: the school's figures show with the curriculum's areas. */
    @Test
    fun adminOpensTheCharts() {
        val home = TestApp.signIn(TestApp.ADMIN)
        val charts = home.openTile<StatisticsBlogChartsFragment>(home.getString(R.string.tyra_stats_module)).requireView()
        assertTrue(waitFor { charts.findViewById<TextView>(R.id.school_tv).text.isNotEmpty() &&
            charts.findViewById<View>(R.id.progress_bar).visibility != View.VISIBLE })
        assertTrue(waitFor { charts.findViewById<android.view.ViewGroup>(R.id.areas_constraint_layout).childCount > 1 })
        TestApp.screenshot(home, "statistics-charts")
    }
}
