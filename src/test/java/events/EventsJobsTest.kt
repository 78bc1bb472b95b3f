package events

import android.view.View
import event.EventJobsTest.Companion.click
import event.EventJobsTest.Companion.tapTile
import event.EventJobsTest.Companion.textViews
import event.EventJobsTest.Companion.waitForFragment
import android.widget.TextView
import events.screens.calendar_list_view.EventsCalendarListFragment
import events.screens.create_start.EventsCreateStartDialogFragment
import events.screens.type_info_important_meeting_and_activity.create.EventsCreateDialogFragment
import events.shared.EventsDetailDialogFragment
import events.shared.comments.WriteCommentDialog
import events.shared.publish_as.EventsPublishAsDialog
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
        for (cls in listOf("event_time", "event_group", "event_read", "event_comment")) TestApp.query(cls)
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

    @Test
    fun staffCreatesAnEventAndNoDepartmentOrEmptyTitleIsRefused() {
        val topic = "Picnic ${System.currentTimeMillis()}"
        val home = TestApp.signIn(TestApp.STAFF)
        tapTile(home, home.getString(R.string.tyra_events_module))
        val list = waitForFragment<EventsCalendarListFragment>(home)
        assertTrue(waitFor { list.requireView().findViewById<View>(R.id.add_event_button).isShown })
        list.requireView().findViewById<View>(R.id.add_event_button).performClick()
        val start = dialog<EventsCreateStartDialogFragment>(list)
        // No department: the start sheet stays.
        start.requireView().findViewById<View>(R.id.next_button).performClick()
        waitFor(2) { false }
        assertTrue(all(list).none { it is EventsCreateDialogFragment })
        click(start.requireView(), "Bumblebees")
        waitFor(2) { false }
        start.requireView().findViewById<View>(R.id.next_button).performClick()
        val create = dialog<EventsCreateDialogFragment>(list)
        // An empty title: nothing to publish.
        assertTrue(waitFor { create.vm.uploadEvent.value.departments.orEmpty().isNotEmpty() })
        create.requireView().findViewById<View>(R.id.next_button).performClick()
        waitFor(2) { false }
        assertTrue(all(list).none { it is EventsPublishAsDialog })
        create.requireView().findViewById<TextView>(R.id.topic_input).text = topic
        waitFor(2) { false }
        create.requireView().findViewById<View>(R.id.next_button).performClick()
        val publish = dialog<EventsPublishAsDialog>(list)
        publish.requireView().findViewById<View>(R.id.publish_without_push_button).performClick()
        assertTrue(waitFor { TestApp.query("event_group", JSONObject().put("topic", topic)).isNotEmpty() })
        val group = TestApp.query("event_group", JSONObject().put("topic", topic)).single()
        created += group.getString("objectId")
        assertTrue(group.getJSONArray("depIds").length() == 1)
    }

    @Test
    fun guardianOpensAnEventAndCommentsAndAnEmptyCommentIsIgnored() {
        val topic = "Picnic ${System.currentTimeMillis()}"
        val groupId = seedEvent(topic)
        val home = TestApp.signIn(TestApp.GUARDIAN)
        tapTile(home, home.getString(R.string.tyra_events_module))
        val list = waitForFragment<EventsCalendarListFragment>(home)
        assertTrue(waitFor { textViews(list.requireView()).any { it.text == topic && it.isShown } })
        click(list.requireView(), topic)
        val detail = dialog<EventsDetailDialogFragment>(list)
        assertTrue(waitFor { detail.requireView().findViewById<View>(R.id.comment_button).isShown })
        // An empty comment: nothing is sent.
        detail.requireView().findViewById<View>(R.id.comment_button).performClick()
        var write = dialog<WriteCommentDialog>(list)
        write.requireView().findViewById<View>(R.id.save_button).performClick()
        waitFor(2) { false }
        assertTrue(TestApp.query("event_comment", JSONObject().put("groupId", groupId)).isEmpty())
        detail.requireView().findViewById<View>(R.id.comment_button).performClick()
        write = dialog<WriteCommentDialog>(list)
        write.requireView().findViewById<TextView>(R.id.comment_input_edit_text).text = "See you there"
        waitFor(1) { false }
        write.requireView().findViewById<View>(R.id.save_button).performClick()
        assertTrue(waitFor { TestApp.query("event_comment", JSONObject().put("groupId", groupId)).any { it.optString("message") == "See you there" } })
        TestApp.screenshot(home, "events-detail-comment")
    }

    private fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
        fm.fragments.flatMap { listOf(it) + (if (it.isAdded) all(it.childFragmentManager) else emptyList()) }

    private fun all(list: EventsCalendarListFragment) = all(list.requireActivity().supportFragmentManager)

    private inline fun <reified T : androidx.fragment.app.Fragment> dialog(list: EventsCalendarListFragment): T {
        assertTrue(T::class.java.simpleName, waitFor { all(list).any { it is T && it.isResumed && it.view != null } })
        return all(list).last { it is T && it.isResumed } as T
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
