package notes

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import alvifen.ChildFragment
import alvifen.DepartmentFragment
import contact.expect
import contact.settle
import home.HomeScreens
import notes.screens.add.NoteAddFragment
import notes.screens.overview.NotesOverviewFragment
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

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class NotesJobsTest {

    @Test
    fun staffWritesANoteAboutAChildAndAnEmptyTitleIsRefused() {
        // Notes about a child need the staff role's sensitive-info right (granted for this test).
        val role = "classes/user_roles/" + TestApp.query("user_roles", JSONObject().put("seed_key", "role-staff"))[0].getString("objectId")
        TestApp.backend("PUT", role, JSONObject().put("staff_sensetive_info_bool", true))
        try { writeANote() } finally { TestApp.backend("PUT", role, JSONObject().put("staff_sensetive_info_bool", false)) }
    }

    private fun writeANote() {
        val home = TestApp.signIn(TestApp.STAFF)
        TestApp.tapTile(home, home.getString(R.string.tyra_alvifen))
        val kids = TestApp.shown<DepartmentFragment>(home).requireView()
            .findViewById<RecyclerView>(R.id.department_frag_recycler_view)
        assertTrue(waitFor { kids.isShown && kids.childCount > 0 })
        HomeScreens.tap(kids.getChildAt(0).findViewById(R.id.new_in_class_child_item_help_trans_circle), holdMillis = 200)
        val noteButton = TestApp.shown<ChildFragment>(home).requireView().findViewById<View>(R.id.note_button)
        assertTrue(waitFor { noteButton.isShown && noteButton.hasOnClickListeners() })
        noteButton.performClick()
        TestApp.shown<NotesOverviewFragment>(home).requireView().findViewById<View>(R.id.add_button).performClick()
        val add = TestApp.shown<NoteAddFragment>(home).requireView()
        val title = "Note ${System.currentTimeMillis()}"
        add.findViewById<EditText>(R.id.content_edit).setText("Slept well")
        add.findViewById<View>(R.id.post_button).performClick()
        settle(500)
        assertEquals(home.getString(R.string.note_title_missing), add.findViewById<TextView>(R.id.title_edit).error?.toString())
        add.findViewById<EditText>(R.id.title_edit).setText(title)
        add.findViewById<View>(R.id.post_button).performClick()
        home.expect("note-saved") { TestApp.query("notes", JSONObject().put("notes_topic", title)).isNotEmpty() }
    }
}
