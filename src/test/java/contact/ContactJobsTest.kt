/*
 * Robolectric tests that drive the contacts module of FirstPageActivity through its real views and
 * check both the screen and the backend's rows. Each test follows the same order: it may seed rows
 * through TestApp, signs in as staff or guardian, opens the contacts tile, and then taps tabs,
 * rows and buttons on the fragments that TestApp.shown finds. The top-level helpers are shared by
 * every test. settle advances the paused main looper while also letting real time pass, expect
 * polls a condition and leaves a screenshot when it times out, and tapRow, type and tap act on
 * views. Names carry System.currentTimeMillis so that rows from different runs do not collide.
 */
package contact

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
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
    // Integer division sets the number of rounds. The default 200 gives 4 rounds of 50 ms and 1000
    // gives 20, while any value under 50 gives zero rounds, so settle(49) does nothing.
    repeat((ms / 50).toInt()) {
        // In PAUSED looper mode, posted main-thread work does not run by itself; idleFor moves the
        // looper clock and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // The real sleep gives background threads time to deliver their answers, and the next
        // idleFor then runs the callbacks they posted.
        Thread.sleep(50)
    }
}

/** Waits for [done]; when it never holds, fails with a screenshot ([what].png) and the screen's texts. */
internal fun FirstPageActivity.expect(what: String, seconds: Int = 30, done: () -> Boolean) {
    // The screenshot is taken before throwing so it shows the screen at the moment of failure. The
    // error message lists every text under the window's decor view.
    if (!waitFor(seconds) { done() }) {
        TestApp.screenshot(this, what)
        throw AssertionError("$what: " + TestApp.texts(window.decorView))
    }
}

/** Taps the row of [this] list that shows a text holding [text]. */
internal fun RecyclerView.tapRow(text: String) {
    assertTrue("no row $text", waitFor { settle(50); (0 until childCount).any { TestApp.texts(getChildAt(it)).any { t -> text in t } } })
    (0 until childCount).map { getChildAt(it) }.first { TestApp.texts(it).any { t -> text in t } }.performClick()
    // Settling lets the navigation started by the click take place before the caller looks up the
    // next fragment.
    settle()
}

/**
 * Sets the text directly rather than sending keystrokes. An id that is not found gives a
 * NullPointerException, and an id that is not an EditText fails the cast.
 */
internal fun View.type(id: Int, text: String) {
    findViewById<EditText>(id).setText(text)
}

/**
 * Positions are zero-based, so tap(1) selects the second tab; the !! throws when no tab exists at
 * that position.
 */
internal fun TabLayout.tap(position: Int) {
    getTabAt(position)!!.select()
    settle()
}

