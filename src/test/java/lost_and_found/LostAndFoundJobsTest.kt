/*
 * Exercises the lost and found module through the home screen for staff and for a guardian. Each
 * test enables a module with TestApp.withModule, seeds items with newItem, signs in, works on
 * LostAndFoundFragment and the add, pick-up and confirmation screens, then reads the
 * lost_and_found rows back with TestApp.query. Items are matched by title, which newItem makes
 * unique with the current time, so listed, rowMenu and the queries all key on that text. rowMenu
 * opens a row's popup menu and clicks an entry by its label; confirm presses the confirmation
 * dialog's positive button; settle and expect let queued work run between steps.
 */
package lost_and_found

import android.view.View
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import contact.expect
import contact.settle
import contact.tap
import home.HomeScreens
import lost_and_found.screens.add.LostAndFoundAddFragment
import lost_and_found.screens.lnf.LostAndFoundFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class LostAndFoundJobsTest {

    /**
     * Saving with a tag but no title sets error_missing_title on the title field and keeps the
     * same add fragment; after a department tile is tapped and a title is given, the saved row's
     * located_at must point to the dep_con seeded as dep-2.
     */
    @Test
    fun staffOpensFoundAndPickedUpItemsAndAddsAnItemWithAnEmptyTitleRefused() = TestApp.withModule("lostAndFoundModAndroidTeacher") {
        val home = TestApp.signIn(TestApp.STAFF)
        TestApp.tapTile(home, home.getString(R.string.tyra_lost_and_found_module))
        val lnf = TestApp.shown<LostAndFoundFragment>(home).requireView()
        // Switching to the second tab and back to the first opens both lists, the picked-up one
        // and then the found one.
        lnf.findViewById<TabLayout>(R.id.lost_and_found_tablayout).tap(1)
        lnf.findViewById<TabLayout>(R.id.lost_and_found_tablayout).tap(0)
        lnf.findViewById<View>(R.id.lost_and_found_fab).performClick()
        val add = TestApp.shown<LostAndFoundAddFragment>(home)
        val tags = add.requireView().findViewById<RecyclerView>(R.id.lostAndFoundAddTagRecyclerView)
        home.expect("lnf-tags") { tags.childCount > 0 }
        tags.getChildAt(0).findViewById<View>(R.id.tag_item_layout).performClick()
        settle()
        // Calls onOptionsItemSelected directly with a RoboMenuItem, so the save runs without an
        // inflated options menu.
        add.onOptionsItemSelected(RoboMenuItem(R.id.lost_and_found_action_save))
        settle(1000)
        assertEquals(home.getString(R.string.error_missing_title),
            add.requireView().findViewById<android.widget.TextView>(R.id.lost_and_found_add_title).error?.toString())
        // Same instance: the refused save neither closed the form nor replaced it.
        assertTrue(TestApp.shown<LostAndFoundAddFragment>(home) === add)

        // Where it was found: a touch on the department's tile.
        val deps = add.requireView().findViewById<RecyclerView>(R.id.lostAndFoundAddDepRecyclerView)
        home.expect("lnf-deps") { "Ladybirds" in TestApp.texts(deps) }
        HomeScreens.tap((0 until deps.childCount).map { deps.getChildAt(it) }.first { "Ladybirds" in TestApp.texts(it) })
        settle()
        val title = "Mitten ${System.currentTimeMillis()}"
        add.requireView().findViewById<android.widget.EditText>(R.id.lost_and_found_add_title).setText(title)
        add.onOptionsItemSelected(RoboMenuItem(R.id.lost_and_found_action_save))
        home.expect("lnf-saved") { TestApp.query("lost_and_found", JSONObject().put("content", title)).isNotEmpty() }
        // Index 0 throws if no dep_con has seed_key dep-2.
        val ladybirds = TestApp.query("dep_con", JSONObject().put("seed_key", "dep-2"))[0].getString("objectId")
        assertEquals(ladybirds, TestApp.query("lost_and_found", JSONObject().put("content", title))[0].getJSONObject("located_at").getString("objectId"))
    }

    @Test
    fun staffEditsAnItem() = TestApp.withModule("lostAndFoundModAndroidTeacher") {
        val title = newItem()
        val home = TestApp.signIn(TestApp.STAFF)
        // The edit form opens with the stored title; saving with " blue" appended must produce a
        // row with the new content.
        rowMenu(home, title, home.getString(R.string.portfolio_edit))
        val edit = TestApp.shown<LostAndFoundAddFragment>(home)
        val field = edit.requireView().findViewById<android.widget.EditText>(R.id.lost_and_found_add_title)
        assertEquals(title, field.text.toString())
        field.setText("$title blue")
        edit.onOptionsItemSelected(RoboMenuItem(R.id.lost_and_found_action_save))
        home.expect("lnf-edited") { TestApp.query("lost_and_found", JSONObject().put("content", "$title blue")).isNotEmpty() }
    }

    @Test
    fun staffMarksAnItemPickedUpForAChild() = TestApp.withModule("lostAndFoundModAndroidTeacher") {
        val title = newItem()
        val home = TestApp.signIn(TestApp.STAFF)
        rowMenu(home, title, home.getString(R.string.pick_up))
        val pickUp = TestApp.shown<lost_and_found.screens.pickup.LostAndFoundPickUpFragment>(home)
        val kids = pickUp.requireView().findViewById<RecyclerView>(R.id.lnf_pick_up_recyclerview)
        home.expect("lnf-kids") { kids.childCount > 0 }
        // The first child row shown is picked; after saving, the item gains both picked_up_date
        // and picked_up_for_kid.
        kids.getChildAt(0).performClick()
        settle()
        pickUp.onOptionsItemSelected(RoboMenuItem(R.id.dep_list_save_button))
        home.expect("lnf-picked-up") { TestApp.query("lost_and_found", JSONObject().put("content", title))[0].has("picked_up_date") }
        assertTrue(TestApp.query("lost_and_found", JSONObject().put("content", title))[0].has("picked_up_for_kid"))
    }

    @Test
    fun staffDeletesAnItem() = TestApp.withModule("lostAndFoundModAndroidTeacher") {
        val title = newItem()
        val home = TestApp.signIn(TestApp.STAFF)
        rowMenu(home, title, home.getString(R.string.tyra_remove))
        confirm(home)
        // Success is the item's row no longer existing on the backend.
        home.expect("lnf-deleted") { TestApp.query("lost_and_found", JSONObject().put("content", title)).isEmpty() }
    }

    @Test
    fun staffBrowsesPickedUpItemsByTagAndPutsOneBack() = TestApp.withModule("lostAndFoundModAndroidTeacher") {
        // A Parse Date in its JSON form, with __type and iso set to now, seeds both items as
        // already picked up.
        val picked = JSONObject().put("__type", "Date").put("iso", java.time.Instant.now().toString())
        val toy = newItem("Teddy", lost_and_found.models.LnFTag.TOYS, picked)
        val cap = newItem("Cap", lost_and_found.models.LnFTag.OUTDOOR, picked)
        val home = TestApp.signIn(TestApp.STAFF)
        TestApp.tapTile(home, home.getString(R.string.tyra_lost_and_found_module))
        val lnf = TestApp.shown<LostAndFoundFragment>(home).requireView()
        val list = lnf.findViewById<RecyclerView>(R.id.lostAndFoundRecyclerview)
        lnf.findViewById<TabLayout>(R.id.lost_and_found_tablayout).tap(1)
        // The second tab lists both seeded items before the toys tag chip filters the Cap out.
        home.expect("lnf-picked-up-list") { listed(list, toy) && listed(list, cap) }
        val tags = lnf.findViewById<RecyclerView>(R.id.filter_by_tag_recycler_view)
        home.expect("lnf-tag-chips") { home.getString(R.string.tag_toys) in TestApp.texts(tags) }
        (0 until tags.childCount).map { tags.getChildAt(it) }.first { home.getString(R.string.tag_toys) in TestApp.texts(it) }
            .findViewById<View>(R.id.tag_item_layout).performClick()
        home.expect("lnf-by-tag") { listed(list, toy) && !listed(list, cap) }

        // Resetting from the row menu clears picked_up_date, and the item then leaves the
        // picked-up list.
        rowMenu(home, list, toy, home.getString(R.string.lost_and_found_tag_reset))
        confirm(home)
        home.expect("lnf-put-back") { !TestApp.query("lost_and_found", JSONObject().put("content", toy))[0].has("picked_up_date") }
        home.expect("lnf-put-back-unlisted") { !listed(list, toy) }
    }

    @Test
    fun guardianPicksUpAnItemForHerChild() = TestApp.withModule("lostAndFoundModAndroidParent") {
        val title = newItem()
        val home = TestApp.signIn(TestApp.GUARDIAN)
        TestApp.tapTile(home, home.getString(R.string.tyra_lost_and_found_module))
        val list = TestApp.shown<LostAndFoundFragment>(home).requireView().findViewById<RecyclerView>(R.id.lostAndFoundRecyclerview)
        home.expect("lnf-guardian-row") { listed(list, title) }
        (0 until list.childCount).map { list.getChildAt(it) }.first { title in TestApp.texts(it) }
            .findViewById<View>(R.id.lost_and_found_parent_pickup_button).performClick()
        confirm(home)
        home.expect("lnf-guardian-picked-up") { TestApp.query("lost_and_found", JSONObject().put("content", title))[0].has("picked_up_date") }
        val astrid = TestApp.query("kids", JSONObject().put("seed_key", "kid-1"))[0].getString("objectId")
        assertEquals(astrid, TestApp.query("lost_and_found", JSONObject().put("content", title))[0].getJSONObject("picked_up_for_kid").getString("objectId"))
        home.expect("lnf-guardian-unlisted") { !listed(list, title) }
    }

    /** A found (or, with [pickedUp], picked-up) item of the seeded school with [tag], titled uniquely; returns its title. */
    private fun newItem(name: String = "Scarf", tag: lost_and_found.models.LnFTag = lost_and_found.models.LnFTag.OTHER, pickedUp: JSONObject? = null): String {
        // The name followed by the current time in milliseconds, so items made in separate runs
        // get different titles.
        val title = "$name ${System.currentTimeMillis()}"
        // pickedUp is stored as picked_up_date only when given, so by default the item is seeded
        // unpicked.
        TestApp.schoolRow("lost_and_found", JSONObject().put("content", title).put("tag", tag.type).apply { pickedUp?.let { put("picked_up_date", it) } })
        return title
    }

    /**
     * Only attached children are searched, so an item not laid out counts as not listed.
     */
    private fun listed(list: RecyclerView, title: String) = (0 until list.childCount).any { title in TestApp.texts(list.getChildAt(it)) }

    /** Taps the positive button of the confirmation dialog. */
    private fun confirm(home: FirstPageActivity) {
        var dialog: lost_and_found.dialog.LostAndFoundCheckDialog? = null
        // Keeps the first LostAndFoundCheckDialog that is resumed, skipping one not yet resumed;
        // the wait ends once it is found.
        home.expect("lnf-ask") { dialog = TestApp.fragments(home).filterIsInstance<lost_and_found.dialog.LostAndFoundCheckDialog>().firstOrNull { it.isResumed }; dialog != null }
        (dialog!!.dialog as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** Opens lost and found, taps the menu of the row showing [title] and picks [choice]. */
    private fun rowMenu(home: FirstPageActivity, title: String, choice: String) {
        TestApp.tapTile(home, home.getString(R.string.tyra_lost_and_found_module))
        rowMenu(home, TestApp.shown<LostAndFoundFragment>(home).requireView().findViewById(R.id.lostAndFoundRecyclerview), title, choice)
    }

    /** Taps the menu of the row of [list] showing [title] and picks [choice]. */
    private fun rowMenu(home: FirstPageActivity, list: RecyclerView, title: String, choice: String) {
        home.expect("lnf-row") { listed(list, title) }
        (0 until list.childCount).map { list.getChildAt(it) }.first { title in TestApp.texts(it) }
            .findViewById<View>(R.id.lost_and_found_other_menu_button).performClick()
        settle()
        // The popup's content is either the ListView itself or a group whose first child is one;
        // anything else fails the cast.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.let { root: View ->
            if (root is ListView) root else (root as android.view.ViewGroup).getChildAt(0) as ListView
        }
        // Matches the entry's text to choice exactly; first throws when no entry matches.
        val position = (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == choice }
        // Builds the item's view from the adapter and passes it with the position, as a real tap
        // on that row would.
        menu.performItemClick(menu.adapter.getView(position, null, menu), position, position.toLong())
        settle()
    }
}
