package observations

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import contact.expect
import observations.screens.observationsmain.ObservationsMainFragment
import observations.screens.simple.log.ObsSimpleLogFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class ActivitiesJobsTest {

    @Test
    fun staffLogsAChildsSleepInTheQuickLog() = withSleepLog { home, row ->
        row.findViewById<View>(R.id.obs_simple_log_viewholder_sleep_component_first).performClick()
        home.expect("sleep-logged") { logs().isNotEmpty() }
        assertEquals(1, logs()[0].getInt("simple_sleep"))
    }

    @Test
    fun aSecondLogOfTheDayByAnotherStaffIsWarnedAsDuplicate() = withSleepLog { home, row ->
        // Another staff logs the child after this list was loaded.
        TestApp.backend("POST", "classes/observations", JSONObject().put("kid", pointer).put("type", 4).put("simple_sleep", 2)
            .put("log_date", JSONObject().put("__type", "Date").put("iso", java.time.LocalDate.now().toString() + "T00:00:00.000Z")))
        row.findViewById<View>(R.id.obs_simple_log_viewholder_sleep_component_first).performClick()
        home.expect("duplicate-warned") {
            ShadowDialog.getShownDialogs().any { it.isShowing && "Dani Ek" in TestApp.texts(it.window!!.decorView) }
        }
        assertEquals(listOf(2), logs().map { it.getInt("simple_sleep") })
    }

    private val kid by lazy { TestApp.query("kids", JSONObject().put("seed_key", "kid-4"))[0].getString("objectId") }
    private val pointer by lazy { JSONObject().put("__type", "Pointer").put("className", "kids").put("objectId", kid) }
    private fun logs() = TestApp.query("observations", JSONObject().put("kid", pointer))

    /** Opens the quick log with sleep logging on for one child (set per child in the settings), and hands over its row. */
    private fun withSleepLog(block: (FirstPageActivity, View) -> Unit) = TestApp.withModule("obsModAndroidTeacher") {
        logs().forEach { TestApp.backend("DELETE", "classes/observations/" + it.getString("objectId")) }
        TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put("obs_sleep", true))
        try {
            val home = TestApp.signIn(TestApp.STAFF)
            TestApp.tapTile(home, home.getString(R.string.tyra_obs_module))
            val log = TestApp.shown<ObservationsMainFragment>(home).requireView().findViewById<View>(R.id.observations_main_simple_log_button)
            home.expect("log-button") { log.isShown && log.hasOnClickListeners() }
            log.performClick()
            val list = TestApp.shown<ObsSimpleLogFragment>(home).requireView().findViewById<RecyclerView>(R.id.obs_simple_log_recyclerview)
            home.expect("kid-listed") { list.isShown && TestApp.texts(list).any { it.contains("Dani") } }
            block(home, (0 until list.childCount).map { list.getChildAt(it) }.first { r -> TestApp.texts(r).any { it.contains("Dani") } })
        } finally {
            TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put("obs_sleep", false))
        }
    }
}
