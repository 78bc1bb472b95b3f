package statistics

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import documentation.post
import documentation.ptr
import java.io.ByteArrayOutputStream
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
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

    /** A blog post of last week (Wednesday noon, school time) to [department] (or both) with the seeded [goals]. */
    private fun lastWeeksPost(goals: List<String>, department: String? = null): String {
        val id = post("Goals of last week " + System.currentTimeMillis(), department = department)
        val wednesday = LocalDate.now().minusWeeks(1).with(DayOfWeek.WEDNESDAY).atTime(12, 0).atZone(ZoneId.systemDefault())
        val curricula = goals.map { TestApp.query("curriculums", JSONObject().put("seed_key", it)).single().getString("objectId") }
        TestApp.backend("PUT", "classes/blogg_doc/$id", JSONObject()
            .put("publish_date", JSONObject().put("__type", "Date").put("iso", wednesday.toInstant().toString()))
            .put("curriculums", JSONArray(curricula.map { ptr("curriculums", it) })))
        return id
    }

    /**
     * The figures count the goals of the posts in the chosen span, in the device's language (the
     * host's, English): last week one post to Bumblebees with the first goal and one to both
     * departments with the first two give 5 goals blogged and 2 of the 3 goals worked with; the
     * CSV counts them per department and goal.
     */
    @Test
    fun chartsCountTheGoalsOfThePosts() = TestApp.withModule("statModAndroid") {
        val posts = listOf(lastWeeksPost(listOf("curriculum-1"), "Bumblebees"), lastWeeksPost(listOf("curriculum-1", "curriculum-2")))
        try {
            val (home, charts) = charts()
            val view = charts.requireView()
            view.findViewById<Spinner>(R.id.time_interval_spinner).setSelection(TimeInterval.list.indexOf(TimeInterval.PreviousWeek))
            fun figure(id: Int) = view.findViewById<TextView>(id).text.toString()
            assertTrue(waitFor { figure(R.id.result_goals_this_interval_tv) == "5" && figure(R.id.result_goals_completed_tv) == "2/3" })
            assertTrue(TestApp.texts(view).toString(), TestApp.texts(view).containsAll(listOf("Norms and values", "Care, development and learning")))
            TestApp.screenshot(home, "statistics-last-week")
            val week = TimeInterval.PreviousWeek.interval
            val csv = exportCsv(home, charts).lines()
            for ((department, area, goal, count) in listOf(
                    listOf("Bumblebees", "Norms and values", "Each child develops respect for all people.", 2),
                    listOf("Ladybirds", "Care, development and learning", "Each child develops curiosity and the desire to play and learn.", 1),
                    listOf("Ladybirds", "Children's participation and influence", "Each child develops the ability to express thoughts and views.", 0)))
                assertTrue(csv.toString(), "LPFÖ;$department;$area;$goal;${week.start};${week.endInclusive};$count;" in csv)
        } finally {
            posts.forEach { TestApp.backend("DELETE", "classes/blogg_doc/$it") }
        }
    }

    /** Exports the charts' statistics as CSV to the file chosen in the picker; returns what was written. */
    private fun exportCsv(home: FirstPageActivity, charts: StatisticsBlogChartsFragment): String {
        val csv = ByteArrayOutputStream()
        val file = Uri.parse("content://documents/stat-csv-" + System.currentTimeMillis())
        shadowOf(home.applicationContext.contentResolver).registerOutputStream(file, csv)
        charts.onOptionsItemSelected(RoboMenuItem(R.id.export_csv))
        assertTrue(waitFor { shadowOf(home).peekNextStartedActivityForResult() != null })
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(file))
        assertTrue(waitFor { csv.size() > 0 })
        return csv.toString()
    }

    /** From the charts the admin lists the children's statistics and opens one child's, where a custom interval opens its picker. */
    @Test
    fun adminOpensAChildsStatistics() = TestApp.withModule("statModAndroid") {
        val (home, charts) = charts()
        charts.requireView().findViewById<View>(R.id.choose_children_button).performClick()
        val kids = TestApp.shown<StatisticsKidsFragment>(home).requireView().findViewById<RecyclerView>(R.id.kid_list)
        val listed = waitFor { kids.childCount > 0 && kids.height > 0 && TestApp.texts(kids).any { it.contains("Astrid") } }
        TestApp.screenshot(home, "statistics-kids")
        assertTrue("${kids.adapter?.itemCount} kids, ${kids.childCount} rows, ${kids.height} px: ${TestApp.texts(kids)}", listed)
        kids.getChildAt(0).performClick()
        val kid = TestApp.shown<StatisticsKidDetailsFragment>(home)
        TestApp.screenshot(home, "statistics-kid")
        // A custom interval opens the date interval picker.
        kid.requireView().findViewById<Spinner>(R.id.time_interval_spinner).setSelection(TimeInterval.list.indexOfFirst { it is TimeInterval.CustomInterval })
        TestApp.shown<statistics.dialogs.timeInterval.DateIntervalPickerDialog>(home)
    }

    /** An interval picked on the children's list carries over to the child's statistics. */
    @Test
    fun aChildsStatisticsKeepThePickedInterval() = TestApp.withModule("statModAndroid") {
        val (home, charts) = charts()
        charts.requireView().findViewById<View>(R.id.choose_children_button).performClick()
        val list = TestApp.shown<StatisticsKidsFragment>(home)
        val kids = list.requireView().findViewById<RecyclerView>(R.id.kid_list)
        assertTrue(waitFor { kids.childCount > 0 })
        list.onOptionsItemSelected(RoboMenuItem().apply { title = home.getString(R.string.time_interval_previous_week) })
        kids.getChildAt(0).performClick()
        val kid = TestApp.shown<StatisticsKidDetailsFragment>(home)
        waitFor(2) { false }
        assertEquals(TimeInterval.PreviousWeek, kid.vm.selectedTimeInterval.value)
        assertEquals(home.getString(R.string.time_interval_previous_week),
            kid.requireView().findViewById<Spinner>(R.id.time_interval_spinner).selectedItem)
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
