/*
 * Drives the groups module through its screens as the seeded staff user and checks each result
 * against the rows the backend keeps in the groups table. Most tests first seed a group with
 * newGroup, shared with the seeded staff and admin roles. They then sign in, reach that group's
 * row through groupRow or its menu through groupMenu, act on the fragments shown, and check the
 * backend with expect until the change appears. Every test runs inside TestApp.withModule with the
 * groupsModAndroid module. Group names carry the current time, so each lookup by name finds the
 * row its own test made.
 */
package groups

import android.os.Looper
import android.view.View
import android.widget.EditText
import contact.expect
import contact.settle
import androidx.recyclerview.widget.RecyclerView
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

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class GroupsJobsTest {

    @Test
    fun staffCreatesAGroupAndAnEmptyNameIsRefused() = TestApp.withModule("groupsModAndroid") {
        val home = TestApp.signIn(TestApp.STAFF)
        TestApp.tapTile(home, home.getString(R.string.tyra_groups_module))
        TestApp.shown<GroupsFragment>(home).requireView().findViewById<View>(R.id.group_fab).performClick()
        val form = TestApp.shown<NewGroupFragment>(home).requireView()
        // The time suffix keeps the name unique, so the later query by name matches only this
        // test's group and not one left by an earlier run.
        val name = "Group ${System.currentTimeMillis()}"
        // Save is the button inside the action bar's custom view, not a menu item; each call
        // clicks it and then settles before the checks that follow.
        val save = { home.supportActionBar!!.customView.findViewById<View>(R.id.prog_button_but).performClick(); settle(1000) }
        form.findViewById<EditText>(R.id.description).setText("Forest walks")
        // The first save has a description but no name.
        save()
        // The refused save must not have stored any group with this description and an empty name,
        // and the very same form view must still be the one on screen.
        assertTrue(TestApp.query("groups", JSONObject().put("desc", "Forest walks")).none { it.optString("name").isEmpty() })
        assertTrue(TestApp.shown<NewGroupFragment>(home).view === form)
        form.findViewById<EditText>(R.id.name).setText(name)
        save()
        // The second save, now with a name, is stored, and the description typed before the
        // refusal is kept with it.
        home.expect("group-saved") { TestApp.query("groups", JSONObject().put("name", name)).isNotEmpty() }
        assertEquals("Forest walks", TestApp.query("groups", JSONObject().put("name", name))[0].getString("desc"))
    }

    @Test
    fun staffRenamesAGroupAndAddsAChild() = TestApp.withModule("groupsModAndroid") {
        val name = newGroup()
        val home = TestApp.signIn(TestApp.STAFF)
        // Opens the group's menu and then its edit row.
        groupMenu(home, name, R.id.edit_group_rel_lay)
        val edit = TestApp.shown<EditGroupFragment>(home)
        edit.requireView().findViewById<EditText>(R.id.name).setText("$name renamed")
        // The add button leads to ShareGroupFragment, whose grid lists the children that can be
        // picked.
        edit.requireView().findViewById<View>(R.id.add).performClick()
        val share = TestApp.shown<ShareGroupFragment>(home)
        val grid = share.requireView().findViewById<android.widget.GridLayout>(R.id.grid)
        home.expect("group-children") { grid.childCount > 0 }
        // Picks the first child in the grid, then saves the pick through the fragment's own
        // options handler instead of a menu view.
        grid.getChildAt(0).performClick()
        settle()
        share.onOptionsItemSelected(RoboMenuItem(R.id.action_save_members))
        val members = TestApp.shown<EditGroupFragment>(home).requireView().findViewById<android.view.ViewGroup>(R.id.members)
        // Back on the edit screen, the picked child must appear in the members list before the
        // group itself is saved.
        home.expect("group-member") { members.childCount > 0 }
        home.supportActionBar!!.customView.findViewById<View>(R.id.prog_button_but).performClick()
        home.expect("group-edited") { TestApp.query("groups", JSONObject().put("name", "$name renamed")).isNotEmpty() }
        // The seeded group starts with no members and one child was picked, so exactly one member
        // is stored.
        assertEquals(1, TestApp.query("groups", JSONObject().put("name", "$name renamed"))[0].getJSONArray("grp_members").length())
    }

    /** Staff shares a group (shared with the admin) with one more teacher; the admin stays shared. */
    @Test
    fun staffSharesAGroupWithATeacher() = TestApp.withModule("groupsModAndroid") {
        val name = newGroup()
        val home = TestApp.signIn(TestApp.STAFF)
        groupMenu(home, name, R.id.edit_group_rel_lay)
        val edit = TestApp.shown<EditGroupFragment>(home)
        val shared = edit.requireView().findViewById<android.view.ViewGroup>(R.id.shared)
        // The group is shared with two roles, yet this list is expected to show a single entry
        // before anything changes.
        home.expect("group-shared-loaded") { shared.childCount == 1 }
        edit.requireView().findViewById<View>(R.id.share).performClick()
        val share = TestApp.shown<ShareTeacherFragment>(home)
        val grid = share.requireView().findViewById<android.widget.GridLayout>(R.id.grid)
        val chosen = share.requireView().findViewById<android.view.ViewGroup>(R.id.members)
        home.expect("teachers-listed") { grid.childCount > 0 && chosen.childCount == 1 }
        // The grid cell's tag is a string, and its part before the first semicolon is what must
        // later appear in the stored shared_with array.
        val teacher = (grid.getChildAt(0).tag as String).substringBefore(";")
        grid.getChildAt(0).performClick()
        settle()
        share.onOptionsItemSelected(RoboMenuItem(R.id.action_save_members))
        // After the picked teacher is saved, the shared list must be visible and grow from one
        // entry to two.
        home.expect("group-teacher-added") { shared.isShown && shared.childCount == 2 }
        home.supportActionBar!!.customView.findViewById<View>(R.id.prog_button_but).performClick()
        // The admin's role id must survive the save alongside the new teacher.
        val admin = role("role-admin").getString("objectId")
        home.expect("group-shared") {
            val with = TestApp.query("groups", JSONObject().put("name", name))[0].getJSONArray("shared_with").toString()
            teacher in with && admin in with
        }
        val with = TestApp.query("groups", JSONObject().put("name", name))[0].getJSONArray("shared_with")
        // Every entry must stay a pointer to user_roles; the two seeded roles plus the one teacher
        // make three.
        assertTrue((0 until with.length()).all { with.getJSONObject(it).getString("className") == "user_roles" })
        assertEquals(3, with.length())
    }

    /** Staff shares a group with a teacher from the group's menu and leaves the groups before the share is saved. */
    @Test
    fun staffLeavesTheGroupsWhileAShareIsSaved() = TestApp.withModule("groupsModAndroid") {
        val name = newGroup()
        val home = TestApp.signIn(TestApp.STAFF)
        // Here the share screen is opened straight from the group's menu, not from the edit
        // screen.
        groupMenu(home, name, R.id.share_w_other_teachers_rel_lay)
        val share = TestApp.shown<ShareTeacherFragment>(home)
        val grid = share.requireView().findViewById<android.widget.GridLayout>(R.id.grid)
        home.expect("teachers-listed") { grid.childCount > 0 }
        val teacher = (grid.getChildAt(0).tag as String).substringBefore(";")
        grid.getChildAt(0).performClick()
        settle()
        share.onOptionsItemSelected(RoboMenuItem(R.id.action_save_members))
        // The save is started, the main looper is drained, and the user backs out at once; the
        // stored group must still end up shared with the teacher.
        shadowOf(Looper.getMainLooper()).idle()
        home.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        home.expect("group-shared") { teacher in TestApp.query("groups", JSONObject().put("name", name))[0].getJSONArray("shared_with").toString() }
        settle(1000)
    }

    @Test
    fun staffLeavesAGroup() = TestApp.withModule("groupsModAndroid") {
        val name = newGroup()
        val home = TestApp.signIn(TestApp.STAFF)
        groupMenu(home, name, R.id.leave_group_rel_lay)
        // The staff role's id must no longer appear in shared_with once the group has been left.
        val staff = role("role-staff").getString("objectId")
        home.expect("group-left") {
            TestApp.query("groups", JSONObject().put("name", name))[0].getJSONArray("shared_with").toString().contains(staff).not()
        }
        // newGroup shares the group with two roles, so with the staff role gone only the admin's
        // entry is left.
        assertEquals(1, TestApp.query("groups", JSONObject().put("name", name))[0].getJSONArray("shared_with").length())
    }

    /** Staff opens a group with a child and writes a note about the child in its details. */
    @Test
    fun staffWritesANoteAboutAGroupMember() = TestApp.withModule("groupsModAndroid") {
        // The seeded child's objectId goes into the group as its only member.
        val kid = TestApp.query("kids", JSONObject().put("seed_key", "kid-1"))[0]
        val name = newGroup(JSONArray().put(TestApp.pointer("kids", kid.getString("objectId"))))
        val home = TestApp.signIn(TestApp.STAFF)
        groupRow(home, name).performClick()
        val notes = TestApp.shown<GroupDetailFragment>(home).requireView().findViewById<RecyclerView>(R.id.noteslist)
        home.expect("member-listed") { notes.isShown && (0 until notes.childCount).any { kid.getString("firstName") in TestApp.texts(notes.getChildAt(it)) } }
        // The group has one member, so the first row is that child's.
        val row = notes.getChildAt(0)
        // The first click on edit opens the note for typing and the second stores it, which the
        // check below relies on.
        row.findViewById<View>(R.id.edit).performClick()
        row.findViewById<EditText>(R.id.note).setText("Bring boots")
        row.findViewById<View>(R.id.edit).performClick()
        // Notes line up with grp_members by index, so the only member's note is the one at index
        // 0.
        home.expect("note-saved") { TestApp.query("groups", JSONObject().put("name", name))[0].getJSONArray("grp_members_notes").optString(0) == "Bring boots" }
    }

    /**
     * The first user_roles row with the given seed key; indexing the result fails if no row
     * matches.
     */
    private fun role(seedKey: String) = TestApp.query("user_roles", JSONObject().put("seed_key", seedKey))[0]

    /** A group of the seeded school shared by the staff and the admin, with [members] (none by default); returns its name. */
    private fun newGroup(members: JSONArray = JSONArray()): String {
        val name = "Group ${System.currentTimeMillis()}"
        val roles = listOf(role("role-staff"), role("role-admin"))
        // shared_with points at each role and shared_members at the _User that each role's user
        // field points to, in the same order. grp_members_notes gets one empty string per member,
        // so it matches grp_members index by index: two members give two empty notes.
        TestApp.schoolRow("groups", JSONObject().put("name", name).put("desc", "Forest walks")
            .put("shared_with", JSONArray(roles.map { TestApp.pointer("user_roles", it.getString("objectId")) }))
            .put("shared_members", JSONArray(roles.map { TestApp.pointer("_User", it.getJSONObject("user").getString("objectId")) }))
            .put("grp_members", members).put("grp_members_notes", JSONArray((0 until members.length()).map { "" })))
        return name
    }

    /** Opens the groups, taps the menu of the group [name] and the menu's row [row]. */
    private fun groupMenu(home: FirstPageActivity, name: String, row: Int) {
        // The rows of the opened menu are looked up from the activity's decor view, not from
        // inside the group row.
        groupRow(home, name).findViewById<View>(R.id.group_menu).performClick()
        settle()
        home.window.decorView.findViewById<View>(row).performClick()
        settle()
    }

    /** Opens the groups and hands over the row of the group [name], scrolled to. */
    private fun groupRow(home: FirstPageActivity, name: String): View {
        // Each call starts again from the groups tile on home.
        TestApp.tapTile(home, home.getString(R.string.tyra_groups_module))
        val list = TestApp.shown<GroupsFragment>(home).requireView().findViewById<RecyclerView>(R.id.list)
        var found: View? = null
        home.expect("group-row") {
            // A RecyclerView holds views only for bound positions, so each position is scrolled to
            // and settled before its view holder is read. The first row whose texts contain the
            // name is kept. With no adapter the count is 0 and nothing is found.
            found = (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { i ->
                list.scrollToPosition(i)
                settle(50)
                list.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { name in TestApp.texts(it) }
            }
            found != null
        }
        // The non-null assertion throws unless expect returned only after the block had found the
        // row.
        return found!!
    }
}
