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
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class ActivitiesJobsTest {

    @Test
    fun staffLogsAChildsSleepInTheQuickLog() = TestApp.withModule("obsModAndroidTeacher") {
        // The quick log lists the children whose sleep logging is on (set per child in the settings).
        val kid = TestApp.query("kids", JSONObject().put("seed_key", "kid-4"))[0].getString("objectId")
        val pointer = JSONObject().put("__type", "Pointer").put("className", "kids").put("objectId", kid)
        TestApp.query("observations", JSONObject().put("kid", pointer)).forEach { TestApp.backend("DELETE", "classes/observations/" + it.getString("objectId")) }
        TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put("obs_sleep", true))
        try {
            val home = TestApp.signIn(TestApp.STAFF)
            TestApp.tapTile(home, home.getString(R.string.tyra_obs_module))
            val log = TestApp.shown<ObservationsMainFragment>(home).requireView().findViewById<View>(R.id.observations_main_simple_log_button)
            home.expect("log-button") { log.isShown }
            log.performClick()
            val list = TestApp.shown<ObsSimpleLogFragment>(home).requireView().findViewById<RecyclerView>(R.id.obs_simple_log_recyclerview)
            home.expect("kid-listed") { list.isShown && TestApp.texts(list).any { it.contains("Dani") } }
            val row = (0 until list.childCount).map { list.getChildAt(it) }.first { r -> TestApp.texts(r).any { it.contains("Dani") } }
            row.findViewById<View>(R.id.obs_simple_log_viewholder_sleep_component_first).performClick()
            home.expect("sleep-logged") { TestApp.query("observations", JSONObject().put("kid", pointer)).isNotEmpty() }
            assertEquals(1, TestApp.query("observations", JSONObject().put("kid", pointer))[0].getInt("simple_sleep"))
        } finally {
            TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put("obs_sleep", false))
        }
    }
}
