package statistics

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.fakes.RoboMenuItem
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor
import statistics.export.pdf.ExportStatPDFWorker
import statistics.screens.charts.StatisticsBlogChartsFragment
import statistics.screens.kid_details.StatisticsKidDetailsFragment
import statistics.screens.kids.StatisticsKidsFragment

/** Statistics is a sold module: each test switches it on for the school and off again. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class StatisticsJobsTest {

    /** Signs the admin in and opens the charts, once their figures have loaded. */
    private fun charts(): Pair<FirstPageActivity, StatisticsBlogChartsFragment> {
        val home = TestApp.signIn(TestApp.ADMIN)
        TestApp.tapTile(home, home.getString(R.string.tyra_stats_module))
        val charts = TestApp.shown<StatisticsBlogChartsFragment>(home)
        val view = charts.requireView()
        assertTrue(waitFor { view.findViewById<TextView>(R.id.school_tv).text.isNotEmpty() &&
            view.findViewById<View>(R.id.progress_bar).visibility != View.VISIBLE })
        return home to charts
    }

    /** The admin opens the curriculum-goal charts: the school's figures show with the curriculum's areas. */
    @Test
    fun adminOpensTheCharts() = TestApp.withModule("statModAndroid") {
        val (home, charts) = charts()
        assertTrue(waitFor { charts.requireView().findViewById<android.view.ViewGroup>(R.id.areas_constraint_layout).childCount > 1 })
        TestApp.screenshot(home, "statistics-charts")
    }

    /** From the charts the admin lists the children's statistics and opens one child's. */
    @Test
    fun adminOpensAChildsStatistics() = TestApp.withModule("statModAndroid") {
        val (home, charts) = charts()
        charts.requireView().findViewById<View>(R.id.choose_children_button).performClick()
        val kids = TestApp.shown<StatisticsKidsFragment>(home).requireView().findViewById<RecyclerView>(R.id.kid_list)
        val listed = waitFor { kids.childCount > 0 && kids.height > 0 && TestApp.texts(kids).any { it.contains("Astrid") } }
        TestApp.screenshot(home, "statistics-kids")
        assertTrue("${kids.adapter?.itemCount} kids, ${kids.childCount} rows, ${kids.height} px: ${TestApp.texts(kids)}", listed)
        kids.getChildAt(0).performClick()
        TestApp.shown<StatisticsKidDetailsFragment>(home)
        TestApp.screenshot(home, "statistics-kid")
    }

    /**
     * The admin exports the statistics as CSV and as PDF, each to the file chosen in the picker. The
     * host has no PDF backend (its PdfDocument starts closed): the PDF export is followed to its worker.
     */
    @Test
    fun adminExportsTheStatistics() = TestApp.withModule("statModAndroid") {
        val (home, charts) = charts()
        val csv = ByteArrayOutputStream()
        val pdfWork = { WorkManager.getInstance(home).getWorkInfosByTag(ExportStatPDFWorker::class.java.name).get() }
        for ((item, done) in listOf(R.id.export_csv to { csv.toString().contains("Bumblebees") },
                R.id.export_pdf to { pdfWork().isNotEmpty() })) {
            val file = Uri.parse("content://documents/stat-$item")
            shadowOf(home.applicationContext.contentResolver).registerOutputStream(file, csv)
            charts.onOptionsItemSelected(RoboMenuItem(item))
            assertTrue(waitFor { shadowOf(home).peekNextStartedActivityForResult() != null })
            shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(file))
            assertTrue(csv.toString(), waitFor { done() })
        }
    }
}
