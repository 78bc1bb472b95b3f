/*
 * Robolectric tests that sign in as a seeded staff or guardian user, reach the class list, a
 * child's profile and the box list through home tiles and taps, and check both the screen and the
 * backend rows. openFirstChild is the shared path for the staff tests and returns the tapped
 * child's name, so the profile header can be checked against it. Box items are named with the
 * current time, so a query by name finds only this run's rows. Each box test deletes every
 * matching row in a finally block, so a failed run leaves nothing behind.
 */
package home

import alvifen.ChildFragment
import alvifen.DepartmentFragment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import box.AddItemDialog
import box.BoxFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor

/** Class list (departments, then a child's profile) and the child's box list. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class ClassListAndBoxJobsTest {

    /** Home, then the class list tile, then a tap on the first child of the staff's department. */
    private fun openFirstChild(home: FirstPageActivity): Pair<String, ChildFragment> {
        TestApp.tapTile(home, home.getString(R.string.tyra_alvifen))
        val list = TestApp.shown<DepartmentFragment>(home).requireView()
            .findViewById<RecyclerView>(R.id.department_frag_recycler_view)
        // The looper is paused, so the list fills later: waitFor polls until it is shown and has
        // at least one row.
        assertTrue(waitFor { list.isShown && list.childCount > 0 })
        val row = list.getChildAt(0)
        val name = row.findViewById<TextView>(R.id.new_in_class_child_item_label).text.toString()
        val target = row.findViewById<View>(R.id.new_in_class_child_item_help_trans_circle)
        // Fails early with a clear reason when the row's tap target is not laid out, rather than
        // tapping a zero-size view.
        assertTrue(target.width > 0 && target.height > 0)
        // The child is opened with real touch events, down and then up after 200 ms of main-looper
        // time, not with performClick.
        HomeScreens.tap(target, holdMillis = 200)
        return name to TestApp.shown<ChildFragment>(home)
    }

    @Test
    fun staffOpensAChildsProfileFromTheClassList() {
        val home = TestApp.signIn(TestApp.STAFF)
        val (name, child) = openFirstChild(home)
        val view = child.requireView()
        // The header is filled after the fragment shows, so the test waits for it to match the
        // name read from the list row.
        assertTrue(waitFor { view.findViewById<TextView>(R.id.new_child_name_header_label).text.toString() == name })
        TestApp.screenshot(home, "home-child")
        // Each of the three cards must be visible and have a height, not just exist in the layout.
        for (card in listOf(R.id.box_button, R.id.note_button, R.id.portfolio_button)) {
            val v = view.findViewById<View>(card)
            assertTrue(v.isShown && v.height > 0)
        }
    }

    /** A guardian's class list tile lists the children of the child's department. */
    @Test
    fun guardianSeesTheClassListOfTheChildsDepartment() {
        val home = TestApp.signIn(TestApp.GUARDIAN)
        TestApp.tapTile(home, home.getString(R.string.tyra_class_list))
        val list = TestApp.shown<DepartmentFragment>(home).requireView()
            .findViewById<RecyclerView>(R.id.department_frag_recycler_view)
        // Passes once both seeded names appear anywhere among the list's texts, in any order.
        assertTrue(waitFor { listOf("Astrid Berg", "Bo Lind").all { TestApp.texts(list).contains(it) } })
    }

    @Test
    fun staffAddsABoxItemAndAnItemWithoutNameOrQuantityIsRefused() {
        // The timestamp suffix keeps rows from earlier runs out of the name queries below.
        val itemName = "Mittens " + System.currentTimeMillis()
        val home = TestApp.signIn(TestApp.STAFF)
        val (_, child) = openFirstChild(home)
        val boxButton = child.requireView().findViewById<View>(R.id.box_button)
        assertTrue(waitFor { boxButton.isShown && boxButton.hasOnClickListeners() })
        boxButton.performClick()
        val box = TestApp.shown<BoxFragment>(home)
        box.requireView().findViewById<View>(R.id.child_box_fab_ux).performClick()
        val dialog = TestApp.shown<AddItemDialog>(home).requireView()
        TestApp.screenshot(home, "home-box-add")
        val save = dialog.findViewById<View>(R.id.child_box_add_save_button)

        // The first save has neither name nor quantity, and the second has only a name; both must
        // leave the dialog open.
        save.performClick()
        dialog.findViewById<EditText>(R.id.child_box_add_item_dialog_edit_text).setText(itemName)
        save.performClick()
        // The condition never holds, so waitFor runs out its limit of 1 and gives the saves time
        // to act before the dialog is checked.
        waitFor(1) { false }
        assertTrue(TestApp.fragments(home).any { it is AddItemDialog })

        dialog.findViewById<View>(R.id.child_box_chip_Few).performClick()
        save.performClick()
        // This is a lambda, so each call queries the backend again rather than reusing one result.
        val rows = { TestApp.query("box", JSONObject().put("items", itemName)) }
        try {
            assertTrue(waitFor { rows().isNotEmpty() })
            // single() also fails if the saves stored more than one row for this name.
            assertEquals(1, rows().single().getInt("status"))
        } finally {
            rows().forEach { TestApp.backend("DELETE", "classes/box/" + it.getString("objectId")) }
        }
    }

    @Test
    fun guardianMarksABoxItemAsPlentyFromTheBoxTile() {
        val kid = HomeScreens.kidId("Astrid Berg")
        val itemName = "Rain boots " + System.currentTimeMillis()
        val school = TestApp.query("schools").first()
        // Builds a pointer in the backend's __type/className/objectId form.
        fun pointer(className: String, id: String) =
            JSONObject().put("__type", "Pointer").put("className", className).put("objectId", id)
        // The item is created directly on the backend with status 0 for the seeded child, so the
        // guardian's box lists it without any UI steps.
        TestApp.backend("POST", "classes/box", JSONObject().put("items", itemName).put("status", 0)
            .put("kid_owner", pointer("kids", kid)).put("school", school.getString("schoolName"))
            .put("school_pointer", pointer("schools", school.getString("objectId"))))
        val rows = { TestApp.query("box", JSONObject().put("items", itemName)) }
        try {
            val home = TestApp.signIn(TestApp.GUARDIAN)
            TestApp.tapTile(home, home.getString(R.string.tyra_box_module))
            val box = TestApp.shown<BoxFragment>(home)
            var row: View? = null
            assertTrue(waitFor {
                // The fragment's view can still be null, and then this attempt finds nothing and
                // waitFor tries again.
                var v = box.view?.let { HomeScreens.viewWithText(it, itemName) }
                // Climbs from the matching text to the view whose parent is the RecyclerView,
                // which is the item's row; it becomes null if there is no such ancestor.
                while (v != null && v.parent !is RecyclerView) v = v.parent as? View
                row = v
                v != null
            })
            TestApp.screenshot(home, "home-box")
            row!!.findViewById<View>(R.id.child_box_chip_Many).performClick()
            // The app writes the new status itself, so the test polls the backend until the row
            // reads 2.
            assertTrue(waitFor { rows().single().getInt("status") == 2 })
        } finally {
            rows().forEach { TestApp.backend("DELETE", "classes/box/" + it.getString("objectId")) }
        }
    }
}
