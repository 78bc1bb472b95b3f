/*
 * Drives the legacy events screens under Robolectric as a signed-in staff user against the test
 * backend. Each test walks the UI (list, category picker, date picker, add/edit form, read view,
 * read report, filter) and then checks the stored rows through TestApp.query and TestApp.backend.
 * Titles of the events a test makes go into titles, whether typed into the form or written by
 * seedEvent, and cleanUp deletes every event whose topic starts with one of them. The companion
 * helpers report the top fragment and find, scroll to and tap text inside a view tree;
 * EventsJobsTest reuses shows, click and recyclers. Because the looper is paused, taps are
 * followed by explicit idling or by waitFor.
 */
package event

import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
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
import org.junit.After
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
import util.translateEventType

/** Legacy events (Event3 off, as seeded): list, create, read, report, edit and delete as staff. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class EventJobsTest {

    /** Titles of the events a test writes, through the screens or the backend. */
    private val titles = mutableListOf<String>()

    /**
     * Runs after every test, passed or failed. Matching by prefix rather than equality means an
     * event renamed during the test, such as a title with " (moved)" appended, is still found and
     * deleted.
     */
    @After
    fun cleanUp() {
        TestApp.query("events").filter { e -> titles.any { e.optString("topic").startsWith(it) } }
            .forEach { TestApp.backend("DELETE", "classes/events/" + it.getString("objectId")) }
    }

    /**
     * Covers two refusals on the way to a saved event. A category without a department keeps the
     * category screen, and posting with an empty title writes nothing. The saved row is then
     * checked for its stored type and publish date, and the list for the new event.
     */
    @Test
    fun staffCreatesAnEventThroughCategoryDateAndTitleAndEmptyFieldsAreRefused() {
        val home = TestApp.signIn(TestApp.STAFF)
        val list = openEvents(home)
        list.requireView().findViewById<View>(R.id.add_event_button).performClick()
        val categories = TestApp.shown<NewEventSelectCategoriesFragment>(home)
        val recycler = categories.requireView().findViewById<RecyclerView>(R.id.event_select_categories_recycler_view)
        assertTrue(TestApp.texts(recycler).toString(), waitFor { home.getString(R.string.event_study_days_filter) in TestApp.texts(recycler) })
        // A category and no department: refused, the screen stays.
        click(recycler, home.getString(R.string.event_study_days_filter))
        shadowOf(home).clickMenuItem(R.id.action_events_select)
        // A condition that never holds turns waitFor into a fixed pause, giving a refused menu
        // action time to show that no navigation follows.
        waitFor(2) { false }
        // Still on top after the menu tap: the selection without a department was refused.
        assertTrue(top(home) is NewEventSelectCategoriesFragment)
        click(recycler, "Bumblebees")
        shadowOf(home).clickMenuItem(R.id.action_events_select)
        val date = TestApp.shown<EventSelectDateFragment>(home)
        // The day is picked by the text "15" on the date screen; click fails with the texts it saw
        // if no such day is shown.
        click(date.requireView(), "15")
        shadowOf(home).clickMenuItem(R.id.action_events_select_date)
        val add = TestApp.shown<AddEditEventFragment>(home)
        // The millisecond stamp keeps the title unique across runs, so the queries below can rely
        // on single() and isEmpty() for it.
        val title = "Trip ${System.currentTimeMillis()}"
        // Recorded before any save, so cleanUp removes the event even when a later assertion
        // fails.
        titles += title
        // An empty title is refused: nothing is saved.
        add.requireView().findViewById<View>(R.id.post_event_button).performClick()
        waitFor(2) { false }
        // Queried by the content text the test is about to type, which no row can hold yet unless
        // the empty-title post went through.
        assertTrue(TestApp.query("events", JSONObject().put("content", "To the forest $title")).isEmpty())
        add.requireView().findViewById<TextView>(R.id.title_edit).text = title
        add.requireView().findViewById<TextView>(R.id.content_edit).text = "To the forest $title"
        add.requireView().findViewById<View>(R.id.post_event_button).performClick()
        assertTrue(waitFor { TestApp.query("events", JSONObject().put("topic", title)).isNotEmpty() })
        // single() also asserts that posting created exactly one event with this title.
        val saved = TestApp.query("events", JSONObject().put("topic", title)).single()
        // The type is stored under its Swedish key, the one the list filters on.
        assertEquals("Studiedagar", saved.getString("type"))
        assertTrue(saved.has("publish_date"))
        // The new event lists under its category.
        val listed = waitFor { top(home) is EventsFragment && shows(list.requireView(), title) }
        TestApp.screenshot(home, "event-created")
        // The failure message carries the top fragment and all texts of the list, to show where
        // the screen ended up.
        assertTrue("${top(home)} " + TestApp.texts(list.requireView()), listed)
    }

    @Test
    fun staffReadsAnEventSeesTheReportAndEditsIt() {
        val title = "Parents meeting ${System.currentTimeMillis()}"
        // Seeded straight into the backend, so this test starts from an existing event rather than
        // from the form.
        val id = seedEvent(title)
        val home = TestApp.signIn(TestApp.STAFF)
        val list = openEvents(home)
        assertTrue(waitFor { shows(list.requireView(), title) })
        click(list.requireView(), title)
        val read = TestApp.shown<InEventsFragment>(home)
        // Opening the event writes an action_states row for it; waiting for that row makes the
        // read state exist before the report is opened.
        assertTrue(waitFor { TestApp.query("action_states", JSONObject().put("entity_id", id)).isNotEmpty() })
        // Read report: the unread tab offers the reminder.
        assertTrue(waitFor { read.requireView().findViewById<View>(R.id.report_button).visibility == View.VISIBLE })
        read.requireView().findViewById<View>(R.id.report_button).performClick()
        val report = TestApp.shown<EventReportFragment>(home)
        val tabs = report.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.read_state_tabs)
        // Selects the tab at index 1, the one the reminder assertions below rely on listing who
        // has not read the event.
        tabs.getTabAt(1)!!.select()
        val remind = report.requireView().findViewById<View>(R.id.send_reminder_button)
        // The guardian of the department's child has not read it: listed, and reminded.
        assertTrue(TestApp.texts(report.requireView()).toString(), waitFor { shows(report.requireView(), "Gabi G") })
        TestApp.screenshot(home, "event-report")
        assertTrue(remind.visibility == View.VISIBLE && remind.isEnabled)
        remind.performClick()
        // Pause so the confirmation dialog exists before getLatestDialog is asked for it.
        waitFor(1) { false }
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The reminder is found as a push_log row of type event_reminder whose JSON text contains
        // the event id.
        assertTrue(waitFor { TestApp.query("push_log", JSONObject().put("type", "event_reminder")).any { it.toString().contains(id) } })
        // Back leaves the report; the edit menu action below needs the read view on top again.
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitFor { top(home) is InEventsFragment })
        // Edit: a new title is saved.
        shadowOf(home).clickMenuItem(R.id.action_go_edit)
        val edit = TestApp.shown<AddEditEventFragment>(home)
        edit.requireView().findViewById<TextView>(R.id.title_edit).text = "$title (moved)"
        edit.requireView().findViewById<View>(R.id.post_event_button).performClick()
        // Read back by id: the topic now carries the edited title.
        assertTrue(waitFor { TestApp.backend("GET", "classes/events/$id").optString("topic") == "$title (moved)" })
    }

    @Test
    fun staffDeletesAnEventFromItsEditMenu() {
        val title = "Closed day ${System.currentTimeMillis()}"
        val id = seedEvent(title)
        val home = TestApp.signIn(TestApp.STAFF)
        val list = openEvents(home)
        assertTrue(waitFor { shows(list.requireView(), title) })
        // A first edit saves and returns to the list; the second edit of the event deletes it.
        for (second in listOf(false, true)) {
            // On the first pass the edit is saved unchanged and the list must show the event
            // again; on the second pass the loop breaks with the edit screen open, which is where
            // the delete menu below is used.
            click(list.requireView(), title)
            TestApp.shown<InEventsFragment>(home)
            shadowOf(home).clickMenuItem(R.id.action_go_edit)
            val add = TestApp.shown<AddEditEventFragment>(home)
            // Leaving here keeps the edit screen of the second pass on top for the menu.
            if (second) break
            add.requireView().findViewById<View>(R.id.post_event_button).performClick()
            assertTrue(waitFor { top(home) is EventsFragment && shows(list.requireView(), title) })
        }
        shadowOf(home).clickMenuItem(R.id.action_selection_menu)
        // Looked up in the whole window rather than in a fragment's view; it may be null until the
        // menu shows, which the null-safe check below tolerates.
        val delete = home.window.decorView.findViewById<View>(R.id.event_edit_event_del_label)
        assertTrue(waitFor { delete?.isShown == true })
        delete.performClick()
        // Confirms in the are-you-sure dialog; only then is the event removed.
        TestApp.shown<dialogs.DialogAreYouSure>(home).requireView().findViewById<View>(R.id.action_btn).performClick()
        // Queried by objectId: an empty result means the row is gone from the backend.
        assertTrue(waitFor { TestApp.query("events", JSONObject().put("objectId", id)).isEmpty() })
        assertTrue(waitFor { top(home) is EventsFragment })
    }

    @Test
    fun staffFiltersOutACategory() {
        val meeting = "Parents evening ${System.currentTimeMillis()}"
        val news = "Newsletter ${System.currentTimeMillis()}"
        seedEvent(meeting)
        // The second event is seeded under "Nyheter", so the two events fall in different
        // categories and the filter can keep one and drop the other.
        seedEvent(news, "Nyheter")
        val home = TestApp.signIn(TestApp.STAFF)
        val list = openEvents(home)
        assertTrue(waitFor { shows(list.requireView(), meeting) && shows(list.requireView(), news) })
        shadowOf(home).clickMenuItem(R.id.action_events_filter)
        val filter = TestApp.shown<event.screens.filter.NewEventFilterFragment>(home)
        val rows = filter.requireView().findViewById<RecyclerView>(R.id.event_filter_recycler_view)
        // row fails the test through single() if no laid-out row, or more than one, contains the
        // text.
        fun row(text: String) = (0 until rows.childCount).map { rows.getChildAt(it) }.single { text in TestApp.texts(it) }
        // checks covers only the rows currently laid out as children of the recycler, not every
        // adapter position.
        fun checks() = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<CheckedTextView>(R.id.events_checked_text_and_mark) }
        // The top row shows its label, with the categories' one-line header (no blank strip) below it.
        val deselect = home.getString(R.string.event_filter_uncheck_all)
        // The category row is shown under its translated label, so it is looked up through
        // translateEventType rather than by its stored key.
        val newsRow = home.translateEventType("Nyheter")
        assertTrue(waitFor { shows(rows, deselect) && shows(rows, newsRow) })
        TestApp.screenshot(home, "event-filter")
        // The gap from the bottom of the deselect row to the top of the news row must be under one
        // row height: with 48-pixel rows, a deselect row ending at 48 and a news row starting at
        // 100 leave a gap of 52, which fails.
        assertTrue(row(newsRow).top - row(deselect).bottom < row(deselect).height)
        // Deselect all unchecks every row and then offers to select all.
        click(rows, deselect)
        // After deselect all, no laid-out checkbox is checked and the top row now offers the
        // select-all label instead.
        assertTrue(checks().none { it.isChecked } && shows(rows, home.getString(R.string.event_filter_mark_all)))
        // News and the department are checked again (parent meetings stay out) and saved.
        click(rows, newsRow)
        // The department row is waited for, since it is checked only after the news category is
        // checked again.
        assertTrue(waitFor { shows(rows, "Bumblebees") })
        click(rows, "Bumblebees")
        // The save control sits in the action bar's custom view, not in the filter fragment's own
        // view.
        home.supportActionBar!!.customView.findViewById<View>(R.id.prog_button_but).performClick()
        // Back on the list, the parents' meeting event is filtered out while the news event stays.
        assertTrue(waitFor { top(home) is EventsFragment && !shows(list.requireView(), meeting) && shows(list.requireView(), news) })
    }

    /**
     * Writes an event straight to the backend for the seeded staff user: it looks up the user,
     * takes the user's first role, reads that role's school row for its name, points the event at
     * the Bumblebees department and returns the new objectId. The title is recorded for cleanUp
     * first, and the type defaults to the Föräldramöte key.
     */
    private fun seedEvent(title: String, type: String = "Föräldramöte"): String {
        titles += title
        val staff = TestApp.query("_User", JSONObject().put("username", TestApp.STAFF)).single()
        // first() takes whichever role the query returns first when the user has several.
        val role = TestApp.query("user_roles", JSONObject().put("user", pointer("_User", staff.getString("objectId")))).first()
        val school = role.getJSONObject("school_pointer")
        val schoolRow = TestApp.backend("GET", "classes/schools/" + school.getString("objectId"))
        return TestApp.backend("POST", "classes/events", JSONObject()
            .put("topic", title).put("content", "In the hall")
            .put("type", type)
            // In a few days, early in the day: the app saves an edited event at 08:30 school time, which
            // must not fall before the list's cursor (this date) when the list reloads after the edit.
            .put("date", JSONObject().put("__type", "Date").put("iso", java.time.LocalDate.now().plusDays(4).atTime(7, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toString()))
            .put("school", schoolRow.getString("schoolName")).put("school_pointer", school)
            .put("author", pointer("_User", staff.getString("objectId"))).put("poster", pointer("user_roles", role.getString("objectId")))
            .put("class_pointer", JSONArray().put(pointer("dep_con", TestApp.query("dep_con").first { it.optString("klassName") == "Bumblebees" }.getString("objectId")))))
            .getString("objectId")
    }

    /**
     * Builds the pointer object (__type, className, objectId) that the backend rows use to refer
     * to other rows.
     */
    private fun pointer(cls: String, id: String) = JSONObject().put("__type", "Pointer").put("className", cls).put("objectId", id)

    companion object {
        // Taps the events tile on the home screen and waits for the events list fragment, which it
        // returns.
        fun openEvents(home: FirstPageActivity): EventsFragment {
            TestApp.tapTile(home, home.getString(R.string.tyra_events_module))
            return TestApp.shown(home)
        }

        // The last fragment in the container that is visible, or null if none is; tests use it to
        // tell which screen is on top.
        fun top(home: FirstPageActivity): Fragment? =
            home.supportFragmentManager.fragments.lastOrNull { it.isVisible && it.id == R.id.container }

        /** The TextViews below [root], shown or not (to find and tap them). */
        private fun textViews(root: View): List<TextView> = when (root) {
            is TextView -> listOf(root)
            is ViewGroup -> (0 until root.childCount).flatMap { textViews(root.getChildAt(it)) }
            else -> emptyList()
        }

        /** Whether [text] shows, scrolling the lists to it. */
        fun shows(root: View, text: String): Boolean {
            // find scans the whole tree again on each call, because scrolling binds new rows into
            // the recyclers.
            fun find() = textViews(root).any { it.text.toString() == text && it.isShown }
            // Only when the text is not already visible is each recycler scrolled position by
            // position. Every step idles the main looper so the new rows are laid out, and the
            // scan stops at the first position where the text shows. If no position shows it, the
            // result stays false.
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
            // The same scan as in shows, but keeping the first matching TextView so it can be
            // tapped.
            fun find() = textViews(root).firstOrNull { it.text.toString() == text && it.isShown }
            if (find() == null) recyclers(root).forEach { list ->
                for (i in 0 until (list.adapter?.itemCount ?: 0)) {
                    if (find() != null) break
                    list.scrollToPosition(i)
                    shadowOf(android.os.Looper.getMainLooper()).idle()
                }
            }
            val view = find()
            // A failure here lists every text under root, so the message shows what was on screen
            // instead.
            assertNotNull("no \"$text\" on screen: " + TestApp.texts(root), view)
            var target: View = view!!
            // Climbs from the text to the first clickable ancestor, stopping at the root once its
            // parent is no longer a View; a label inside a clickable row thus taps the row, as a
            // finger would.
            while (!target.isClickable && target.parent is View) target = target.parent as View
            target.performClick()
            // Idles so the work posted by the click runs before the caller goes on.
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }

        // Collects recyclers depth-first; the children of a recycler are not searched, so a
        // recycler nested inside another is not returned.
        fun recyclers(root: View): List<RecyclerView> = when (root) {
            is RecyclerView -> listOf(root)
            is ViewGroup -> (0 until root.childCount).flatMap { recyclers(root.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
