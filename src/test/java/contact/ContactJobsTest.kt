package contact

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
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
import java.time.Duration

/** Lets queued work, frames and the backend's answers run for a moment. */
internal fun settle(ms: Long = 200) {
    repeat((ms / 50).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(50)
    }
}

/** The shown fragment of type [T] (the top screen of the activity's container). */
internal inline fun <reified T : Fragment> FirstPageActivity.shown(): T? =
    supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.isVisible }

internal inline fun <reified T : Fragment> FirstPageActivity.awaitShown(seconds: Int = 20): T {
    if (!waitFor(seconds) { shown<T>() != null }) {
        TestApp.screenshot(this, "not-shown-${T::class.simpleName}")
        throw AssertionError("${T::class.simpleName} not shown: " + supportFragmentManager.fragments.map { "$it ${it.isAdded} ${it.isHidden} ${it.isVisible}" } + window.decorView.texts())
    }
    settle()
    return shown<T>()!!
}

/** Waits for [done]; when it never holds, fails with a screenshot ([what].png) and the screen's texts. */
internal fun FirstPageActivity.expect(what: String, seconds: Int = 30, done: () -> Boolean) {
    if (!waitFor(seconds) { done() }) {
        TestApp.screenshot(this, what)
        throw AssertionError("$what: " + window.decorView.texts())
    }
}

/** Every text shown below [this] view. */
internal fun View.texts(): List<String> = when {
    !isShown -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** Taps the home page's module tile labelled [label]. */
internal fun FirstPageActivity.openTile(label: Int) {
    val name = getString(label)
    assertTrue("no tiles", waitFor { (findViewById<RecyclerView>(R.id.menu_icons_recycler_view)?.adapter?.itemCount ?: 0) > 0 })
    val grid = findViewById<RecyclerView>(R.id.menu_icons_recycler_view)
    for (i in 0 until grid.adapter!!.itemCount) {
        grid.scrollToPosition(i)
        settle(100)
        val tile = grid.findViewHolderForAdapterPosition(i)?.itemView ?: continue
        if (tile.findViewById<TextView>(R.id.menu_grid_item_label).text.toString() == name) {
            tile.findViewById<View>(R.id.menu_grid_item_image_holder).performClick()
            settle()
            return
        }
    }
    throw AssertionError("no tile $name")
}

/** Taps the row of [this] list that shows [text]. */
internal fun RecyclerView.tapRow(text: String) {
    assertTrue("no row $text", waitFor { settle(50); (0 until childCount).any { text in getChildAt(it).texts() } })
    (0 until childCount).map { getChildAt(it) }.first { text in it.texts() }.performClick()
    settle()
}

internal fun View.type(id: Int, text: String) {
    findViewById<EditText>(id).setText(text)
}

internal fun TabLayout.tap(position: Int) {
    getTabAt(position)!!.select()
    settle()
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class ContactJobsTest {

    @Test
    fun staffSeesDepartmentsAndOpensOne() {
        val home = TestApp.signIn(TestApp.STAFF)
        home.openTile(R.string.tyra_contact_module)
        val contacts = home.awaitShown<ContactsModuleFragment>()
        val list = contacts.requireView().findViewById<RecyclerView>(R.id.contacts_recycler_view)
        home.expect("departments") { list.texts().any { it.trim() == "Bumblebees" } }
        list.tapRow(list.texts().first { it.trim() == "Bumblebees" })
        val details = home.awaitShown<ContactDetailsFragment>()
        assertTrue(details.requireView().texts().any { it.contains("Bumblebees") })
    }

    @Test
    fun staffSeesColleagues() {
        val home = TestApp.signIn(TestApp.STAFF)
        home.openTile(R.string.tyra_contact_module)
        val contacts = home.awaitShown<ContactsModuleFragment>()
        contacts.requireView().findViewById<View>(R.id.contacts_staff_card).performClick()
        val colleagues = home.awaitShown<ContactColleaguesFragment>()
        val list = colleagues.requireView().findViewById<RecyclerView>(R.id.colleagues_recycler_view)
        assertTrue(waitFor { settle(50); list.texts().any { it.contains("Admin") } })
    }

    @Test
    fun staffAddsASubstituteAndAnEmptyLastNameIsRefused() {
        val home = TestApp.signIn(TestApp.STAFF)
        home.openTile(R.string.tyra_contact_module)
        home.awaitShown<ContactsModuleFragment>().requireView()
            .findViewById<View>(R.id.contacts_substitute_card).performClick()
        home.awaitShown<ContactsSubsFragment>().requireView().findViewById<View>(R.id.add_subs_fab).performClick()
        val form = home.awaitShown<ContactsAddEditContactFragment>().requireView()
        val first = "Sub${System.currentTimeMillis()}"
        form.type(R.id.contact_first_name_edit_text, first)
        form.findViewById<custom.phone_input.PhoneInputOutlinedBox>(R.id.phone_layout).run {
            countryCodePicker.setCountryForNameCode("SE")
            type(R.id.text_input_edit_text, "0701234567")
        }
        form.findViewById<View>(R.id.add_button).performClick()
        settle(1000)
        assertTrue(TestApp.query("substitutes", JSONObject().put("first_name", first)).isEmpty())
        assertTrue(home.shown<ContactsAddEditContactFragment>() != null)

        form.type(R.id.contact_last_name_edit_text, "Larsson")
        form.findViewById<View>(R.id.add_button).performClick()
        home.expect("substitute-saved") { TestApp.query("substitutes", JSONObject().put("first_name", first)).isNotEmpty() }
        val subs = home.awaitShown<ContactsSubsFragment>()
        val list = subs.requireView().findViewById<RecyclerView>(R.id.subs_recycler_view)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        home.expect("substitute-listed") { list.adapter!!.itemCount > 0 && list.texts().any { it.startsWith("Sub") } }
        assertEquals("Larsson", TestApp.query("substitutes", JSONObject().put("first_name", first))[0].getString("last_name"))
    }
}
