/*
 * Drives the notes screens under Robolectric as staff, admin and guardian users would, then checks
 * the backend records that their actions produce. Each test runs inside withSensitiveInfo, which
 * switches the role's sensitive-info flag on for the block and back off afterwards. openNotes
 * signs in, walks from the class list to the first child's notes and opens the add form. postNote
 * or openNewNote then saves a note, and openNewNote reopens it from the list. Menu actions go
 * through confirm, which selects a numbered item on the note view and presses the confirmation
 * dialog's action button. Topics carry the current time in milliseconds, so a query on notes_topic
 * finds this run's note only.
 */
package notes

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import alvifen.ChildFragment
import alvifen.DepartmentFragment
import contact.expect
import contact.settle
import contact.tapRow
import home.HomeScreens
import notes.screens.add.NoteAddFragment
import notes.screens.overview.NotesOverviewFragment
import notes.screens.view.NoteViewFragment
import dialogs.DialogAreYouSure
import com.google.android.material.textfield.TextInputLayout
import org.robolectric.fakes.RoboMenuItem
import se.weltalor.android.tyra.FirstPageActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor

/**
 * With the paused looper, work posted to the main thread runs only when the looper is advanced, so
 * UI steps are separated by settle or expect calls rather than assumed to finish at once.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class NotesJobsTest {

    @Test
    fun staffWritesANoteAboutAChildAndAnEmptyTitleIsRefused() = withSensitiveInfo {
        val home = openNotes(TestApp.STAFF)
        val add = TestApp.shown<NoteAddFragment>(home).requireView()
        add.findViewById<EditText>(R.id.content_edit).setText("Slept well")
        // Content is filled but the title is left empty, so this first post must be refused rather
        // than saved.
        add.findViewById<View>(R.id.post_button).performClick()
        settle(500)
        // After 500 ms the title field must carry exactly the note_title_missing error. postNote
        // then fills the title on the same form and posts again, so the refusal does not block a
        // later valid post.
        assertEquals(home.getString(R.string.note_title_missing), add.findViewById<TextView>(R.id.title_edit).error?.toString())
        postNote(home, add, "Note ${System.currentTimeMillis()}")
    }

    /** Staff comments on a note it wrote (not editable by staff, as written) and makes it editable by staff. */
    @Test
    fun staffCommentsOnANoteAndMakesItEditableByStaff() = withSensitiveInfo {
        val home = openNotes(TestApp.STAFF)
        val topic = "Note ${System.currentTimeMillis()}"
        val view = openNewNote(home, topic)
        val text = "Comment ${System.currentTimeMillis()}"
        view.requireView().findViewById<TextInputLayout>(R.id.comment_input).editText!!.setText(text)
        view.requireView().findViewById<View>(R.id.comment_button).performClick()
        // The comment is looked up by its own timestamped text, so a comment left by an earlier
        // run cannot satisfy the wait.
        home.expect("comment-saved") { TestApp.query("notes_comments", JSONObject().put("comment", text)).isNotEmpty() }
        // A freshly written note is stored with edit_locked true; the rest of the test flips that
        // flag.
        assertTrue(TestApp.query("notes", JSONObject().put("notes_topic", topic))[0].optBoolean("edit_locked"))
        val menu = home.findViewById<androidx.appcompat.widget.Toolbar>(androidx.appcompat.R.id.action_bar).menu
        // The editable item is only looked for once it is visible. findItem returning null counts
        // as not offered yet.
        home.expect("editable-offered") { menu.findItem(3)?.isVisible == true } // MENU_EDITABLE
        confirm(home, view, 3)
        // The default of true makes a record without the field count as still locked, so the test
        // passes only once edit_locked is stored and false.
        home.expect("note-editable") { !TestApp.query("notes", JSONObject().put("notes_topic", topic))[0].optBoolean("edit_locked", true) }
    }

    @Test
    fun adminArchivesAndDeletesANote() = withSensitiveInfo("role-admin") {
        val home = openNotes(TestApp.ADMIN)
        val topic = "Note ${System.currentTimeMillis()}"
        var view = openNewNote(home, topic)
        // confirm also answers the are-you-sure dialog, so the archive is carried out and not just
        // asked for.
        confirm(home, view, 8) // MENU_ARCHIVE
        // The archive is checked twice: here in the stored record, and on the next line by the
        // view's archived label being shown.
        home.expect("note-archived") { TestApp.query("notes", JSONObject().put("notes_topic", topic))[0].optInt("archive_state") == 310 }
        home.expect("archived-shown") { view.requireView().findViewById<View>(R.id.archived_label).isShown }
        // Back in the overview the archived note shows once the admin switches archived notes on.
        home.onBackPressedDispatcher.onBackPressed()
        val overview = TestApp.shown<NotesOverviewFragment>(home)
        val list = overview.requireView().findViewById<RecyclerView>(R.id.list)
        // settle(50) inside the poll lets the list redraw between checks. The test only reads the
        // rows currently attached, so the note is shown to be absent from what is on screen.
        home.expect("archived-hidden") { settle(50); list.isShown && topic !in TestApp.texts(list) }
        val menu = home.findViewById<androidx.appcompat.widget.Toolbar>(androidx.appcompat.R.id.action_bar).menu
        home.expect("show-archived-offered") { menu.findItem(R.id.show_archived)?.isVisible == true }
        // Fires the toolbar item directly, as a tap on it would, once the expect above has seen it
        // visible.
        menu.performIdentifierAction(R.id.show_archived, 0)
        home.expect("archived-listed") { list.lists(topic) }
        list.tapRow(topic)
        // Tapping the row opens a new NoteViewFragment, so view must be replaced before the delete
        // is confirmed on it.
        view = TestApp.shown<NoteViewFragment>(home)
        confirm(home, view, 9) // MENU_DELETE
        // Deletion is proven by the topic query coming back empty, not by the list.
        home.expect("note-deleted") { TestApp.query("notes", JSONObject().put("notes_topic", topic)).isEmpty() }
    }

    @Test
    fun staffSharesANoteWithParentsAndTheGuardianSeesIt() = withSensitiveInfo {
        val home = openNotes(TestApp.STAFF)
        val topic = "Shared ${System.currentTimeMillis()}"
        val view = openNewNote(home, topic)
        // Sharing is done by staff; the guardian below signs in afterwards and sees it only
        // through the overview list.
        confirm(home, view, 2) // MENU_SHARE
        home.expect("note-shared") { TestApp.query("notes", JSONObject().put("notes_topic", topic))[0].optBoolean("shared") }
        // Signs in again as the guardian, giving a separate activity that the rest of the test
        // works on.
        val guardian = TestApp.signIn(TestApp.GUARDIAN)
        TestApp.tapTile(guardian, guardian.getString(R.string.tyra_notes_module))
        val list = TestApp.shown<NotesOverviewFragment>(guardian).requireView().findViewById<RecyclerView>(R.id.list)
        guardian.expect("shared-note-listed") { list.lists(topic) }
    }

    /** Staff marks a note a favourite from its row in the list, and finds it by searching its title. */
    @Test
    fun staffMarksANoteFavouriteAndFindsItBySearch() = withSensitiveInfo {
        val home = openNotes(TestApp.STAFF)
        val topic = "Fav ${System.currentTimeMillis()}"
        val add = TestApp.shown<NoteAddFragment>(home).requireView()
        add.findViewById<EditText>(R.id.content_edit).setText("Slept well")
        postNote(home, add, topic)
        val list = TestApp.shown<NotesOverviewFragment>(home).requireView().findViewById<RecyclerView>(R.id.list)
        home.expect("note-listed") { list.lists(topic) }
        (0 until list.childCount).map { list.getChildAt(it) }.first { topic in TestApp.texts(it) }.findViewById<View>(R.id.menu_button).performClick()
        settle()
        HomeScreens.pickFromPopup(home.getString(R.string.tyra_favorite))
        // The staff user's objectId is read through the role seeded as role-staff, whose user
        // field is expected to hold a nested object.
        val staff = TestApp.query("user_roles", JSONObject().put("seed_key", "role-staff"))[0].getJSONObject("user").getString("objectId")
        // is_favorite is matched as serialized JSON text containing the staff id. A missing array
        // yields null and fails the check.
        home.expect("note-favourite") { TestApp.query("notes", JSONObject().put("notes_topic", topic))[0].optJSONArray("is_favorite")?.toString()?.contains(staff) == true }

        val menu = home.findViewById<androidx.appcompat.widget.Toolbar>(androidx.appcompat.R.id.action_bar).menu
        // The comparison with false also fails when the item is missing, so the menu must have the
        // item and hide it for staff.
        assertTrue("archived notes are for admins", menu.findItem(R.id.show_archived)?.isVisible == false)
        val search = menu.findItem(R.id.search_button).actionView as android.widget.SearchView
        search.setQuery(topic, false)
        // A count of exactly 1 shows the search filtered the list down to this note. The
        // timestamped topic keeps other notes from matching.
        home.expect("note-found") { settle(50); list.adapter!!.itemCount == 1 && topic in TestApp.texts(list) }
    }

    /** Notes about a child need the role's sensitive-info right (granted for the block). */
    private fun withSensitiveInfo(seedKey: String = "role-staff", block: () -> Unit) {
        // The role is found by its seed key, and its objectId is turned into the backend path used
        // for both writes.
        val role = "classes/user_roles/" + TestApp.query("user_roles", JSONObject().put("seed_key", seedKey))[0].getString("objectId")
        TestApp.backend("PUT", role, JSONObject().put("staff_sensetive_info_bool", true))
        // finally switches the right off even when the block fails. It always writes false,
        // whatever the flag held before the test.
        try { block() } finally { TestApp.backend("PUT", role, JSONObject().put("staff_sensetive_info_bool", false)) }
    }

    /** Signs in, opens the first child of the class list and its notes, and taps "+" once they are loaded. */
    private fun openNotes(user: String): FirstPageActivity {
        val home = TestApp.signIn(user)
        TestApp.tapTile(home, home.getString(R.string.tyra_alvifen))
        // Notes are reached through a child, so the class list is opened first and must show at
        // least one row before a child can be picked.
        val kids = TestApp.shown<DepartmentFragment>(home).requireView()
            .findViewById<RecyclerView>(R.id.department_frag_recycler_view)
        assertTrue(waitFor { kids.isShown && kids.childCount > 0 })
        // The first row's circle is pressed for 200 ms as a touch, not a performClick, so the
        // row's own touch handling opens the child.
        HomeScreens.tap(kids.getChildAt(0).findViewById(R.id.new_in_class_child_item_help_trans_circle), holdMillis = 200)
        val noteButton = TestApp.shown<ChildFragment>(home).requireView().findViewById<View>(R.id.note_button)
        // Clicking before the button has a listener would do nothing, so the test waits for both
        // visibility and a listener.
        assertTrue(waitFor { noteButton.isShown && noteButton.hasOnClickListeners() })
        noteButton.performClick()
        val notes = TestApp.shown<NotesOverviewFragment>(home).requireView()
        // "+" needs the child loaded: the tabs' counts show once its notes are.
        val tabs = notes.findViewById<com.google.android.material.tabs.TabLayout>(R.id.notes_assigned_tabs)
        // A missing first tab counts as not loaded yet.
        home.expect("notes-loaded") { tabs.getTabAt(0)?.text?.contains("(") == true }
        notes.findViewById<View>(R.id.add_button).performClick()
        return home
    }

    private fun postNote(home: FirstPageActivity, add: View, title: String) {
        // The title is set last. Callers fill the content field first, as the refused-title test
        // shows the post needs a title.
        add.findViewById<EditText>(R.id.title_edit).setText(title)
        add.findViewById<View>(R.id.post_button).performClick()
        // Success is judged by the backend holding a note with this title, not by any screen
        // change.
        home.expect("note-saved") { TestApp.query("notes", JSONObject().put("notes_topic", title)).isNotEmpty() }
    }

    /** Writes a note and opens it from the notes list. */
    private fun openNewNote(home: FirstPageActivity, title: String = "Note ${System.currentTimeMillis()}"): NoteViewFragment {
        // The add form is the screen openNotes left open, so this must follow openNotes directly.
        val add = TestApp.shown<NoteAddFragment>(home).requireView()
        add.findViewById<EditText>(R.id.content_edit).setText("Slept well")
        postNote(home, add, title)
        val list = TestApp.shown<NotesOverviewFragment>(home).requireView().findViewById<RecyclerView>(R.id.list)
        // Waits until scrolling brings the new note's row on screen, so tapRow can find it.
        home.expect("note-listed") { list.lists(title) }
        list.tapRow(title)
        return TestApp.shown<NoteViewFragment>(home)
    }

    /** Scrolls through the list until the row of [title] is on screen. */
    private fun RecyclerView.lists(title: String) =
        isShown && (0 until adapter!!.itemCount).any { scrollToPosition(it); settle(50); title in TestApp.texts(this) }

    /** Picks an options-menu item of the note and confirms the dialog it asks. */
    private fun confirm(home: FirstPageActivity, view: NoteViewFragment, item: Int) {
        // The 500 ms pause lets the note view settle before the menu action. Calling
        // onOptionsItemSelected with a RoboMenuItem of the given id bypasses the toolbar, so the
        // item need not be visible.
        settle(500)
        view.onOptionsItemSelected(RoboMenuItem(item))
        // The action button of the are-you-sure dialog carries out the chosen action. Without this
        // click the note would stay unchanged.
        TestApp.shown<DialogAreYouSure>(home).requireView().findViewById<View>(R.id.action_btn).performClick()
    }
}
