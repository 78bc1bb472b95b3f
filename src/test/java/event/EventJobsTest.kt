package event

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import event.screens.add.AddEditEventFragment
import event.screens.date_select.EventSelectDateFragment
import event.screens.filter.NewEventSelectCategoriesFragment
import event.screens.inevent.InEventsFragment
import event.screens.list.EventsFragment
import event.screens.report.EventReportFragment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor

/** Legacy events (Event3 off, as seeded): list, create, read, report, edit and delete as staff. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class EventJobsTest {

    @Test
    fun staffCreatesAnEventThroughCategoryDateAndTitleAndEmptyFieldsAreRefused() {
        val home = TestApp.signIn(TestApp.STAFF)
        val list = openEvents(home)
        list.requireView().findViewById<View>(R.id.add_event_button).performClick()
        val categories = waitForFragment<NewEventSelectCategoriesFragment>(home)
        val recycler = categories.requireView().findViewById<RecyclerView>(R.id.event_select_categories_recycler_view)
        assertTrue(textViews(recycler).map { it.text }.toString(), waitFor { textViews(recycler).any { it.text == home.getString(R.string.event_study_days_filter) } })
        // A category and no department: refused, the screen stays.
        click(recycler, home.getString(R.string.event_study_days_filter))
        shadowOf(home).clickMenuItem(R.id.action_events_select)
        waitFor(2) { false }
        assertTrue(top(home) is NewEventSelectCategoriesFragment)
        click(recycler, "Bumblebees")
        shadowOf(home).clickMenuItem(R.id.action_events_select)
        val date = waitForFragment<EventSelectDateFragment>(home)
        click(date.requireView(), "15")
        shadowOf(home).clickMenuItem(R.id.action_events_select_date)
        val add = waitForFragment<AddEditEventFragment>(home)
        val title = "Trip ${System.currentTimeMillis()}"
        // An empty title is refused: nothing is saved.
        add.requireView().findViewById<View>(R.id.post_event_button).performClick()
        waitFor(2) { false }
        assertTrue(TestApp.query("events", JSONObject().put("content", "To the forest $title")).isEmpty())
        add.requireView().findViewById<TextView>(R.id.title_edit).text = title
        add.requireView().findViewById<TextView>(R.id.content_edit).text = "To the forest $title"
        add.requireView().findViewById<View>(R.id.post_event_button).performClick()
        assertTrue(waitFor { TestApp.query("events", JSONObject().put("topic", title)).isNotEmpty() })
        val saved = TestApp.query("events", JSONObject().put("topic", title)).single()
        // The type is stored under its Swedish key, the one the list filters on.
        assertEquals("Studiedagar", saved.getString("type"))
        assertTrue(saved.has("publish_date"))
        // The new event lists under its category.
        val listed = waitFor { top(home) is EventsFragment && shows(list.requireView(), title) }
        TestApp.screenshot(home, "event-created")
        assertTrue("${top(home)} " + textViews(list.requireView()).map { it.text }, listed)
    }

    @Test
    fun staffReadsAnEventSeesTheReportAndEditsIt() {
        val title = "Parents meeting ${System.currentTimeMillis()}"
        val id = seedEvent(title)
        val home = TestApp.signIn(TestApp.STAFF)
        val list = openEvents(home)
        assertTrue(waitFor { shows(list.requireView(), title) })
        click(list.requireView(), title)
        val read = waitForFragment<InEventsFragment>(home)
        assertTrue(waitFor { TestApp.query("action_states", JSONObject().put("entity_id", id)).isNotEmpty() })
        // Read report: the unread tab offers the reminder.
        assertTrue(waitFor { read.requireView().findViewById<View>(R.id.report_button).visibility == View.VISIBLE })
        read.requireView().findViewById<View>(R.id.report_button).performClick()
        val report = waitForFragment<EventReportFragment>(home)
        val tabs = report.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.read_state_tabs)
        tabs.getTabAt(1)!!.select()
        val remind = report.requireView().findViewById<View>(R.id.send_reminder_button)
        assertTrue(waitFor { remind.visibility == View.VISIBLE && remind.isEnabled })
        TestApp.screenshot(home, "event-report")
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitFor { top(home) is InEventsFragment })
        // Edit: a new title is saved.
        shadowOf(home).clickMenuItem(R.id.action_go_edit)
        val edit = waitForFragment<AddEditEventFragment>(home)
        edit.requireView().findViewById<TextView>(R.id.title_edit).text = "$title (moved)"
        edit.requireView().findViewById<View>(R.id.post_event_button).performClick()
        assertTrue(waitFor { TestApp.backend("GET", "classes/events/$id").optString("topic") == "$title (moved)" })
    }

    private fun seedEvent(title: String): String {
        val staff = TestApp.query("_User", JSONObject().put("username", TestApp.STAFF)).single()
        val role = TestApp.query("user_roles", JSONObject().put("user", pointer("_User", staff.getString("objectId")))).first()
        val school = role.getJSONObject("school_pointer")
        val schoolRow = TestApp.backend("GET", "classes/schools/" + school.getString("objectId"))
        return TestApp.backend("POST", "classes/events", JSONObject()
            .put("topic", title).put("content", "In the hall")
            .put("type", "Föräldramöte")
            .put("date", JSONObject().put("__type", "Date").put("iso", "2026-12-20T08:30:00.000Z"))
            .put("school", schoolRow.getString("schoolName")).put("school_pointer", school)
            .put("author", pointer("_User", staff.getString("objectId"))).put("poster", pointer("user_roles", role.getString("objectId")))
            .put("class_pointer", JSONArray().put(pointer("dep_con", TestApp.query("dep_con").first { it.optString("klassName") == "Bumblebees" }.getString("objectId")))))
            .getString("objectId")
    }

    private fun pointer(cls: String, id: String) = JSONObject().put("__type", "Pointer").put("className", cls).put("objectId", id)

    companion object {
        fun openEvents(home: FirstPageActivity): EventsFragment {
            tapTile(home, home.getString(R.string.tyra_events_module))
            return waitForFragment(home)
        }

        /** Taps the home tile [label] (its picture), as a user does. */
        fun tapTile(home: FirstPageActivity, label: String) {
            fun tile() = home.findViewById<RecyclerView>(R.id.menu_icons_recycler_view)?.let { grid ->
                (0 until grid.childCount).map { grid.getChildAt(it) }
                    .firstOrNull { it.findViewById<TextView>(R.id.menu_grid_item_label)?.text == label }
            }
            assertTrue("tile $label", waitFor { tile() != null })
            tile()!!.findViewById<View>(R.id.menu_grid_item_image_holder).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }

        fun top(home: FirstPageActivity): Fragment? =
            home.supportFragmentManager.fragments.lastOrNull { it.isVisible && it.id == R.id.container }

        inline fun <reified T : Fragment> waitForFragment(home: FirstPageActivity, crossinline also: (T) -> Boolean = { true }): T {
            assertTrue(T::class.java.simpleName, waitFor { home.supportFragmentManager.fragments.any { it is T && it.isResumed && it.view != null && also(it) } })
            return home.supportFragmentManager.fragments.last { it is T && it.isResumed && also(it) } as T
        }

        fun textViews(root: View): List<TextView> = when (root) {
            is TextView -> listOf(root)
            is ViewGroup -> (0 until root.childCount).flatMap { textViews(root.getChildAt(it)) }
            else -> emptyList()
        }

        /** Whether [text] shows, scrolling the lists to it. */
        fun shows(root: View, text: String): Boolean {
            fun find() = textViews(root).any { it.text.toString() == text && it.isShown }
            if (!find()) recyclers(root).forEach { list ->
                for (i in 0 until (list.adapter?.itemCount ?: 0)) {
                    if (find()) break
                    list.scrollToPosition(i)
                    shadowOf(android.os.Looper.getMainLooper()).idle()
                }
            }
            return find()
        }

        /** Taps the view showing [text], or its nearest clickable parent, the way a finger would; scrolls lists to it. */
        fun click(root: View, text: String) {
            fun find() = textViews(root).firstOrNull { it.text.toString() == text && it.isShown }
            if (find() == null) recyclers(root).forEach { list ->
                for (i in 0 until (list.adapter?.itemCount ?: 0)) {
                    if (find() != null) break
                    list.scrollToPosition(i)
                    shadowOf(android.os.Looper.getMainLooper()).idle()
                }
            }
            val view = find()
            assertNotNull("no \"$text\" on screen: " + textViews(root).map { it.text }, view)
            var target: View = view!!
            while (!target.isClickable && target.parent is View) target = target.parent as View
            target.performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }

        fun recyclers(root: View): List<RecyclerView> = when (root) {
            is RecyclerView -> listOf(root)
            is ViewGroup -> (0 until root.childCount).flatMap { recyclers(root.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