/**
 * Native graphics mode lets the screenshots render real pixels. Paused looper mode is why every
 * step relies on settle or on polling.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class ContactJobsTest {

    @Test
    fun staffSeesDepartmentsAndSchoolContactsAndOpensThem() {
        // A school contact as the admin's contact form saves it.
        val nurse = "Nurse${System.currentTimeMillis()}"
        // isDep is false, so the row is a school contact; the test expects it only on the second
        // tab, not among the departments. Its objectId is kept for the delete in finally.
        val row = TestApp.schoolRow("dep_con", JSONObject().put("isDep", false).put("klassName", nurse).put("lastName", "Ek")
            .put("workTitle", "School nurse").put("teleNumber", "+46701112244").put("email", "$nurse@example.com")).getString("objectId")
        // The try/finally removes the seeded row even when an assertion fails.
        try {
            val home = TestApp.signIn(TestApp.STAFF)
            TestApp.tapTile(home, home.getString(R.string.tyra_contact_module))
            val list = TestApp.shown<ContactsModuleFragment>(home).requireView().findViewById<RecyclerView>(R.id.contacts_recycler_view)
            home.expect("departments") { TestApp.texts(list).any { it.trim() == "Bumblebees" } }
            // The school contact must not appear in the departments tab.
            assertTrue(TestApp.texts(list).none { nurse in it })
            // The row's own untrimmed text is passed back, so the substring match in tapRow hits
            // that row.
            list.tapRow(TestApp.texts(list).first { it.trim() == "Bumblebees" })
            val details = TestApp.shown<ContactDetailsFragment>(home)
            assertTrue(TestApp.texts(details.requireView()).any { it.contains("Bumblebees") })

            // After going back, the fragment and its views are looked up again rather than reusing
            // the earlier list reference.
            home.onBackPressed()
            val contacts = TestApp.shown<ContactsModuleFragment>(home).requireView()
            val others = contacts.findViewById<RecyclerView>(R.id.contacts_recycler_view)
            home.expect("departments-again") { TestApp.texts(others).any { it.trim() == "Bumblebees" } }
            contacts.findViewById<TabLayout>(R.id.tab_layout).tap(1)
            // Both conditions together show that the list swapped its content for the tab, rather
            // than adding the contact to the departments.
            home.expect("school-contacts") { TestApp.texts(others).any { nurse in it } && TestApp.texts(others).none { it.trim() == "Bumblebees" } }
            others.tapRow(nurse)
            val contact = TestApp.shown<ContactDetailsFragment>(home).requireView()
            // The name line joins klassName and lastName with a space, e.g. "Nurse1700 Ek".
            home.expect("school-contact-details") { TestApp.texts(contact).containsAll(listOf("$nurse Ek", "School nurse")) }
            // The dial data is the stored number with a "tel:" prefix.
            callsAndMails(home, contact, "tel:+46701112244", "$nurse@example.com")
        } finally {
            TestApp.backend("DELETE", "classes/dep_con/$row")
        }
    }

    @Test
    fun staffSeesActiveAndPausedColleaguesAndCallsAndMailsOne() {
        // The unique last name identifies the seeded colleague both in the adapter and on the
        // backend.
        val last = "P${System.currentTimeMillis()}"
        // The User_extra row holds the colleague's email and phone, and the user created next
        // points at it. The details screen is expected to show these values.
        val extra = TestApp.backend("POST", "classes/User_extra", JSONObject().put("email", "$last@example.com").put("primary_phone", "+46701112233")).getString("objectId")
        val user = TestApp.backend("POST", "users", JSONObject().put("username", "$last@example.com").put("password", "pw-$last").put("firstName", "Paula")
            .put("lastName", last).put("user_extra", TestApp.pointer("User_extra", extra))).getString("objectId")
        // The role row links the user to the school. With the values given, the test expects this
        // colleague only on the second tab.
        val role = TestApp.schoolRow("user_roles", JSONObject().put("user", TestApp.pointer("_User", user)).put("role_type", 450).put("status", 35)).getString("objectId")
        try {
            val home = TestApp.signIn(TestApp.STAFF)
            TestApp.tapTile(home, home.getString(R.string.tyra_contact_module))
            TestApp.shown<ContactsModuleFragment>(home).requireView().findViewById<View>(R.id.contacts_staff_card).performClick()
            val colleagues = TestApp.shown<ContactColleaguesFragment>(home).requireView()
            val list = colleagues.findViewById<RecyclerView>(R.id.colleagues_recycler_view)
            // Reads names from the adapter's currentList rather than from the views, so rows that
            // are not yet laid out still count.
            val shown = { (list.adapter as ContactColleaguesAdapter).currentList.map { it.lastName } }
            home.expect("colleagues-active") { "Admin" in shown() }
            // The super user's Admin chip is marked.
            val adminRow = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { TestApp.texts(it).any { t -> t.endsWith(" Admin") } } }
            // The null-safe chain makes a missing row or chip read as false, so polling continues
            // rather than throwing.
            home.expect("colleagues-admin-chip") { settle(50); adminRow()?.findViewById<View>(R.id.contact_is_admin_tag)?.isSelected == true }
            // This screenshot is taken even when the check passes.
            TestApp.screenshot(home, "colleagues-active")
            // The seeded colleague must not appear on the active tab.
            assertTrue(last !in shown())
            colleagues.findViewById<TabLayout>(R.id.colleagues_tab_layout).tap(1)
            // Waiting for both conditions confirms the tab switched lists instead of merging them.
            home.expect("colleagues-paused") { last in shown() && "Admin" !in shown() }
            // The row must be attached before tapRow can see it. indexOf cannot return -1 here
            // because the expect above already found the name.
            list.scrollToPosition(shown().indexOf(last))
            list.tapRow(last)
            val details = TestApp.shown<ContactDetailsFragment>(home).requireView()
            callsAndMails(home, details, "tel:+46701112233", "$last@example.com")
        } finally {
            // The deletes run in reverse order of creation: role, then user, then the extra row
            // the user points at.
            TestApp.backend("DELETE", "classes/user_roles/$role")
            TestApp.backend("DELETE", "users/$user")
            TestApp.backend("DELETE", "classes/User_extra/$extra")
        }
    }

    @Test
    fun staffAddsASubstituteAndAnEmptyLastNameIsRefused() {
        // The first attempt leaves the last name empty.
        val home = openNewSubstituteForm()
        val form = TestApp.shown<ContactsAddEditContactFragment>(home).requireView()
        val first = "Sub${System.currentTimeMillis()}"
        form.type(R.id.contact_first_name_edit_text, first)
        form.findViewById<custom.phone_input.PhoneInputOutlinedBox>(R.id.phone_layout).run {
            // The phone picker starts on the SE country code.
            assertEquals("SE", countryCodePicker.selectedCountryNameCode)
            // type here runs on the phone box, finding the inner edit text by its id.
            type(R.id.text_input_edit_text, "0701234567")
        }
        form.findViewById<View>(R.id.add_button).performClick()
        // A fixed one-second settle, because the check is that nothing gets saved.
        settle(1000)
        // No backend row with this first name may exist after the refused add.
        assertTrue(TestApp.query("substitutes", JSONObject().put("first_name", first)).isEmpty())
        // The identity check with === shows that the very same form view is still on screen.
        assertTrue(TestApp.shown<ContactsAddEditContactFragment>(home, 1).view === form)

        form.type(R.id.contact_last_name_edit_text, "Larsson")
        form.findViewById<View>(R.id.add_button).performClick()
        // The second add, with a last name, must reach the backend.
        home.expect("substitute-saved") { TestApp.query("substitutes", JSONObject().put("first_name", first)).isNotEmpty() }
        val subs = TestApp.shown<ContactsSubsFragment>(home)
        val list = subs.requireView().findViewById<RecyclerView>(R.id.subs_recycler_view)
        // Scrolls to the last item so that end of the list is laid out before texts are read.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        home.expect("substitute-listed") { list.adapter!!.itemCount > 0 && TestApp.texts(list).any { it.startsWith("Sub") } }
        // The backend row pins down the exact substitute, since the list check above only matches
        // the "Sub" prefix.
        assertEquals("Larsson", TestApp.query("substitutes", JSONObject().put("first_name", first))[0].getString("last_name"))
    }

    @Test
    fun staffEditsASubstituteAndDeletesIt() {
        val first = "A${System.currentTimeMillis()}"
        TestApp.schoolRow("substitutes", JSONObject().put("first_name", first).put("last_name", "Ek").put("phone_number", "+46701234567"))
        val home = TestApp.signIn(TestApp.STAFF)
        TestApp.tapTile(home, home.getString(R.string.tyra_contact_module))
        TestApp.shown<ContactsModuleFragment>(home).requireView()
            .findViewById<View>(R.id.contacts_substitute_card).performClick()
        // open re-fetches the list on each call, because navigation rebuilds the views. tapRow
        // returns Unit, so let discards it and returns the details view.
        fun open() = TestApp.shown<ContactsSubsFragment>(home).requireView().findViewById<RecyclerView>(R.id.subs_recycler_view)
            .tapRow(first).let { TestApp.shown<ContactDetailsFragment>(home).requireView() }
        open().findViewById<View>(R.id.edit_button).performClick()
        val form = TestApp.shown<ContactsAddEditContactFragment>(home).requireView()
        form.type(R.id.contact_last_name_edit_text, "Holm")
        form.findViewById<View>(R.id.save_button).performClick()
        // The wait filters on both names, so it only passes once the edited last name is stored.
        home.expect("substitute-edited") { TestApp.query("substitutes", JSONObject().put("first_name", first).put("last_name", "Holm")).isNotEmpty() }

        open().findViewById<View>(R.id.delete_button).performClick()
        // Deleting needs confirmation in the dialog before any backend call.
        TestApp.shown<dialogs.AreYouSureDelDialog>(home).requireView().findViewById<View>(R.id.del_check_dialog_ok_del).performClick()
        home.expect("substitute-deleted") { TestApp.query("substitutes", JSONObject().put("first_name", first)).isEmpty() }
    }

    @Test
    fun staffEditsASubstituteAndItsPhotoIsKept() {
        val first = "K${System.currentTimeMillis()}"
        // Uploads a file and builds a File reference from the name the backend returns. The same
        // reference is then stored as both image and image_thumb.
        val photo = JSONObject().put("__type", "File")
            .put("name", TestApp.backend("POST", "files/sub-$first.jpg", JSONObject().put("picture", first)).getString("name"))
        TestApp.schoolRow("substitutes", JSONObject().put("first_name", first).put("last_name", "Ek").put("phone_number", "+46701234567")
            .put("image", photo).put("image_thumb", photo))
        val home = TestApp.signIn(TestApp.STAFF)
        TestApp.tapTile(home, home.getString(R.string.tyra_contact_module))
        TestApp.shown<ContactsModuleFragment>(home).requireView()
            .findViewById<View>(R.id.contacts_substitute_card).performClick()
        TestApp.shown<ContactsSubsFragment>(home).requireView().findViewById<RecyclerView>(R.id.subs_recycler_view).tapRow(first)
        TestApp.shown<ContactDetailsFragment>(home).requireView().findViewById<View>(R.id.edit_button).performClick()
        val form = TestApp.shown<ContactsAddEditContactFragment>(home).requireView()
        form.type(R.id.contact_last_name_edit_text, "Holm")
        form.findViewById<View>(R.id.save_button).performClick()
        // Only the last name is changed in the form; the photo fields are not touched.
        home.expect("substitute-edited") { TestApp.query("substitutes", JSONObject().put("first_name", first).put("last_name", "Holm")).isNotEmpty() }
        val row = TestApp.query("substitutes", JSONObject().put("first_name", first))[0]
        // Both stored file names must be unchanged after the edit, for the image and for the
        // thumbnail.
        assertEquals(photo.getString("name"), row.getJSONObject("image").getString("name"))
        assertEquals(photo.getString("name"), row.getJSONObject("image_thumb").getString("name"))
        TestApp.backend("DELETE", "classes/substitutes/" + row.getString("objectId"))
    }

    @Test
    fun guardianAddsEditsAndDeletesAnAlternativeContactAndABlankRelationIsRefused() {
        val home = TestApp.signIn(TestApp.GUARDIAN)
        TestApp.tapTile(home, home.getString(R.string.tyra_contact_module))
        val contacts = TestApp.shown<ContactsModuleFragment>(home)
        // The third tab (index 2) holds the alternative contacts and their add button.
        contacts.requireView().findViewById<TabLayout>(R.id.tab_layout).tap(2)
        contacts.requireView().findViewById<View>(R.id.contacts_fab).performClick()
        val form = TestApp.shown<AddEditAlternativeContactFragment>(home).requireView()
        val first = "Alt${System.currentTimeMillis()}"
        form.type(R.id.contact_first_name_edit_text, first)
        form.type(R.id.contact_last_name_edit_text, "Berg")
        form.findViewById<custom.phone_input.PhoneInputOutlinedBox>(R.id.phone_layout).type(R.id.text_input_edit_text, "0701234567")
        // The consent switch is turned on so that the blank relation is the only missing field.
        form.findViewById<View>(R.id.consent_switch).performClick()
        val children = form.findViewById<RecyclerView>(R.id.contact_child_recycler_view)
        // The child list loads asynchronously, so the test waits for the guardian's child before
        // ticking it.
        home.expect("alternative-children") { "Astrid Berg" in TestApp.texts(children) }
        children.tapRow("Astrid Berg")
        form.findViewById<View>(R.id.add_button).performClick()
        settle(1000)
        // Collects every text on screen, the snackbar's included; the assertion message prints
        // them on failure.
        val snack = TestApp.texts(home.window.decorView)
        assertTrue(snack.toString(), snack.contains(home.getString(R.string.tyra_add_required_fields)))
        // The refused add must not create a backend row.
        assertTrue(TestApp.query("alternative_contacts", JSONObject().put("first_name", first)).isEmpty())

        form.type(R.id.contact_relation_edit_text, "Aunt")
        form.findViewById<View>(R.id.add_button).performClick()
        home.expect("alternative-saved") { TestApp.query("alternative_contacts", JSONObject().put("first_name", first)).isNotEmpty() }
        val list = contacts.requireView().findViewById<RecyclerView>(R.id.contacts_recycler_view)
        // showRow looks up the contact's index in the adapter and requires the fragment to be
        // visible. It then scrolls there, settles 50 ms and checks that the row text is drawn,
        // retrying until expect's timeout.
        fun showRow() = home.expect("alternative-listed") {
            val at = (list.adapter as ContactsParentsRelativesAdapter).currentList.indexOfFirst { it.firstName == first }
            at >= 0 && contacts.isVisible && run { list.scrollToPosition(at); settle(50); TestApp.texts(list).any { first in it } }
        }
        showRow()
        // The new contact opens (its details ask for the contact's number through its role).
        var crash: Throwable? = null
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crash = e }
        list.tapRow(first)
        val details = TestApp.shown<contact.ContactDetailsFragment>(home)
        assertTrue(waitFor { TestApp.texts(details.requireView()).any { first in it } })
        assertEquals(null, crash)

        // Edit: the form comes back with its child ticked; the new relation is saved.
        details.requireView().findViewById<View>(R.id.edit_button).performClick()
        val edit = TestApp.shown<AddEditAlternativeContactFragment>(home).requireView()
        val ticked = edit.findViewById<RecyclerView>(R.id.contact_child_recycler_view)
        // The first child's selection image being visible is what marks it as ticked.
        home.expect("alternative-edit-child") { ticked.childCount > 0 && ticked.getChildAt(0).findViewById<View>(R.id.child_selection_item_select_image_view).visibility == View.VISIBLE }
        // The edit form is prefilled with the relation saved on add.
        assertEquals("Aunt", edit.findViewById<EditText>(R.id.contact_relation_edit_text).text.toString())
        edit.type(R.id.contact_relation_edit_text, "Uncle")
        edit.findViewById<View>(R.id.save_button).performClick()
        // The row already exists from the add step, so its id can be read at once without waiting
        // for the save.
        val id = TestApp.query("alternative_contacts", JSONObject().put("first_name", first))[0].getString("objectId")
        // This filter matches the user_roles rows that point at this alternative contact.
        val linked = JSONObject().put("alternative_contact", TestApp.pointer("alternative_contacts", id))
        // The list shows the relation of the child's role.
        home.expect("alternative-edited") { TestApp.query("user_roles", linked).map { it.optString("relation") } == listOf("Uncle") }
        // The contact's own row must carry the new relation as well.
        assertEquals("Uncle", TestApp.query("alternative_contacts", JSONObject().put("first_name", first))[0].optString("relation"))

        // Delete: the contact is unlinked from the child (its role goes) and leaves the list.
        showRow()
        list.tapRow(first)
        TestApp.shown<ContactDetailsFragment>(home).requireView().findViewById<View>(R.id.delete_button).performClick()
        TestApp.shown<dialogs.AreYouSureDelDialog>(home).requireView().findViewById<View>(R.id.del_check_dialog_ok_del).performClick()
        // Deleting is checked on the backend first: no role may still point at the contact.
        home.expect("alternative-deleted") { TestApp.query("user_roles", linked).isEmpty() }
        home.expect("alternative-unlisted") { TestApp.texts(list).none { first in it } }
    }

    @Test
    fun staffLeavesTheSubstituteFormWhileItSaves() {
        val home = openNewSubstituteForm()
        val form = TestApp.shown<ContactsAddEditContactFragment>(home).requireView()
        val first = "Left${System.currentTimeMillis()}"
        form.type(R.id.contact_first_name_edit_text, first)
        form.type(R.id.contact_last_name_edit_text, "Lind")
        // The phone box is found as a plain View; type only needs a View to search in.
        form.findViewById<View>(R.id.phone_layout).type(R.id.text_input_edit_text, "0701234567")
        form.findViewById<View>(R.id.add_button).performClick()
        // Back is pressed right after the add, with no settle, so the save runs while the form is
        // leaving.
        home.onBackPressed()
        // The save still has to reach the backend after the form is gone.
        home.expect("substitute-saved") { TestApp.query("substitutes", JSONObject().put("first_name", first)).isNotEmpty() }
        settle(1000)
        // After a further second, the substitute list is expected to be the fragment on screen.
        TestApp.shown<ContactsSubsFragment>(home)
    }

    @Test
    fun guardianTapsAddTwiceAndTheAlternativeContactIsSavedOnce() {
        val home = TestApp.signIn(TestApp.GUARDIAN)
        TestApp.tapTile(home, home.getString(R.string.tyra_contact_module))
        val contacts = TestApp.shown<ContactsModuleFragment>(home)
        contacts.requireView().findViewById<TabLayout>(R.id.tab_layout).tap(2)
        contacts.requireView().findViewById<View>(R.id.contacts_fab).performClick()
        val form = TestApp.shown<AddEditAlternativeContactFragment>(home).requireView()
        val first = "Twice${System.currentTimeMillis()}"
        form.type(R.id.contact_first_name_edit_text, first)
        form.type(R.id.contact_last_name_edit_text, "Berg")
        form.type(R.id.contact_relation_edit_text, "Aunt")
        form.findViewById<View>(R.id.phone_layout).type(R.id.text_input_edit_text, "0701234567")
        form.findViewById<View>(R.id.consent_switch).performClick()
        val children = form.findViewById<RecyclerView>(R.id.contact_child_recycler_view)
        home.expect("alternative-children") { "Astrid Berg" in TestApp.texts(children) }
        children.tapRow("Astrid Berg")
        // Two clicks with no settle between, so the second lands before any callback of the first
        // save runs.
        form.findViewById<View>(R.id.add_button).run { performClick(); performClick() }
        // A lambda, so each call queries the backend again.
        val saved = { TestApp.query("alternative_contacts", JSONObject().put("first_name", first)) }
        try {
            home.expect("alternative-saved") { saved().isNotEmpty() }
            // The extra two seconds give a late second save time to land before rows are counted.
            settle(2000)
            assertEquals(1, saved().size)
        } finally {
            // Cleanup deletes every matching row, not just one, along with the user_roles that
            // point at each, so duplicates are removed too.
            saved().forEach { row ->
                TestApp.query("user_roles", JSONObject().put("alternative_contact", TestApp.pointer("alternative_contacts", row.getString("objectId"))))
                    .forEach { TestApp.backend("DELETE", "classes/user_roles/" + it.getString("objectId")) }
                TestApp.backend("DELETE", "classes/alternative_contacts/" + row.getString("objectId"))
            }
        }
    }

    @Test
    fun staffLeavesTheNewSubstituteFormAndTheListKeepsItsTitle() {
        val home = openNewSubstituteForm()
        TestApp.shown<ContactsAddEditContactFragment>(home)
        // Going back from the empty form must land on the substitute list.
        home.onBackPressed()
        TestApp.shown<ContactsSubsFragment>(home)
        settle()
        // The activity title must be the substitute pool's title once the form has closed.
        assertEquals(home.getString(R.string.firstpage_sub_pool), home.title.toString())
    }

    /** Signs in as staff and opens the substitute pool's form for a new substitute from the contacts module. */
    private fun openNewSubstituteForm(): FirstPageActivity {
        // Every substitute-form test starts from this same path: staff sign-in, contacts tile,
        // substitute card, add button.
        val home = TestApp.signIn(TestApp.STAFF)
        TestApp.tapTile(home, home.getString(R.string.tyra_contact_module))
        TestApp.shown<ContactsModuleFragment>(home).requireView()
            .findViewById<View>(R.id.contacts_substitute_card).performClick()
        TestApp.shown<ContactsSubsFragment>(home).requireView().findViewById<View>(R.id.add_subs_fab).performClick()
        return home
    }

    /** Taps call and mail on a contact's [details]: a dial to [tel]; with a mail app at hand, a mail through a chooser to [address]. */
    private fun callsAndMails(home: FirstPageActivity, details: View, tel: String, address: String) {
        // The phone card opens a bottom sheet whose call entry starts the dial.
        details.findViewById<View>(R.id.phone_card).performClick()
        TestApp.shown<admin.admin.ss12k.screens.contact_a_contact.ContactBottomSheetDialog>(home).requireView().findViewById<View>(R.id.call_tv).performClick()
        // nextStartedActivity takes the activity start recorded by the shadow, so each start is
        // checked once.
        val call = shadowOf(home).nextStartedActivity
        // Pairing action and data checks both in a single assertion, e.g. ACTION_DIAL to
        // "tel:+46701112233".
        assertEquals(Intent.ACTION_DIAL to tel, call.action to call.dataString)
        // Registers an activity for a mailto SENDTO intent, so the mail path finds an app to hand
        // off to.
        shadowOf(home.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "Mail" } })
        details.findViewById<View>(R.id.email_card).performClick()
        // The started intent is a chooser; the mail intent sits in its EXTRA_INTENT, and !! fails
        // the test if it is absent.
        val mail = shadowOf(home).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The recipients must be exactly the one address.
        assertEquals(listOf(address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }
}
