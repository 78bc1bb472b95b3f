package lost_and_found

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import contact.expect
import contact.settle
import contact.tap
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
import org.robolectric.fakes.RoboMenuItem
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class LostAndFoundJobsTest {

    @Test
    fun staffOpensFoundAndPickedUpItemsAndAddsAnItemWithAnEmptyTitleRefused() = TestApp.withModule("lostAndFoundModAndroidTeacher") {
        val home = TestApp.signIn(TestApp.STAFF)
        TestApp.tapTile(home, home.getString(R.string.tyra_lost_and_found_module))
        val lnf = TestApp.shown<LostAndFoundFragment>(home).requireView()
        lnf.findViewById<TabLayout>(R.id.lost_and_found_tablayout).tap(1)
        lnf.findViewById<TabLayout>(R.id.lost_and_found_tablayout).tap(0)
        lnf.findViewById<View>(R.id.lost_and_found_fab).performClick()
        val add = TestApp.shown<LostAndFoundAddFragment>(home)
        val tags = add.requireView().findViewById<RecyclerView>(R.id.lostAndFoundAddTagRecyclerView)
        home.expect("lnf-tags") { tags.childCount > 0 }
        tags.getChildAt(0).findViewById<View>(R.id.tag_item_layout).performClick()
        settle()
        add.onOptionsItemSelected(RoboMenuItem(R.id.lost_and_found_action_save))
        settle(1000)
        assertEquals(home.getString(R.string.error_missing_title),
            add.requireView().findViewById<android.widget.TextView>(R.id.lost_and_found_add_title).error?.toString())
        assertTrue(TestApp.shown<LostAndFoundAddFragment>(home) === add)

        val title = "Mitten ${System.currentTimeMillis()}"
        add.requireView().findViewById<android.widget.EditText>(R.id.lost_and_found_add_title).setText(title)
        add.onOptionsItemSelected(RoboMenuItem(R.id.lost_and_found_action_save))
        home.expect("lnf-saved") { TestApp.query("lost_and_found", JSONObject().put("content", title)).isNotEmpty() }
    }
}
