package events

import android.view.View
import event.EventJobsTest.Companion.click
import event.EventJobsTest.Companion.tapTile
import event.EventJobsTest.Companion.textViews
import event.EventJobsTest.Companion.waitForFragment
import events.screens.calendar_list_view.EventsCalendarListFragment
import org.json.JSONArray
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

/** The Event3 calendar: the test switches the free service module on for its school and off again. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class EventsJobsTest {

    private val created = mutableListOf<String>()

    private val schoolId by lazy { TestApp.query("schools").single { it.optString("seed_key") == "school" }.getString("objectId") }

    @Before
    fun switchOn() {
        TestApp.backend("PUT", "classes/schools/$schoolId", JSONObject().put("event3ModAndroid", true))
    }

    @After
    fun switchOff() {
        for (cls in listOf("event_time", "event_group", "event_read")) TestApp.query(cls)
            .filter { it.optString("topic").startsWith("Picnic ") || it.optString("groupId") in created }
            .forEach { TestApp.backend("DELETE", "classes/$cls/" + it.getString("objectId")) }
        TestApp.backend("PUT", "classes/schools/$schoolId", JSONObject().put("event3ModAndroid", false))
    }

    @Test
    fun staffBrowsesTheListAndMarksAllRead() {
        val topic = "Picnic ${System.currentTimeMillis()}"
        val groupId = seedEvent(topic)
        val home = TestApp.signIn(TestApp.STAFF)
        tapTile(home, home.getString(R.string.tyra_events_module))
        val list = waitForFragment<EventsCalendarListFragment>(home)
        assertTrue(waitFor { textViews(list.requireView()).any { it.text == topic && it.isShown } })
        TestApp.screenshot(home, "events-list")
        list.requireView().findViewById<View>(R.id.show_unread_button).performClick()
        assertTrue(waitFor { list.requireView().findViewById<View>(R.id.set_as_read_button).isShown })
        list.requireView().findViewById<View>(R.id.set_as_read_button).performClick()
        waitFor(2) { false }
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { TestApp.query("event_read", JSONObject().put("groupId", groupId)).isNotEmpty() })
    }

    private fun seedEvent(topic: String): String {
        val school = JSONObject().put("__type", "Pointer").put("className", "schools").put("objectId", schoolId)
        val date = java.time.LocalDate.now().plusDays(2).toString()
        val group = TestApp.backend("POST", "classes/event_group", JSONObject().put("school_pointer", school)
            .put("type", "info").put("topic", topic).put("content", "Bring lunch").put("startDate", date)
            .put("depIds", JSONArray())).getString("objectId")
        TestApp.backend("POST", "classes/event_time", JSONObject().put("school_pointer", school)
            .put("group", JSONObject().put("__type", "Pointer").put("className", "event_group").put("objectId", group))
            .put("groupId", group).put("date", date).put("booked_for_kids_ids", JSONArray()).put("booked_for_roles_ids", JSONArray()))
        created += group
        return group
    }
}
