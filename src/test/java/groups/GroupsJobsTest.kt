package groups

import android.view.View
import android.widget.EditText
import contact.expect
import contact.settle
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
        val name = "Group ${System.currentTimeMillis()}"
        val save = { home.supportActionBar!!.customView.findViewById<View>(R.id.prog_button_but).performClick(); settle(1000) }
        form.findViewById<EditText>(R.id.description).setText("Forest walks")
        save()
        assertTrue(TestApp.query("groups", JSONObject().put("desc", "Forest walks")).none { it.optString("name").isEmpty() })
        assertTrue(TestApp.shown<NewGroupFragment>(home).view === form)
        form.findViewById<EditText>(R.id.name).setText(name)
        save()
        home.expect("group-saved") { TestApp.query("groups", JSONObject().put("name", name)).isNotEmpty() }
        assertEquals("Forest walks", TestApp.query("groups", JSONObject().put("name", name))[0].getString("desc"))
    }
}
