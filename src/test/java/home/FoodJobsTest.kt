/*
 * A test that writes a one-day menu into the first school's foodMenuJSON field, turns on the food
 * module, and opens the food tile as staff. Robolectric only records a started service. So the
 * test takes the intent the app asked to start and runs FetchFoodIntentService with it by hand,
 * and only then can the menu appear. The finally block removes the field again, whatever the
 * outcome.
 */
package home

import food.FoodModuleFragment
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import se.weltalor.android.tyra.FetchFoodIntentService
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.SchoolAppContentProvider
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor

/** The lunch menu, a sold module: switched on for the test (TestApp.withModule), then off again. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class FoodJobsTest {

    @Test
    fun staffReadsTheWeeksLunchMenu() {
        val school = TestApp.query("schools").first().getString("objectId")
        // The food text holds a <br/>; the check at the end expects it on screen as a blank line
        // between the two dishes.
        val menu = "[{\"week\":\"Vecka 51\",\"date\":\"14 dec\",\"day\":\"Måndag\",\"food\":\"Fish soup<br/>Veg: Lentil soup\"}]"
        TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("foodMenuJSON", menu))
        try {
            TestApp.withModule("foodModAndroid") {
                // The host runs no content provider or service by itself: the menu's table and the
                // service that fills it are started here, as Android would.
                Robolectric.setupContentProvider(SchoolAppContentProvider::class.java, SchoolAppContentProvider.Contract.AUTHORITY)
                val home = TestApp.signIn(TestApp.STAFF)
                TestApp.tapTile(home, home.getString(R.string.tyra_food_module))
                val food = TestApp.shown<FoodModuleFragment>(home)
                var started: android.content.Intent? = null
                // nextStartedService removes the recorded intent, so it is captured on the first
                // non-null poll.
                assertTrue(waitFor { shadowOf(home.application).nextStartedService?.also { started = it } != null })
                // Builds the service with the captured intent and delivers it as one start
                // command.
                Robolectric.buildIntentService(FetchFoodIntentService::class.java, started).create().startCommand(0, 1)
                assertTrue(waitFor { food.view?.let { HomeScreens.viewWithText(it, "Fish soup\n\nVeg: Lentil soup") }?.isShown == true })
            }
        } finally {
            // A field set to {"__op":"Delete"} is removed from the school row, not set to empty.
            TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("foodMenuJSON", JSONObject().put("__op", "Delete")))
        }
    }
}
