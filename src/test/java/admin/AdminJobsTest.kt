/*
 * Robolectric UI tests for the admin screens, run on the home FirstPageActivity against a backend
 * reached through TestApp. Each test seeds or resets rows with TestApp.backend, signs in as the
 * admin and walks the menus with openOption, openHubItem and openChildrenItem. It then taps views
 * and polls TestApp.query inside waitFor until the backend shows the expected change, and most
 * tests undo their rows in finally blocks. withKid and withMember make throwaway children and
 * members around a block. Lists are searched with rowOf, which scrolls and lays the list out
 * itself.
 */
package admin

import android.view.View
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import admin.admin.children.SuperChangeChildrenNameFragment
import admin.admin.children.SuperCheckChildrenToDoFragment
import admin.admin.children.change.SuperChangeChildrenFragment
import admin.admin.children.edit.SuperEditChildFragment
import admin.admin.children.privacy_blog.SuperChildrenMayNotAppearInBlogFragment
import admin.admin.children.privacy_class_list.SuperChildrenMayNotAppearInClassListFragment
import admin.admin.contacts.SuperContactAddEditFragment
import admin.admin.contacts.SuperContactsFragment
import admin.admin.invoice.ManageInvoiceDetailFragment
import admin.admin.invoice.ManageInvoicesFragment
import admin.admin.manage_users.screens.inviteStaff.InviteStaffFragment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor

/**
 * Under the paused looper, posted main-thread work runs only when the test lets the looper
 * advance. So every screen or backend change is polled with waitFor rather than read once.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class AdminJobsTest {

    /** Lets the app's last answers (and the messages they show) land in this test, not in the next one's set-up. */
    @After
    fun settle() {
        // The condition never holds, so this only spends one waitFor period before the next test's
        // set-up starts.
        waitFor(1) { false }
    }

    /** Module manager: SKA bought (school flags, invoice row with its start), then discontinued and removed. */
    @Test
    fun moduleManagerSwitchesSkaOnAndOff() {
        // Read before the purchase so the school can be found again by its objectId in the later
        // waits.
        val school = TestApp.query("schools").first { it.optString("schoolName") == "sunflower-preschool" }
        val invoice = TestApp.query("invoice", JSONObject().put("active", true)).first()
        // Parse's Delete operation removes the three SKA columns, so the run starts from an
        // unbought module whatever an earlier run left. The ska_start checked later can then only
        // come from this purchase.
        val delete = JSONObject().put("__op", "Delete")
        TestApp.backend("PUT", "classes/invoice/" + invoice.getString("objectId"),
            JSONObject().put("ska_active", delete).put("ska_disc", delete).put("ska_start", delete))
        val home = TestApp.signIn(TestApp.ADMIN)
        val modules = openOption(home, SuperUserMenuOption.SuperInvoiceModules) as ManageInvoicesFragment
        val list = modules.requireView().findViewById<RecyclerView>(R.id.super_invoice_recycler_view)
        val ska = home.getString(R.string.tyra_ska_module)
        // Waits for the SKA row to be bound before reading the header or tapping the row. Rows are
        // matched by the module's display string, not by position.
        assertTrue(waitFor { (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.invoice_item_module_name_label)?.text == ska } })
        assertEquals("Sunflower Preschool", modules.requireView().findViewById<TextView>(R.id.super_invoice_campaing_header_label).text.toString())
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.invoice_item_module_name_label).text == ska }.performClick()
        val detail = TestApp.shown<ManageInvoiceDetailFragment>(home).requireView()

        // Buying asks for a confirmation, and confirm taps its positive button.
        detail.findViewById<View>(R.id.in_super_invoice_action_button).performClick()
        confirm()
        // The school and its invoice are saved in one batch, in no set order.
        assertTrue(waitFor { TestApp.query("schools").first { it.getString("objectId") == school.getString("objectId") }.optBoolean("skaModAndroidTeacher") &&
            TestApp.query("invoice", JSONObject().put("active", true)).first().optBoolean("ska_active") })
        // ska_start is stored as a Parse Date, an object whose iso field holds the instant. It
        // must lie within five minutes of now, so an older stamp fails. abs allows for the
        // backend's clock running ahead of the test or behind it.
        val bought = TestApp.query("invoice", JSONObject().put("active", true)).first()
        val started = java.time.Instant.parse(bought.getJSONObject("ska_start").getString("iso"))
        assertTrue("ska_start $started", java.time.Duration.between(started, java.time.Instant.now()).abs().toMinutes() < 5)

        // After a purchase, the detail's extra button offers discontinue-and-remove. The wait for
        // isShown lets the screen refresh before the label is read.
        val remove = detail.findViewById<TextView>(R.id.extra_action_button)
        assertTrue(waitFor { remove.isShown })
        assertEquals(home.getString(R.string.admin_invoice_discontinue_and_remove), remove.text.toString())
        remove.performClick()
        confirm()
        // optBoolean(..., true) makes a missing skaModAndroidTeacher count as on, so the wait ends
        // only when the field is stored as false. ska_disc must be set on the active invoice as
        // well.
        assertTrue(waitFor { !TestApp.query("schools").first { it.getString("objectId") == school.getString("objectId") }.optBoolean("skaModAndroidTeacher", true) &&
            TestApp.query("invoice", JSONObject().put("active", true)).first().optBoolean("ska_disc") })
    }

    /** Statistics access: a staff member's row is tapped and saved (stat_access on user_roles), then undone. */
    @Test
    fun statisticsAccessIsGrantedAndWithdrawn() = TestApp.withModule("statModAndroid") {
        // A lambda, so each call re-queries the seeded staff role and the waits see the backend's
        // current value.
        val staffRole = { TestApp.query("user_roles", JSONObject().put("seed_key", "role-staff")).first() }
        val home = TestApp.signIn(TestApp.ADMIN)
        val screen = openOption(home, SuperUserMenuOption.Statistics).requireView()
        val list = screen.findViewById<RecyclerView>(R.id.list)
        val save = screen.findViewById<View>(R.id.save_button)
        // Staff that other tests add sort before Sam: rowOf scrolls to his row.
        val sam = {
            assertTrue(waitFor { rowOf(list, "Sam Staff") != null })
            rowOf(list, "Sam Staff")!!
        }
        // The loop flips the flag and then flips it back, leaving the seed as found. With before
        // false, the first pass expects true and the second false.
        val before = staffRole().optBoolean("stat_access")
        for (granted in listOf(!before, before)) {
            // tapOn sends the touch through the row at the checkbox's centre instead of calling
            // performClick on the checkbox.
            sam().let { tapOn(it, it.findViewById(R.id.checkBox)) }
            // The save button shows once there is an unsaved change. Waiting for it to hide after
            // the save keeps the next pass from seeing the old button.
            assertTrue(waitFor { save.isShown })
            save.performClick()
            assertTrue(waitFor { staffRole().optBoolean("stat_access") == granted })
            assertTrue(waitFor { !save.isShown })
        }
    }

    /** Invite staff by e-mail (an empty form is refused), then the invitation shows in Manage users → Invited, its Can edit tag held and its Admin tag not. */
    @Test
    fun invitedStaffListsUnderInvited() {
        // The timestamped address keeps each run from meeting a user left by an earlier one.
        val email = "invited-${System.currentTimeMillis()}@example.com"
        val home = TestApp.signIn(TestApp.ADMIN)
        openOption(home, SuperUserMenuOption.ManageUsers)
        openHubItem(home, R.string.manage_users_invite_staff)
        val form = TestApp.shown<InviteStaffFragment>(home).requireView()
        val tabs = form.findViewById<com.google.android.material.tabs.TabLayout>(R.id.invite_method_tablayout)
        // The e-mail tab is found by a case-insensitive "mail" in its title, not by index.
        assertTrue(waitFor { (0 until tabs.tabCount).any { tabs.getTabAt(it)!!.text.toString().contains("mail", true) } })
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text.toString().contains("mail", true) }.select()
        // Gives the tab switch time to settle, then submits with the name and the address still
        // empty.
        waitFor(2) { false }
        form.findViewById<View>(R.id.invite_button).performClick()
        waitFor(3) { false }
        // After the empty submit, no account exists under the address.
        assertTrue(TestApp.query("_User", JSONObject().put("username", email)).isEmpty())
        // The switch's default is read before the form is filled.
        assertTrue("allow edit is on by default", form.findViewById<android.widget.CompoundButton>(R.id.allow_edit_switch).isChecked)
        form.findViewById<TextView>(R.id.invite_staff_name_edit_text).text = "Ingrid Invited"
        form.findViewById<TextView>(R.id.email_edit_text).text = email
        form.findViewById<View>(R.id.invite_button).performClick()
        // The user appears with its e-mail as username. Its role is then found by a pointer to
        // that user.
        assertTrue(waitFor { TestApp.query("_User", JSONObject().put("username", email)).isNotEmpty() })
        val invited = TestApp.query("_User", JSONObject().put("username", email)).first().getString("objectId")
        val role = { TestApp.query("user_roles", JSONObject().put("user", ptr("_User", invited))) }
        assertTrue(waitFor { role().isNotEmpty() })
        // An empty configuration object is what a role that may edit carries.
        // staffRoleIsMadeReadOnlyAndPaused expects a non-empty one once editing is switched off.
        assertEquals("not read-only", 0, role().first().getJSONObject("configuration").length())
        // Back to the Manage users hub, then into the Invited list, whose fragment is on top of
        // the stack.
        home.onBackPressed()
        openHubItem(home, R.string.manage_users_invited_read)
        val list = top(home)!!.requireView().findViewById<RecyclerView>(R.id.manage_users_list_recycler_view)
        assertTrue(waitFor { rowOf(list, "Ingrid") != null })
        // A plain staff member can edit but holds no admin rights: its row's two tags look apart.
        val row = rowOf(list, "Ingrid")!!
        // The allow-edit tag is selected and the admin tag is not, and their text colours differ
        // too. So the two states differ on screen as well as in selection.
        assertTrue(row.findViewById<TextView>(R.id.staff_allow_edit_tag).isSelected && !row.findViewById<TextView>(R.id.staff_admin_tag).isSelected)
        assertTrue(row.findViewById<TextView>(R.id.staff_allow_edit_tag).currentTextColor != row.findViewById<TextView>(R.id.staff_admin_tag).currentTextColor)
    }

    /** Lists by status, filtered by permissions: with the Admin filter the active staff list keeps the admin and drops a staff member without admin rights. */
    @Test
    fun activeStaffAreFilteredByPermission() {
        // Uses the two seeded members, Sam Staff and Alex Admin. The list's texts serve as the
        // failure message when a wait ends false.
        val home = TestApp.signIn(TestApp.ADMIN)
        openOption(home, SuperUserMenuOption.ManageUsers)
        openHubItem(home, R.string.manage_users_active_read)
        val list = TestApp.shown<admin.admin.manage_users.screens.manageUserList.ManageUsersListFragment>(home).requireView()
            .findViewById<RecyclerView>(R.id.manage_users_list_recycler_view)
        assertTrue(TestApp.texts(list).toString(), waitFor { rowOf(list, "Sam Staff") != null && rowOf(list, "Alex Admin") != null })
        // The filter button is in the activity's AppCompat action bar and shows once the screen
        // has set up its menu.
        val toolbar = home.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
        assertTrue(waitFor { toolbar.menu.findItem(R.id.filter_button)?.isVisible == true })
        toolbar.menu.performIdentifierAction(R.id.filter_button, 0)
        val filter = TestApp.shown<admin.admin.manage_users.screens.dialogs.ManageFilterPermissionsDialog>(home).requireView()
        // Only the Admin permission is picked before Done, so the list must drop Sam and keep
        // Alex.
        filter.findViewById<View>(R.id.admin_tag).performClick()
        filter.findViewById<View>(R.id.done_button).performClick()
        assertTrue(TestApp.texts(list).toString(), waitFor { rowOf(list, "Sam Staff") == null && rowOf(list, "Alex Admin") != null })
    }

    /** School contacts: an empty form is refused; a new contact is saved (dep_con, not a department) and listed. */
    @Test
    fun schoolContactIsAddedAndListed() {
        // The timestamped first name keeps this contact apart from other dep_con rows and is used
        // to find it later.
        val name = "Carl${System.currentTimeMillis()}"
        val home = TestApp.signIn(TestApp.ADMIN)
        val contacts = openOption(home, SuperUserMenuOption.Contacts) as SuperContactsFragment
        contacts.requireView().findViewById<View>(R.id.new_super_contact_fab).performClick()
        val form = TestApp.shown<SuperContactAddEditFragment>(home).requireView()
        // The consent switch is turned before either submit, so both submits carry it and only the
        // names and phone differ.
        form.findViewById<View>(R.id.consent_switch).performClick()
        // Counts contacts (dep_con rows with isDep false) so the empty submit can be shown to add
        // none.
        val contactsNow = { TestApp.query("dep_con", JSONObject().put("isDep", false)).size }
        val before = contactsNow()
        form.findViewById<View>(R.id.add_button).performClick()
        waitFor(3) { false }
        assertEquals(before, contactsNow())
        form.findViewById<TextView>(R.id.contact_first_name_edit_text).text = name
        form.findViewById<TextView>(R.id.contact_last_name_edit_text).text = "Contact"
        form.findViewById<TextView>(R.id.contact_relation_edit_text).text = "Caretaker"
        // The phone is typed into the EditText inside the custom box. It is saved with the +46
        // prefix, so 701234567 is stored as +46701234567.
        form.findViewById<custom.phone_input.PhoneInputOutlinedBox>(R.id.phone_layout).editText.setText("701234567")
        form.findViewById<View>(R.id.add_button).performClick()
        assertTrue(waitFor { TestApp.query("dep_con", JSONObject().put("klassName", name)).isNotEmpty() })
        val saved = TestApp.query("dep_con", JSONObject().put("klassName", name)).first()
        assertEquals(false, saved.getBoolean("isDep"))
        assertEquals("+46701234567", saved.getString("teleNumber"))
        val list = contacts.requireView().findViewById<RecyclerView>(R.id.new_super_contact_recyclerview)
        // The contact is deleted in finally whether or not the list check passes.
        try {
            assertTrue(waitFor { contacts.isVisible && TestApp.texts(list).any { it.contains(name) } })
        } finally { TestApp.backend("DELETE", "classes/dep_con/" + saved.getString("objectId")) }
    }

    /** Children: a new child is moved to the other department, then deleted (two confirmations). */
    @Test
    fun childIsMovedAndDeleted() {
        withKid("Mo") { kid ->
            val home = TestApp.signIn(TestApp.ADMIN)
            openChildrenItem(home, R.string.admin_check_children_todo_move_kids)
            var screen = TestApp.shown<SuperChangeChildrenFragment>(home)
            tapKid(screen.requireView(), R.id.super_change_children_grid_view, kid.getString("kidName"))
            val toolbar = home.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
            // The department spinner sits in the toolbar menu and shows once a child is selected.
            assertTrue(waitFor { toolbar.menu.findItem(R.id.action_deps_spinner)?.isVisible == true })
            val spinner = toolbar.menu.findItem(R.id.action_deps_spinner).actionView as Spinner
            // Finds the index of Ladybirds in the spinner. Selecting it asks for a confirmation
            // before the move is saved on the child.
            val to = (0 until spinner.adapter.count).first { spinner.adapter.getItem(it).toString() == "Ladybirds" }
            spinner.setSelection(to)
            confirm()
            assertTrue(waitFor { TestApp.query("kids", JSONObject().put("objectId", kid.getString("objectId"))).first().optString("department") == "Ladybirds" })

            // Back to the children hub. openChildrenItem reuses it while it is visible and opens
            // the remove screen for the same child.
            home.onBackPressed()
            openChildrenItem(home, R.string.admin_check_children_todo_remove_kids)
            screen = TestApp.shown<SuperChangeChildrenFragment>(home)
            tapKid(screen.requireView(), R.id.super_change_children_grid_view, kid.getString("kidName"))
            assertTrue(waitFor { toolbar.menu.findItem(R.id.action_del_kids)?.isVisible == true })
            // Deletion asks twice, so confirm runs twice before the child must be gone from kids.
            toolbar.menu.performIdentifierAction(R.id.action_del_kids, 0)
            confirm()
            confirm()
            assertTrue(waitFor { TestApp.query("kids", JSONObject().put("objectId", kid.getString("objectId"))).isEmpty() })
        }
    }

    /** Children's names: an empty first name is refused; a new one is saved on the child. */
    @Test
    fun childNameIsEdited() {
        withKid("Nils") { kid ->
            val home = TestApp.signIn(TestApp.ADMIN)
            openChildrenItem(home, R.string.admin_check_children_todo_change_name)
            val names = TestApp.shown<SuperChangeChildrenNameFragment>(home)
            // whole = true taps the cell itself rather than the picture, which opens the editor on
            // this screen.
            tapKid(names.requireView(), R.id.super_change_children_name_grid_view, kid.getString("kidName"), whole = true)
            val edit = TestApp.shown<SuperEditChildFragment>(home).requireView()
            val first = edit.findViewById<TextView>(R.id.first_name_edit_text)
            assertTrue(waitFor { first.text.toString() == kid.getString("firstName") })
            // A blank first name is refused, so after the wait the stored firstName is still the
            // seeded one.
            first.text = ""
            edit.findViewById<View>(R.id.save_button).performClick()
            waitFor(3) { false }
            assertEquals(kid.getString("firstName"), TestApp.query("kids", JSONObject().put("objectId", kid.getString("objectId"))).first().getString("firstName"))
            first.text = "Nora"
            // After the refused save, editing the field must enable the save button again.
            assertTrue("save enabled again after an edit", edit.findViewById<View>(R.id.save_button).isEnabled)
            edit.findViewById<View>(R.id.save_button).performClick()
            assertTrue(waitFor { TestApp.query("kids", JSONObject().put("objectId", kid.getString("objectId"))).first().getString("firstName") == "Nora" })
        }
    }

    /** Children's names: a name edit keeps the birth date and start date the form shows. */
    @Test
    fun childNameEditKeepsDates() {
        withKid("Olle") { kid ->
            val id = kid.getString("objectId")
            // start_date is seeded as plain text and birth_date as a Parse Date. The asserts below
            // check that the name edit leaves both in the same form and value.
            TestApp.backend("PUT", "classes/kids/$id", JSONObject().put("start_date", "2023-08-15")
                .put("birth_date", JSONObject().put("__type", "Date").put("iso", "2020-03-01T00:00:00.000Z")))
            val home = TestApp.signIn(TestApp.ADMIN)
            openChildrenItem(home, R.string.admin_check_children_todo_change_name)
            val names = TestApp.shown<SuperChangeChildrenNameFragment>(home)
            tapKid(names.requireView(), R.id.super_change_children_name_grid_view, kid.getString("kidName"), whole = true)
            val edit = TestApp.shown<SuperEditChildFragment>(home).requireView()
            val first = edit.findViewById<TextView>(R.id.first_name_edit_text)
            assertTrue(waitFor { first.text.toString() == kid.getString("firstName") })
            first.text = "Oskar"
            edit.findViewById<View>(R.id.save_button).performClick()
            val saved = { TestApp.query("kids", JSONObject().put("objectId", id)).first() }
            assertTrue(waitFor { saved().getString("firstName") == "Oskar" })
            assertEquals("2023-08-15", saved().optString("start_date"))
            assertEquals("2020-03-01T00:00:00.000Z", saved().optJSONObject("birth_date")?.optString("iso"))
        }
    }

    /** Privacy: a child is kept out of the blog (canBeTagged) and out of the class list (hidden_in_dep_list). */
    @Test
    fun childIsKeptOutOfBlogAndClassList() {
        withKid("Pia") { kid ->
            val saved = { TestApp.query("kids", JSONObject().put("objectId", kid.getString("objectId"))).first() }
            val home = TestApp.signIn(TestApp.ADMIN)
            openChildrenItem(home, R.string.admin_check_children_set_blog_status)
            tapPrivacyBox(TestApp.shown<SuperChildrenMayNotAppearInBlogFragment>(home).requireView(), kid.getString("kidName"))
            // Only the presence of canBeTagged is checked, not its value. The same holds for
            // hidden_in_dep_list below.
            assertTrue(waitFor { saved().has("canBeTagged") })
            home.onBackPressed()
            // Back to the hub, then the class-list privacy screen. tapPrivacyBox finds the list on
            // either screen.
            openChildrenItem(home, R.string.not_allowed_in_class_list)
            tapPrivacyBox(TestApp.shown<SuperChildrenMayNotAppearInClassListFragment>(home).requireView(), kid.getString("kidName"))
            assertTrue(waitFor { saved().has("hidden_in_dep_list") })
        }
    }

    /** Departments: a department is renamed on its edit screen (an empty name is refused), then removed. */
    @Test
    fun departmentIsRenamed() {
        // The department is made directly in the backend with isDep true, the school name and a
        // pointer to the school, and is then looked for in the Classrooms list.
        val school = schoolId()
        val name = "Dep" + System.currentTimeMillis()
        val dep = TestApp.backend("POST", "classes/dep_con", JSONObject().put("klassName", name).put("isDep", true)
            .put("school", "sunflower-preschool").put("school_pointer", ptr("schools", school)))
            .getString("objectId")
        val saved = { TestApp.query("dep_con", JSONObject().put("objectId", dep)).first().getString("klassName") }
        try {
        val home = TestApp.signIn(TestApp.ADMIN)
        val list = openOption(home, SuperUserMenuOption.Classrooms).requireView().findViewById<android.widget.ListView>(R.id.super_change_deps_list_view)
        // Rows are matched by their title label text. It is a lambda, so each call looks at the
        // list's current children.
        val row = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.contact_work_title_label)?.text == name } }
        assertTrue(TestApp.texts(list).toString(), waitFor { row() != null })
        row()!!.performClick()
        val edit = TestApp.shown<SuperInChangeDepsFragment>(home).requireView()
        val field = edit.findViewById<TextView>(R.id.super_in_change_dep_name_edit_text)
        assertEquals(name, field.text.toString())
        // A single space counts as empty, so after the wait the stored name is unchanged.
        field.text = " "
        edit.findViewById<View>(R.id.save_button).performClick()
        waitFor(2) { false }
        assertEquals(name, saved())
        field.text = "$name b"
        edit.findViewById<View>(R.id.save_button).performClick()
        assertTrue(waitFor { saved() == "$name b" })
        // A successful save closes the edit screen.
        assertTrue(waitFor { TestApp.fragments(home).none { it is SuperInChangeDepsFragment } })
        // Reopening Classrooms builds the list anew. The renamed row must be in it before it is
        // opened again for deletion.
        home.onBackPressed()
        val again = openOption(home, SuperUserMenuOption.Classrooms).requireView().findViewById<android.widget.ListView>(R.id.super_change_deps_list_view)
        val renamed = { (0 until again.childCount).map { again.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.contact_work_title_label)?.text == "$name b" } }
        assertTrue(TestApp.texts(again).toString(), waitFor { renamed() != null })
        renamed()!!.performClick()
        TestApp.shown<SuperInChangeDepsFragment>(home).requireView().findViewById<View>(R.id.super_in_change_dep_del_button).performClick()
        // The removal goes through RemoveConfDialog's OK label before the row must be gone. The
        // finally still deletes the row, so a failed check leaves nothing behind.
        TestApp.shown<dialogs.RemoveConfDialog>(home).requireView().findViewById<View>(R.id.remove_dep_sure_dialog_ok_button_label).performClick()
        assertTrue(waitFor { TestApp.query("dep_con", JSONObject().put("objectId", dep)).isEmpty() })
        } finally { TestApp.backend("DELETE", "classes/dep_con/$dep") }
    }

    /** Departments: the user leaves the edit screen while the rename is saving; it is saved and the local list has it, no crash. */
    @Test
    fun departmentRenameSavedAfterLeavingTheScreen() {
        val name = "Dep" + System.currentTimeMillis()
        val dep = TestApp.backend("POST", "classes/dep_con", JSONObject().put("klassName", name).put("isDep", true)
            .put("school", "sunflower-preschool").put("school_pointer", ptr("schools", schoolId())))
            .getString("objectId")
        try {
        val home = TestApp.signIn(TestApp.ADMIN)
        val list = openOption(home, SuperUserMenuOption.Classrooms).requireView().findViewById<android.widget.ListView>(R.id.super_change_deps_list_view)
        val row = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.contact_work_title_label)?.text == name } }
        assertTrue(TestApp.texts(list).toString(), waitFor { row() != null })
        row()!!.performClick()
        val edit = TestApp.shown<SuperInChangeDepsFragment>(home).requireView()
        edit.findViewById<TextView>(R.id.super_in_change_dep_name_edit_text).text = "$name b"
        // Back is pressed right after Save, so the save must finish after its screen has gone.
        edit.findViewById<View>(R.id.save_button).performClick()
        home.onBackPressed()
        assertTrue(waitFor { TestApp.query("dep_con", JSONObject().put("objectId", dep)).first().getString("klassName") == "$name b" })
        // The app's cached department list must hold the new name too, not only the backend row.
        assertTrue(waitFor { base_data.BaseDataFactory.getBaseDataController(home).departments.value?.data.orEmpty().any { it.depName == "$name b" } })
        } finally { TestApp.backend("DELETE", "classes/dep_con/$dep") }
    }

    /** Blog tags: a tag without a colour or a name is refused; a named, coloured tag is saved and listed, moved to the top of the order; opened again, it is archived and leaves the list. */
    @Test
    fun blogTagIsCreatedAndArchived() {
        val name = "Tag" + System.currentTimeMillis()
        val saved = { TestApp.query("doc_tags", JSONObject().put("name", name)) }
        val home = TestApp.signIn(TestApp.ADMIN)
        openOption(home, SuperUserMenuOption.BlogAndPort, tap = R.id.blogPortCard)
        val tags = TestApp.shown<admin.admin.tags_new.NewChangeTagsFragment>(home)
        tags.requireView().findViewById<View>(R.id.new_change_tags_add_btn).performClick()
        val dialog = TestApp.shown<admin.admin.tags_new.NewCreateEditTagDialogFragment>(home).requireView()
        val text = dialog.findViewById<TextView>(R.id.new_create_edit_tag_edit_text)
        // The first save has a name but no colour. After a colour is picked, the name is blanked
        // and saved again. Both must leave doc_tags without the tag.
        text.text = name
        dialog.findViewById<View>(R.id.new_create_edit_tag_save_btn).performClick()
        dialog.findViewById<View>(R.id.view10).performClick()
        text.text = " "
        dialog.findViewById<View>(R.id.new_create_edit_tag_save_btn).performClick()
        waitFor(2) { false }
        assertTrue(saved().isEmpty())
        text.text = name
        dialog.findViewById<View>(R.id.new_create_edit_tag_save_btn).performClick()
        try {
            assertTrue(waitFor { saved().isNotEmpty() })
            // The colour view's tag is the value saved as bg_color.
            assertEquals(dialog.findViewById<View>(R.id.view10).tag, saved().first().getString("bg_color"))
            assertTrue(waitFor { TestApp.texts(tags.requireView()).contains(name) })
            val list = tags.requireView().findViewById<RecyclerView>(R.id.new_change_tags_recycler_view)
            assertTrue(waitFor { rowOf(list, name) != null })
            // Reordered: the new tag is dragged to the top and saved first.
            tags.requireView().findViewById<View>(R.id.new_change_tags_change_order).performClick()
            // The reorder dialog's adapter is driven directly. onItemMove moves the new tag from
            // its index to 0, as a drag would, before the order is saved.
            val moved = TestApp.shown<admin.admin.tags_new.NewChangeTagsMoveDialog>(home).requireView()
            val order = moved.findViewById<RecyclerView>(R.id.new_change_tags_move_recycler_view).adapter as admin.admin.tags_new.NewChangeTagsAdapter
            order.onItemMove(order.mData.indexOfFirst { it.name == name }, 0)
            moved.findViewById<View>(R.id.new_change_tags_move_save_btn).performClick()
            // order counts from 1, so the top position is stored as 1.
            assertTrue(waitFor { saved().first().optInt("order") == 1 })
            assertTrue(waitFor { TestApp.fragments(home).none { it is admin.admin.tags_new.NewChangeTagsMoveDialog } })
            rowOf(list, name)!!.performClick()
            TestApp.shown<admin.admin.tags_new.NewCreateEditTagDialogFragment>(home).requireView().findViewById<View>(R.id.new_create_edit_archive_btn).performClick()
            confirm()
            // ArchivedState stores the active state by removing archive_state, so the column
            // appearing means the tag left the active state.
            assertTrue(waitFor { saved().first().has("archive_state") })
            assertTrue(waitFor { !TestApp.texts(tags.requireView()).contains(name) })
        } finally {
            // Cleanup deletes every row with the tag's name. It then resets the two seeded tags to
            // orders 1 and 2, which the reorder above can renumber.
            saved().forEach { TestApp.backend("DELETE", "classes/doc_tags/" + it.getString("objectId")) }
            for (n in 1..2) TestApp.query("doc_tags", JSONObject().put("seed_key", "doc-tag-$n")).forEach {
                TestApp.backend("PUT", "classes/doc_tags/" + it.getString("objectId"), JSONObject().put("order", n)) }
        }
    }

    /** Invite guardians: a child is picked; an empty form is refused; an e-mail invitation makes the guardian's role for the child. */
    @Test
    fun guardianIsInvitedForChild() = withKid("Gus") { kid ->
        val email = "guardian-${System.currentTimeMillis()}@example.com"
        // Roles are found by a pointer to the child, so every role made for it counts.
        val roles = { TestApp.query("user_roles", JSONObject().put("kid", ptr("kids", kid.getString("objectId")))) }
        val home = TestApp.signIn(TestApp.ADMIN)
        val form = openInviteForm(home, kid)
        val tabs = form.findViewById<com.google.android.material.tabs.TabLayout>(R.id.invite_method_tablayout)
        // Here the tab is matched by the exact settings_email string.
        val mail = home.getString(R.string.settings_email)
        assertTrue(waitFor { (0 until tabs.tabCount).any { tabs.getTabAt(it)!!.text == mail } })
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == mail }.select()
        waitFor(1) { false }
        form.findViewById<View>(R.id.invite_button).performClick()
        waitFor(2) { false }
        // The empty submit must make no role for the child.
        assertTrue(roles().isEmpty())
        form.findViewById<TextView>(R.id.name_edit).text = "Gerd Guardian"
        form.findViewById<TextView>(R.id.email_edit).text = email
        form.findViewById<View>(R.id.invite_button).performClick()
        try {
            assertTrue(waitFor { roles().isNotEmpty() })
            // The invitation makes exactly one account under the address.
            assertEquals(1, TestApp.query("_User", JSONObject().put("username", email)).size)
        } finally {
            // Roles are deleted here, and withKid afterwards deletes the child and any role still
            // pointing at it.
            roles().forEach { TestApp.backend("DELETE", "classes/user_roles/" + it.getString("objectId")) }
        }
    }

    /** Invite an existing user as guardian: from the child's invite form, the seeded guardian is found by name and invited; the role for the child is made. */
    @Test
    fun existingUserIsInvitedAsGuardian() = withKid("Ivo") { kid ->
        val roles = { TestApp.query("user_roles", JSONObject().put("kid", ptr("kids", kid.getString("objectId")))) }
        val home = TestApp.signIn(TestApp.ADMIN)
        openInviteForm(home, kid).findViewById<View>(R.id.invite_existing_user_button).performClick()
        val dialog = TestApp.shown<admin.admin.manage_users.screens.inviteRelativesExistingDialog.InviteRelativesExistingDialog>(home).requireView()
        // The search text narrows the existing users to the seeded guardian.
        dialog.findViewById<TextView>(R.id.invite_search_edit_text).text = "Gabi"
        val list = dialog.findViewById<RecyclerView>(R.id.invite_relatives_recycler_view)
        assertTrue(TestApp.texts(list).toString(), waitFor { rowOf(list, "Gabi Guardian") != null })
        rowOf(list, "Gabi Guardian")!!.performClick()
        TestApp.shown<admin.admin.manage_users.screens.inviteRelativesExistingDetailsDialog.InviteRelativesExistingDetailsDialog>(home).requireView()
            .findViewById<View>(R.id.invite_existing_user_invite_button).performClick()
        try {
            assertTrue(waitFor { roles().isNotEmpty() })
            // The role's user pointer must be the seeded guardian account, not a newly made user.
            assertEquals(TestApp.query("_User", JSONObject().put("username", TestApp.GUARDIAN)).first().getString("objectId"),
                roles().first().getJSONObject("user").getString("objectId"))
        } finally {
            roles().forEach { TestApp.backend("DELETE", "classes/user_roles/" + it.getString("objectId")) }
        }
    }

    /** Staff role: an active staff member (made by the test) is opened from Manage users → Active, made read-only, then paused. */
    @Test
    fun staffRoleIsMadeReadOnlyAndPaused() {
        // The seeded department dep-1 becomes the member's primary department, and the empty
        // configuration lets the member edit.
        val dep = TestApp.query("dep_con", JSONObject().put("seed_key", "dep-1")).first().getString("objectId")
        withMember("Stina", 400, JSONObject().put("staff_primary_dep", ptr("dep_con", dep)).put("configuration", JSONObject()).put("relation", "Personal")) { roleId, last ->
            val role = { TestApp.query("user_roles", JSONObject().put("objectId", roleId)).first() }
            val home = TestApp.signIn(TestApp.ADMIN)
            openActiveMember(home, last)
            val screen = TestApp.shown<admin.admin.manage_users.screens.manageStaffUserRole.ManageStaffUserRoleFragment>(home).requireView()
            val allowEdit = screen.findViewById<android.widget.CompoundButton>(R.id.allow_edit_switch)
            // Allow edit starts checked because the configuration is empty.
            assertTrue(waitFor { allowEdit.isShown && allowEdit.isChecked })
            allowEdit.performClick()
            // Elvis binds tighter than the comparison, so a missing configuration counts as length
            // 0. The wait ends once the switched-off role holds a non-empty configuration.
            assertTrue(waitFor { role().optJSONObject("configuration")?.length() ?: 0 > 0 })
            screen.findViewById<View>(R.id.pause_button).performClick()
            TestApp.shown<admin.admin.manage_users.screens.dialogs.ManageButtonsPressedDialog>(home).requireView()
                .findViewById<View>(R.id.action_button).performClick()
            // withMember creates the role with status 40, and the pause must store 35.
            assertTrue(waitFor { role().getInt("status") == 35 })
        }
    }

    /** Removing a staff member whose role the admin may not change (the role's save is refused): the role stays active and keeps its settings. */
    @Test
    fun refusedStaffRemovalKeepsTheRoleSettings() {
        // The ACL gives everyone read access and nobody write access, so Parse refuses the admin's
        // save of this role.
        withMember("Rut", 450, JSONObject().put("configuration", JSONObject()).put("relation", "Personal")
            .put("ACL", JSONObject().put("*", JSONObject().put("read", true)))) { roleId, last ->
            val role = { TestApp.query("user_roles", JSONObject().put("objectId", roleId)).first() }
            // The id of the role's user_role_settings row, kept to check that the row survives.
            val setting = role().getJSONObject("user_role_setting").getString("objectId")
            val settings = { TestApp.query("user_role_settings", JSONObject().put("objectId", setting)) }
            val home = TestApp.signIn(TestApp.ADMIN)
            openActiveMember(home, last)
            val remove = TestApp.shown<admin.admin.manage_users.screens.manageStaffUserRole.ManageStaffUserRoleFragment>(home).requireView()
                .findViewById<View>(R.id.remove_button)
            assertTrue(waitFor { remove.isShown })
            remove.performClick()
            TestApp.shown<admin.admin.manage_users.screens.dialogs.ManageButtonsPressedDialog>(home).requireView()
                .findViewById<View>(R.id.action_button).performClick()
            // The result is not asserted. The call waits up to five periods for the settings to
            // vanish, and the asserts below require that they do not.
            waitFor(5) { settings().isEmpty() }
            // The status stays at withMember's 40.
            assertEquals(40, role().getInt("status"))
            assertTrue("the role's settings are kept", settings().isNotEmpty())
        }
    }

    /** Staff rights: Schedules turned on for a staff member whose role has a configuration is saved, and the member stays staff, among the colleagues. */
    @Test
    fun staffRightIsSavedAndMemberStaysStaff() = TestApp.withModule("scheduleModAndroid") {
        // Role type 450 with an events configuration marked readOnly. The test checks that both
        // survive turning Schedules on.
        withMember("Sune", 450, JSONObject().put("configuration", JSONObject().put("events", JSONObject().put("readOnly", true))).put("relation", "Personal")) { roleId, last ->
            val role = { TestApp.query("user_roles", JSONObject().put("objectId", roleId)).first() }
            val home = TestApp.signIn(TestApp.ADMIN)
            openActiveMember(home, last)
            val sched = TestApp.shown<admin.admin.manage_users.screens.manageStaffUserRole.ManageStaffUserRoleFragment>(home).requireView()
                .findViewById<android.widget.CompoundButton>(R.id.sched_switch)
            // Schedules starts off for this member.
            assertTrue(waitFor { sched.isShown && !sched.isChecked })
            sched.performClick()
            assertTrue(waitFor { role().optBoolean("staff_schedule_responsable") })
            val stored = role()
            // The saved role keeps a role_type of at least 430 and its events readOnly flag.
            assertTrue(stored.toString(), stored.getInt("role_type") >= 430 && stored.getJSONObject("configuration").getJSONObject("events").getBoolean("readOnly"))
            // getStaffContacts answers through a callback, so its result is stored here and
            // polled.
            var colleagues: List<String?>? = null
            contact.Helper.getStaffContacts(home) { _, found, _ -> colleagues = found.map { it?.urId } }
            assertTrue(waitFor { colleagues?.contains(roleId) == true })
        }
    }

    /** Managing the school account (the seeded device account made the school's): a staff member is connected to it and saved. */
    @Test
    fun schoolAccountStaffIsConnected() {
        val school = schoolId()
        // The seeded device account is made the school's multi_user before the screen opens.
        val device = TestApp.query("_User", JSONObject().put("seed_key", "user-device")).first().getString("objectId")
        val staff = { TestApp.query("user_roles", JSONObject().put("seed_key", "role-staff")).first() }
        TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("multi_user", ptr("_User", device)))
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            val screen = openOption(home, SuperUserMenuOption.ManageSchoolAccount) as admin.admin.multi_user.screens.MultiEditUserFragment
            val list = screen.requireView().findViewById<RecyclerView>(R.id.multi_edit_user_staff_recycler_view)
            // Staff cells are matched by the short name "Sam S" that the screen shows.
            val cell = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.select_children_label)?.text == "Sam S" } }
            val account = screen.requireView().findViewById<TextView>(R.id.multi_edit_user_staff_info_text)
            // Waits until the staff cell exists and the account info text is filled in.
            assertTrue(TestApp.texts(list).toString(), waitFor { cell() != null && account.text.isNotBlank() })
            cell()!!.findViewById<View>(R.id.select_children_image).performClick()
            // The selector overlay showing marks the cell as chosen.
            assertTrue(waitFor { cell()!!.findViewById<View>(R.id.select_children_image_selector).isShown })
            // The save button is in the action bar's custom view.
            home.supportActionBar!!.customView.findViewById<View>(R.id.prog_button_but).performClick()
            assertTrue(waitFor { staff().optJSONObject("multi_user")?.optString("objectId") == device })
        } finally {
            // Both pointers are removed in finally, on the staff role and on the school.
            TestApp.backend("PUT", "classes/user_roles/" + staff().getString("objectId"), JSONObject().put("multi_user", JSONObject().put("__op", "Delete")))
            TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("multi_user", JSONObject().put("__op", "Delete")))
        }
    }

    /** Guardian role (documents switched on by the test): the guardian's upload setting is turned on from Manage users → Active → guardians. */
    @Test
    fun guardianRoleMayUploadDocuments() = TestApp.withModule("docsModAndroid") {
        // A guardian role of type 350 with relation Parent, pointing at the child both by pointer
        // and by kid_object_id.
        withKid("Ulla") { kid ->
            withMember("Petra", 350, JSONObject().put("kid", ptr("kids", kid.getString("objectId"))).put("kid_object_id", kid.getString("objectId")).put("relation", "Parent")) { roleId, last ->
                val home = TestApp.signIn(TestApp.ADMIN)
                // guardians = true switches Active to its second tab before the member is
                // searched.
                openActiveMember(home, last, guardians = true)
                val screen = TestApp.shown<admin.admin.manage_users.screens.manageParentUserRole.ManageParentUserRoleFragment>(home).requireView()
                val upload = screen.findViewById<android.widget.CompoundButton>(R.id.document_switch)
                // The upload switch starts off and must end stored as is_upload_document_parent
                // true.
                assertTrue(waitFor { upload.isShown && !upload.isChecked })
                upload.performClick()
                assertTrue(waitFor { TestApp.query("user_roles", JSONObject().put("objectId", roleId)).first().optBoolean("is_upload_document_parent") })
            }
        }
    }

    /** School account: the number is verified by SMS code (a wrong code refused), then the account is made (unequal passwords refused) and its PIN set (short or unequal PINs refused). */
    @Test
    fun schoolAccountIsCreated() {
        val school = schoolId()
        // A nine-digit number: "70" followed by the clock's last seven digits, zero-padded. At
        // 1700000001234 ms the remainder is 1234, giving 700001234 and the username +46700001234.
        val number = "70" + (System.currentTimeMillis() % 10_000_000).toString().padStart(7, '0')
        val account = { TestApp.query("_User", JSONObject().put("username", "+46$number")) }
        val adminUser = { TestApp.query("_User", JSONObject().put("username", TestApp.ADMIN)).first() }
        // optString gives an empty string when the admin has no PIN, and the finally block then
        // deletes the field instead of restoring it.
        val pinBefore = adminUser().optString("multi_pin_code")
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            val info = openOption(home, SuperUserMenuOption.CreateSchoolAccount).requireView()
            info.findViewById<com.hbb20.CountryCodePicker>(R.id.multi_create_user_info_mob_num_ccp).setCountryForNameCode("SE")
            info.findViewById<TextView>(R.id.multi_create_user_info_mob_num_edit_text).text = number
            val next = info.findViewById<View>(R.id.multi_create_user_info_create_user_btn)
            // The first Next sends the code and shows the PIN field.
            next.performClick()
            val pin = info.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.multi_create_user_info_pin_til)
            assertTrue(waitFor { pin.isShown })
            // A wrong code, after which no MultiCreateUserFragment may be open.
            pin.editText!!.setText("000000")
            next.performClick()
            waitFor(1) { false }
            assertTrue(TestApp.fragments(home).none { it is admin.admin.multi_user.screens.MultiCreateUserFragment })
            // The stub backend logs each code. The last log line naming this number holds the code
            // after its last ": ".
            val code = java.io.File("stubs/backend/run/server.log").readLines().last { it.contains("code for +46$number") }.substringAfterLast(": ").trim()
            pin.editText!!.setText(code)
            next.performClick()
            val form = TestApp.shown<admin.admin.multi_user.screens.MultiCreateUserFragment>(home).requireView()
            form.findViewById<TextView>(R.id.multi_create_user_display_name_edit_text).text = "Sunflower tablet"
            form.findViewById<TextView>(R.id.multi_create_user_pw_edit_text).text = "tablet-pass-1"
            // With unequal passwords, no account may be created.
            form.findViewById<TextView>(R.id.multi_create_user_conf_pw_edit_text).text = "tablet-pass-2"
            form.findViewById<View>(R.id.multi_create_user_ok_btn).performClick()
            waitFor(2) { false }
            assertTrue(account().isEmpty())
            form.findViewById<TextView>(R.id.multi_create_user_conf_pw_edit_text).text = "tablet-pass-1"
            form.findViewById<View>(R.id.multi_create_user_ok_btn).performClick()
            // The account is saved before the school is pointed at it.
            assertTrue(waitFor { account().isNotEmpty() && account().first().getString("objectId") ==
                TestApp.query("schools").first { it.getString("objectId") == school }.optJSONObject("multi_user")?.optString("objectId") })
            // Then its staff screen is saved as it is, and the PIN for the school account set: a short one and a mismatch are refused, four matching digits are saved.
            val staffList = TestApp.shown<admin.admin.multi_user.screens.MultiEditUserFragment>(home).requireView()
                .findViewById<RecyclerView>(R.id.multi_edit_user_staff_recycler_view)
            // The staff screen is ready once its list has items and the action bar carries the
            // save button.
            assertTrue(waitFor { (staffList.adapter?.itemCount ?: 0) > 0 && home.supportActionBar!!.customView?.findViewById<View>(R.id.prog_button_but) != null })
            home.supportActionBar!!.customView.findViewById<View>(R.id.prog_button_but).performClick()
            // Saved once, it goes back to the admin screen once: the three create screens are gone, the admin screen stays.
            assertTrue(waitFor { top(home) is SuperUserFragment })
            waitFor(1) { false }
            // Besides the visible top fragment, the activity's own fragment stack must also have
            // SuperUserFragment on top.
            assertTrue(home.supportFragmentManager.findFragmentByTag(home.mFragmentStack.peek()) is SuperUserFragment)
            // Confirms the dialog shown after the save, which leads to the PIN screen.
            confirm()
            val screen = TestApp.shown<settings.screens.changePin.ChangePinFragment>(home).requireView()
            // Fills in the new PIN and its confirmation, then saves.
            val save = { p: String, c: String ->
                screen.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.user_change_pin_new_pin_edit_text).editText!!.setText(p)
                screen.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.user_change_pin_conf_new_pin_edit_text).editText!!.setText(c)
                screen.findViewById<View>(R.id.user_change_pin_save_button).performClick()
            }
            // "12" is too short, and "1234" against "1235" do not match. Neither may change the
            // stored PIN.
            save("12", "12"); save("1234", "1235")
            waitFor(2) { false }
            assertEquals(pinBefore, adminUser().optString("multi_pin_code"))
            save("1234", "1234")
            // The stored value is only checked to be non-empty and different from before, not to
            // equal "1234".
            assertTrue(waitFor { adminUser().optString("multi_pin_code").let { it.isNotEmpty() && it != pinBefore } })
        } finally {
            // The admin's PIN is restored, or the field deleted if there was none. The school's
            // pointer and the made accounts are removed as well.
            TestApp.backend("PUT", "users/" + adminUser().getString("objectId"), JSONObject().put("multi_pin_code",
                if (pinBefore.isEmpty()) JSONObject().put("__op", "Delete") else pinBefore))
            TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("multi_user", JSONObject().put("__op", "Delete")))
            account().forEach { TestApp.backend("DELETE", "users/" + it.getString("objectId")) }
        }
    }

    /** SS12K queue (the test makes the school an SS12K school with one placement): the placed child is created in the chosen department, its guardian is invited by e-mail, then contacted from the child's profile. */
    @Test
    fun ss12kPlacedChildIsCreatedAndGuardianInvited() {
        val school = schoolId()
        val dep = TestApp.query("dep_con", JSONObject().put("seed_key", "dep-1")).first().getString("objectId")
        val stamp = System.currentTimeMillis()
        val made = mutableListOf<String>()
        // Each posted row is recorded as class/id so the finally block can delete it.
        fun post(c: String, o: JSONObject) = TestApp.backend("POST", "classes/$c", o).getString("objectId").also { made += "$c/$it" }
        val ctx = post("ss12k_organisation_context", JSONObject())
        // Builds the SS12K fixture in one organisation context. An organisation is mapped to this
        // school and a group to dep-1. A guardian has a private e-mail, and a child names that
        // guardian as responsible. A placement ties organisation, child and group together by
        // their ss12k ids.
        val org = post("ss12k_Organisation", JSONObject().put("ss12k_id", "org-$stamp").put("tyra_school_id", school)
            .put("organisation_context", ptr("ss12k_organisation_context", ctx)).put("displayName", "Sunflower Preschool"))
        val inContext = { o: JSONObject -> o.put("organisation_context", ptr("ss12k_organisation_context", ctx)) }
        post("ss12k_Group", inContext(JSONObject().put("ss12k_id", "grp-$stamp").put("displayName", "Bumblebees").put("tyra_department_id", dep)))
        val mail = "rut-$stamp@example.com"
        val resp = post("ss12k_Person", inContext(JSONObject().put("ss12k_id", "resp-$stamp").put("givenName", "Rut").put("familyName", "R$stamp")
            .put("emails", JSONArray().put(JSONObject().put("value", mail).put("type", "Privat")))))
        post("ss12k_Person", inContext(JSONObject().put("ss12k_id", "child-$stamp").put("givenName", "Sixten").put("familyName", "S$stamp")
            .put("responsibles", JSONArray().put(JSONObject().put("person", JSONObject().put("id", "resp-$stamp")).put("relationType", "Guardian")))))
        post("ss12k_Placement", inContext(JSONObject().put("ss12k_id", "pl-$stamp").put("placedAt", JSONObject().put("id", "org-$stamp"))
            .put("child", JSONObject().put("id", "child-$stamp")).put("group", JSONObject().put("id", "grp-$stamp")).put("startDate", "2026-08-01")))
        // Pointing the school at the context and the organisation gives the queue its data.
        TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("organisation_context", ptr("ss12k_organisation_context", ctx))
            .put("school_organisation", ptr("ss12k_Organisation", org)))
        // The child the app creates is found by its timestamped last name. The guardian's roles
        // are found by a pointer to the SS12K person.
        val kid = { TestApp.query("kids", JSONObject().put("lastName", "S$stamp")) }
        val roles = { TestApp.query("user_roles", JSONObject().put("person", ptr("ss12k_Person", resp))) }
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            openChildrenItem(home, R.string.admin_check_children_todo_add_kids)
            val list = TestApp.shown<admin.admin.ss12k.screens.queue.Ss12kQueueListFragment>(home).requireView().findViewById<RecyclerView>(R.id.que_recycler_view)
            // Each call waits for the child's queue row, taps it and returns the profile shown. It
            // is called again after the dialogs to reach the profile once more.
            val profile = {
                val row = { rowOf(list, "S$stamp") }
                assertTrue(TestApp.texts(home.window.decorView).toString(), waitFor { row() != null })
                row()!!.performClick()
                TestApp.shown<admin.admin.ss12k.screens.profile.ChildProfileFragment>(home).requireView()
            }
            val place = profile().findViewById<View>(R.id.place_button)
            place.performClick()
            val select = TestApp.shown<admin.admin.ss12k.DialogSelectDepartment>(home).requireView()
            val radios = select.findViewById<android.widget.RadioGroup>(R.id.radio_group)
            // The radio buttons are matched by the text Bumblebees, the group's display name.
            assertTrue(waitFor { (0 until radios.childCount).any { (radios.getChildAt(it) as TextView).text == "Bumblebees" } })
            (0 until radios.childCount).map { radios.getChildAt(it) }.first { (it as TextView).text == "Bumblebees" }.performClick()
            select.findViewById<View>(R.id.next_button).performClick()
            TestApp.shown<admin.admin.ss12k.DialogPlaceChild>(home).requireView().findViewById<View>(R.id.next_button).performClick()
            assertTrue(waitFor { kid().isNotEmpty() })
            // The new child's department is stored as Bumblebees.
            assertEquals("Bumblebees", kid().first().optString("department"))
            // The placement is pointed at the new child after the child is saved.
            assertTrue(waitFor { kid().first().getString("objectId") == TestApp.query("ss12k_Placement", JSONObject().put("ss12k_id", "pl-$stamp")).first().optString("tyra_kid_id") })
            TestApp.shown<admin.admin.ss12k.DialogPlacedSuccess>(home).requireView().findViewById<View>(R.id.okButton).performClick()
            val invite = TestApp.shown<admin.admin.ss12k.DialogInviteEAGuardians>(home).requireView()
            // The invite dialog lists the guardian's e-mail, and its button is enabled with the
            // invite text.
            assertTrue(TestApp.texts(invite).toString(), waitFor { TestApp.texts(invite).contains(mail) })
            val send = invite.findViewById<TextView>(R.id.next_button)
            assertTrue(waitFor { send.isEnabled && send.text == home.getString(R.string.ss12k_invite_happy) })
            send.performClick()
            // The invitation makes a role for the new child and exactly one account under the
            // e-mail.
            assertTrue(waitFor { roles().isNotEmpty() })
            assertEquals(kid().first().getString("objectId"), roles().first().getJSONObject("kid").getString("objectId"))
            assertEquals(1, TestApp.query("_User", JSONObject().put("username", mail)).size)
            val result = TestApp.shown<admin.admin.ss12k.DialogGuardiansInvitedResult>(home).requireView()
            assertTrue(waitFor { TestApp.texts(result).contains(home.getString(R.string.ss12k_success_guardians_invited)) })
            result.findViewById<View>(R.id.ok_button).performClick()

            // The profile's pager must be on its second page, with the guardian's row found by the
            // family name.
            val contacts = profile().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.child_profile_pager)
            // Among the ContactsFragment instances, only a resumed one is searched.
            val guardian = { TestApp.fragments(home).filterIsInstance<admin.admin.ss12k.screens.profile.ContactsFragment>().firstOrNull { it.isResumed }
                ?.view?.findViewById<RecyclerView>(R.id.contacts_recycler_view)?.let { rowOf(it, "R$stamp") } }
            assertTrue(waitFor { contacts.currentItem == 1 && guardian() != null })
            guardian()!!.performClick()
            val contact = TestApp.shown<admin.admin.ss12k.screens.contact_a_contact.ContactAGuardianFragment>(home).requireView()
            assertTrue(TestApp.texts(contact).toString(), waitFor { TestApp.texts(contact).containsAll(listOf("Rut R$stamp", mail)) })
        } finally {
            // Cleanup order: the school loses its SS12K pointers first. Then go the child's roles
            // and the child, the guardian's roles and account, and last every posted fixture row.
            TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("organisation_context", JSONObject().put("__op", "Delete"))
                .put("school_organisation", JSONObject().put("__op", "Delete")))
            kid().forEach { k -> TestApp.query("user_roles", JSONObject().put("kid", ptr("kids", k.getString("objectId")))).forEach { TestApp.backend("DELETE", "classes/user_roles/" + it.getString("objectId")) }
                TestApp.backend("DELETE", "classes/kids/" + k.getString("objectId")) }
            roles().forEach { TestApp.backend("DELETE", "classes/user_roles/" + it.getString("objectId")) }
            TestApp.query("_User", JSONObject().put("username", mail)).forEach { TestApp.backend("DELETE", "users/" + it.getString("objectId")) }
            made.forEach { TestApp.backend("DELETE", "classes/$it") }
        }
    }

    /** SS12K school with an organisation context but no organisation: the queue shows an error and stops loading, the app keeps running. */
    @Test
    fun ss12kQueueWithoutOrganisationShowsAnError() {
        val school = schoolId()
        // A context with no organisation: the school gets the context pointer but no
        // school_organisation.
        val ctx = TestApp.backend("POST", "classes/ss12k_organisation_context", JSONObject()).getString("objectId")
        TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("organisation_context", ptr("ss12k_organisation_context", ctx)))
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            openChildrenItem(home, R.string.admin_check_children_todo_add_kids)
            val queue = TestApp.shown<admin.admin.ss12k.screens.queue.Ss12kQueueListFragment>(home).requireView()
            // The expected text is what ErrorUtils gives for OBJECT_NOT_FOUND, so the check
            // follows the app's own wording.
            val error = util.ErrorUtils.getErrorMsg(home, com.parse.ParseException(com.parse.ParseException.OBJECT_NOT_FOUND, ""))
            assertTrue(waitFor { com.nispok.snackbar.SnackbarManager.getCurrentSnackbar()?.text == error })
            // The progress bar must be GONE once the error is shown.
            assertEquals(View.GONE, queue.findViewById<View>(R.id.progress_bar).visibility)
        } finally {
            TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("organisation_context", JSONObject().put("__op", "Delete")))
            TestApp.backend("DELETE", "classes/ss12k_organisation_context/$ctx")
        }
    }

    /** SS12K: a placed child's three guardians can't be invited (no contact data); skipping one after the other offers each of them once. */
    @Test
    fun ss12kSkippingGuardiansOffersEachOnce() {
        val school = schoolId()
        val dep = TestApp.query("dep_con", JSONObject().put("seed_key", "dep-1")).first().getString("objectId")
        val stamp = System.currentTimeMillis()
        val made = mutableListOf<String>()
        fun post(c: String, o: JSONObject) = TestApp.backend("POST", "classes/$c", o).getString("objectId").also { made += "$c/$it" }
        val ctx = post("ss12k_organisation_context", JSONObject())
        val org = post("ss12k_Organisation", JSONObject().put("ss12k_id", "org-$stamp").put("tyra_school_id", school)
            .put("organisation_context", ptr("ss12k_organisation_context", ctx)).put("displayName", "Sunflower Preschool"))
        val inContext = { o: JSONObject -> o.put("organisation_context", ptr("ss12k_organisation_context", ctx)) }
        post("ss12k_Group", inContext(JSONObject().put("ss12k_id", "grp-$stamp").put("displayName", "Bumblebees").put("tyra_department_id", dep)))
        // Three guardians with no e-mail or number, named Ada, Bea and Cid, all responsible for
        // one child.
        val names = listOf("Ada", "Bea", "Cid")
        val responsibles = JSONArray()
        names.forEach { n ->
            post("ss12k_Person", inContext(JSONObject().put("ss12k_id", "$n-$stamp").put("givenName", n).put("familyName", "G$stamp")))
            responsibles.put(JSONObject().put("person", JSONObject().put("id", "$n-$stamp")).put("relationType", "Guardian"))
        }
        post("ss12k_Person", inContext(JSONObject().put("ss12k_id", "child-$stamp").put("givenName", "Sixten").put("familyName", "S$stamp")
            .put("responsibles", responsibles)))
        post("ss12k_Placement", inContext(JSONObject().put("ss12k_id", "pl-$stamp").put("placedAt", JSONObject().put("id", "org-$stamp"))
            .put("child", JSONObject().put("id", "child-$stamp")).put("group", JSONObject().put("id", "grp-$stamp")).put("startDate", "2026-08-01")))
        TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("organisation_context", ptr("ss12k_organisation_context", ctx))
            .put("school_organisation", ptr("ss12k_Organisation", org)))
        val kid = { TestApp.query("kids", JSONObject().put("lastName", "S$stamp")) }
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            openChildrenItem(home, R.string.admin_check_children_todo_add_kids)
            val list = TestApp.shown<admin.admin.ss12k.screens.queue.Ss12kQueueListFragment>(home).requireView().findViewById<RecyclerView>(R.id.que_recycler_view)
            assertTrue(waitFor { rowOf(list, "S$stamp") != null })
            rowOf(list, "S$stamp")!!.performClick()
            TestApp.shown<admin.admin.ss12k.screens.profile.ChildProfileFragment>(home).requireView().findViewById<View>(R.id.place_button).performClick()
            val select = TestApp.shown<admin.admin.ss12k.DialogSelectDepartment>(home).requireView()
            val radios = select.findViewById<android.widget.RadioGroup>(R.id.radio_group)
            val bumblebees = { (0 until radios.childCount).map { radios.getChildAt(it) }.firstOrNull { (it as TextView).text == "Bumblebees" } }
            assertTrue(waitFor { bumblebees() != null })
            bumblebees()!!.performClick()
            select.findViewById<View>(R.id.next_button).performClick()
            TestApp.shown<admin.admin.ss12k.DialogPlaceChild>(home).requireView().findViewById<View>(R.id.next_button).performClick()
            TestApp.shown<admin.admin.ss12k.DialogPlacedSuccess>(home).requireView().findViewById<View>(R.id.okButton).performClick()
            val offered = mutableListOf<String>()
            var last: admin.admin.ss12k.DialogInviteEAGuardians? = null
            // Each pass waits for a resumed dialog instance other than the last one handled. It
            // records the guardian named in it and checks that Skip is offered. Skip is pressed on
            // the first two passes only.
            repeat(3) {
                assertTrue(waitFor { TestApp.fragments(home).filterIsInstance<admin.admin.ss12k.DialogInviteEAGuardians>().lastOrNull { it.isResumed && it.view != null } !== last })
                val dialog = TestApp.shown<admin.admin.ss12k.DialogInviteEAGuardians>(home).also { last = it }.requireView()
                offered += dialog.findViewById<TextView>(R.id.name).text.toString()
                val skip = dialog.findViewById<TextView>(R.id.next_button)
                assertTrue(waitFor { skip.isEnabled && skip.text == home.getString(R.string.tyra_skip) })
                if (it < 2) skip.performClick()
            }
            // Compared sorted, so the order of offering is not checked. Each of "Ada G<stamp>",
            // "Bea G<stamp>" and "Cid G<stamp>" must appear exactly once.
            assertEquals(names.map { "$it G$stamp" }.sorted(), offered.sorted())
        } finally {
            TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("organisation_context", JSONObject().put("__op", "Delete"))
                .put("school_organisation", JSONObject().put("__op", "Delete")))
            kid().forEach { TestApp.backend("DELETE", "classes/kids/" + it.getString("objectId")) }
            made.forEach { TestApp.backend("DELETE", "classes/$it") }
        }
    }

    /** Add a child: a form without a last name is refused; the child is created (createKid) in the department picked. */
    @Test
    fun childIsAdded() {
        val last = "A" + System.currentTimeMillis()
        val kid = { TestApp.query("kids", JSONObject().put("lastName", last)) }
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            openChildrenItem(home, R.string.admin_check_children_todo_add_kids)
            val form = TestApp.shown<admin.admin.children.add.SuperAddChildFragment>(home).requireView()
            form.findViewById<TextView>(R.id.first_name_edit_text).text = "Alva"
            form.findViewById<View>(R.id.add_button).performClick()
            waitFor(2) { false }
            // A first name without a last name creates no child.
            assertTrue(kid().isEmpty())
            form.findViewById<TextView>(R.id.last_name_edit_text).text = last
            val deps = form.findViewById<RecyclerView>(R.id.dep_recyclerview)
            assertTrue(TestApp.texts(deps).toString(), waitFor { rowOf(deps, "Ladybirds") != null })
            // The department is picked from the form's department list.
            rowOf(deps, "Ladybirds")!!.performClick()
            form.findViewById<View>(R.id.add_button).performClick()
            assertTrue(waitFor { kid().isNotEmpty() })
            assertEquals("Ladybirds", kid().first().optString("department"))
        } finally {
            // Cleanup also deletes the kids_extra rows that point at the child through
            // kid_object_id.
            kid().forEach {
                TestApp.query("kids_extra", JSONObject().put("kid_object_id", it.getString("objectId"))).forEach { e -> TestApp.backend("DELETE", "classes/kids_extra/" + e.getString("objectId")) }
                TestApp.backend("DELETE", "classes/kids/" + it.getString("objectId"))
            }
        }
    }

    /** Absence settings: report-back is switched on and off again by the admin's touch (school_settings). */
    @Test
    fun absenceReportBackIsSwitched() {
        val reportBack = { TestApp.query("school_settings", JSONObject().put("seed_key", "school-settings")).first().optBoolean("absence_has_report_back") }
        val before = reportBack()
        val home = TestApp.signIn(TestApp.ADMIN)
        val switch = openOption(home, SuperUserMenuOption.Absence).requireView().findViewById<android.widget.CompoundButton>(R.id.report_back_switch)
        // The switch must first show the stored value.
        assertTrue(waitFor { switch.isShown && switch.isChecked == before })
        // Two taps: the first flips the setting and the second restores it. Each is checked in
        // both the backend and the switch.
        for (on in listOf(!before, before)) {
            // root and target are the same view, so the tap lands at the switch's centre.
            tapOn(switch, switch)
            assertTrue(waitFor { reportBack() == on && switch.isChecked == on })
        }
    }

    /** Event settings (Event3 switched on by the test): the seven-day week is chosen, then the five-day week again (school_settings). */
    @Test
    fun eventWeekIsSetToSevenDays() = TestApp.withModule("event3ModAndroid") {
        val sevenDays = { TestApp.query("school_settings", JSONObject().put("seed_key", "school-settings")).first().optBoolean("eventIs7DayWeek") }
        val home = TestApp.signIn(TestApp.ADMIN)
        val screen = openOption(home, SuperUserMenuOption.Events).requireView()
        val seven = screen.findViewById<android.widget.RadioButton>(R.id.selection_seven_day_week)
        val five = screen.findViewById<android.widget.RadioButton>(R.id.selection_five_day_week)
        assertTrue(waitFor { five.isChecked || seven.isChecked })
        try {
            // The finally block picks the five-day week again even if the first check fails.
            seven.performClick()
            assertTrue(waitFor { sevenDays() })
        } finally {
            five.performClick()
            assertTrue(waitFor { !sevenDays() })
        }
    }

    /** Blog and portfolio: a switched like setting is saved (school_settings like_comment) with its change time in UTC, as its 'Z' says. */
    @Test
    fun blogLikeSettingIsSavedWithUtcTime() {
        val settings = { TestApp.query("school_settings", JSONObject().put("seed_key", "school-settings")).first() }
        val before = settings()
        val likeComment = { settings().optJSONObject("like_comment") ?: JSONObject() }
        // Likes are seeded as on, so the switch starts checked.
        TestApp.backend("PUT", "classes/school_settings/" + before.getString("objectId"), JSONObject().put("like_comment", JSONObject().put("blog_emotable", true)))
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            val likes = openOption(home, SuperUserMenuOption.BlogAndPort).requireView().findViewById<android.widget.CompoundButton>(R.id.blogEmotableSwitch)
            assertTrue(waitFor { likes.isChecked })
            likes.performClick()
            // The default true makes a missing blog_emotable count as on, so only a stored false
            // ends the wait.
            assertTrue(waitFor { !likeComment().optBoolean("blog_emotable", true) })
            val stamp = likeComment().getString("last_modified_date")
            // Instant.parse takes the ISO instant form, so a stamp without its "Z" zone fails
            // here. The parsed time must be within five minutes of now.
            assertTrue("last_modified_date $stamp", java.time.Duration.between(java.time.Instant.parse(stamp), java.time.Instant.now()).abs().toMinutes() < 5)
        } finally {
            // The seeded like_comment is restored, or the field removed if there was none.
            TestApp.backend("PUT", "classes/school_settings/" + before.getString("objectId"), JSONObject().put("like_comment",
                before.optJSONObject("like_comment") ?: JSONObject().put("__op", "Delete")))
        }
    }

    /** Document settings (documents switched on by the test): a link without an address is refused; a named link is saved to school_settings. */
    @Test
    fun documentExternalLinkIsAdded() = TestApp.withModule("docsModAndroid") {
        val settings = TestApp.query("school_settings", JSONObject().put("seed_key", "school-settings")).first()
        // The saved links as name-to-address pairs, or an empty list if the field is missing.
        val links = { TestApp.query("school_settings", JSONObject().put("seed_key", "school-settings")).first().optJSONArray("document_external_links")
            ?.let { a -> (0 until a.length()).map { a.getJSONObject(it).optString("name") to a.getJSONObject(it).optString("link") } }.orEmpty() }
        val name = "Menu" + System.currentTimeMillis()
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            openOption(home, SuperUserMenuOption.Document, tap = R.id.add_external_link_button)
            val dialog = TestApp.shown<admin.admin.document.dialogs.DialogExternalLink>(home).requireView()
            val link = dialog.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.link)
            dialog.findViewById<TextView>(R.id.link_name_edit).text = name
            dialog.findViewById<View>(R.id.save_button).performClick()
            // With a name but no address, the link field shows the missing-link error at once.
            assertEquals(home.getString(R.string.tyra_missing_link), link.error?.toString())
            link.editText!!.setText("example.com/menu")
            dialog.findViewById<View>(R.id.save_button).performClick()
            assertTrue(waitFor { (name to "https://example.com/menu") in links() })
        } finally {
            TestApp.backend("PUT", "classes/school_settings/" + settings.getString("objectId"), JSONObject().put("document_external_links",
                settings.optJSONArray("document_external_links") ?: JSONObject().put("__op", "Delete")))
        }
    }

    // School settings: departments and event tags.

    /** Departments: a department without a name is refused; a named one is saved (addDepartment, dep_con) and listed under Departments. */
    @Test
    fun departmentIsAdded() {
        val name = "Dep" + System.currentTimeMillis()
        val saved = { TestApp.query("dep_con", JSONObject().put("klassName", name)) }
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            val deps = openOption(home, SuperUserMenuOption.Classrooms, tap = R.id.super_change_deps_fab)
            val form = TestApp.shown<SuperAddDepartmentFragment>(home).requireView()
            // The add button is in the action bar's custom view.
            val add = home.supportActionBar!!.customView.findViewById<View>(R.id.prog_button_but)
            add.performClick()
            waitFor(2) { false }
            // Pressing it with no name saves nothing.
            assertTrue(saved().isEmpty())
            form.findViewById<TextView>(R.id.super_add_dep_name_edit_text).text = name
            add.performClick()
            assertTrue(waitFor { saved().isNotEmpty() })
            // The new row is a department, with isDep true.
            assertEquals(true, saved().first().getBoolean("isDep"))
            val list = deps.requireView().findViewById<android.widget.ListView>(R.id.super_change_deps_list_view)
            // Back on Classrooms, once visible again, the list must show the new name.
            assertTrue(TestApp.texts(list).toString(), waitFor { deps.isVisible && TestApp.texts(list).contains(name) })
        } finally {
            saved().forEach { TestApp.backend("DELETE", "classes/dep_con/" + it.getString("objectId")) }
        }
    }

    /** Event tags (Event3 switched on by the test): Admin → Events → Tags → an event type; a tag without a colour is refused, a named, coloured tag is saved (tags) and listed. */
    @Test
    fun eventTagIsCreated() = TestApp.withModule("event3ModAndroid") {
        val name = "Tag" + System.currentTimeMillis()
        val saved = { TestApp.query("tags", JSONObject().put("name", name)) }
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            openOption(home, SuperUserMenuOption.Events, tap = R.id.tags_card)
            val types = TestApp.shown<admin.admin.events.tags.TagsListFragment>(home).requireView().findViewById<RecyclerView>(R.id.tags_recycler_view)
            // The first event type's card is opened once the list has rows.
            assertTrue(waitFor { types.childCount > 0 })
            types.getChildAt(0).findViewById<View>(R.id.tags_card_view).performClick()
            val details = TestApp.shown<admin.admin.events.tags.TagsDetailsFragment>(home)
            details.requireView().findViewById<View>(R.id.add_button).performClick()
            val dialog = TestApp.shown<admin.admin.events.tags.AdminEventsCreateEditTagDialogFragment>(home).requireView()
            dialog.findViewById<TextView>(R.id.new_create_edit_tag_edit_text).text = name
            dialog.findViewById<View>(R.id.save_button).performClick()
            waitFor(2) { false }
            // A name without a colour saves nothing.
            assertTrue(saved().isEmpty())
            val colour = dialog.findViewById<View>(R.id.view10)
            colour.performClick()
            dialog.findViewById<View>(R.id.save_button).performClick()
            assertTrue(waitFor { saved().isNotEmpty() })
            // The colour view's tag is saved as color, and the tag's type is events.
            assertEquals(colour.tag, saved().first().getString("color"))
            assertEquals("events", saved().first().getString("type"))
            assertTrue(waitFor { TestApp.texts(details.requireView()).contains(name) })
        } finally {
            saved().forEach { TestApp.backend("DELETE", "classes/tags/" + it.getString("objectId")) }
        }
    }

    /** Event tags listed again (Event3 switched on by the test, a tag of the test's own): opened a second time, the tags come from the app's cache and the event types are still listed. */
    @Test
    fun eventTagTypesAreListedWhenOpenedAgain() = TestApp.withModule("event3ModAndroid") {
        // A tag of the test's own, with type events and a colour, exists before the screen is
        // opened.
        val tag = TestApp.backend("POST", "classes/tags", JSONObject().put("name", "Tag" + System.currentTimeMillis()).put("type", "events")
            .put("category", "info").put("color", "#4CAF50").put("school_pointer", ptr("schools", schoolId()))).getString("objectId")
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            openOption(home, SuperUserMenuOption.Events, tap = R.id.tags_card)
            val first = TestApp.shown<admin.admin.events.tags.TagsListFragment>(home).requireView().findViewById<RecyclerView>(R.id.tags_recycler_view)
            assertTrue(waitFor { first.isShown && first.childCount > 0 })
            // Back to the events screen, then Tags again. The second list must fill as well, with
            // a longer wait of five periods.
            home.onBackPressed()
            TestApp.shown<admin.admin.events.AdminEventsFragment>(home).requireView().findViewById<View>(R.id.tags_card).performClick()
            val types = TestApp.shown<admin.admin.events.tags.TagsListFragment>(home).requireView().findViewById<RecyclerView>(R.id.tags_recycler_view)
            assertTrue(waitFor(5) { types.isShown && types.childCount > 0 })
        } finally {
            TestApp.backend("DELETE", "classes/tags/$tag")
        }
    }

    /** An active member of the school (a user of its own with a role of [roleType] and [role]'s fields) for a test, deleted afterwards; [block] gets the role's id and the last name. */
    private fun withMember(first: String, roleType: Int, role: JSONObject, block: (String, String) -> Unit) {
        // The user, its user_role_settings row with status 40 and the role are created in that
        // order, since the role points at both. Cleanup deletes them in reverse.
        val stamp = System.currentTimeMillis()
        val user = TestApp.backend("POST", "users", JSONObject().put("username", "member-$stamp@example.com").put("password", "pw-$stamp")
            .put("email", "member-$stamp@example.com").put("firstName", first).put("lastName", "M$stamp").put("user_type", 20).put("UAL", 4)).getString("objectId")
        val setting = TestApp.backend("POST", "classes/user_role_settings", JSONObject().put("school", "sunflower-preschool")
            .put("schoolPointer", ptr("schools", schoolId())).put("role_type", roleType).put("status", 40)).getString("objectId")
        // role is the caller's object with the common fields added, so a test's own fields are
        // kept on the saved role.
        val roleId = TestApp.backend("POST", "classes/user_roles", role.put("user", ptr("_User", user)).put("school", "sunflower-preschool")
            .put("school_pointer", ptr("schools", schoolId())).put("status", 40).put("role_type", roleType).put("user_role_setting", ptr("user_role_settings", setting))).getString("objectId")
        // The block gets the role id and the last name M<stamp>, which openActiveMember uses to
        // find the member.
        try { block(roleId, "M$stamp") } finally {
            TestApp.backend("DELETE", "classes/user_roles/$roleId")
            TestApp.backend("DELETE", "classes/user_role_settings/$setting")
            TestApp.backend("DELETE", "users/$user")
        }
    }

    /** Manage users → Invite relatives → the child [kid]; returns the invite form. */
    private fun openInviteForm(home: FirstPageActivity, kid: JSONObject): View {
        openOption(home, SuperUserMenuOption.ManageUsers)
        openHubItem(home, R.string.invite_relatives_title)
        val list = TestApp.shown<admin.admin.manage_users.screens.inviteRelativesList.InviteRelativesListFragment>(home)
            .requireView().findViewById<RecyclerView>(R.id.inviteRelativesListRecyclerView)
        // The child's row is matched by its full kidName.
        val row = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.inviteChildrenName)?.text?.toString() == kid.getString("kidName") } }
        assertTrue(TestApp.texts(list).toString(), waitFor { row() != null })
        row()!!.performClick()
        return TestApp.shown<admin.admin.manage_users.screens.inviteRelatives.InviteRelativesFragment>(home).requireView()
    }

    /** Manage users → Active (→ the guardians' tab) → the member named [last]. */
    private fun openActiveMember(home: FirstPageActivity, last: String, guardians: Boolean = false) {
        openOption(home, SuperUserMenuOption.ManageUsers)
        openHubItem(home, R.string.manage_users_active_read)
        val screen = TestApp.shown<admin.admin.manage_users.screens.manageUserList.ManageUsersListFragment>(home).requireView()
        // Tab 1 holds the guardians.
        if (guardians) screen.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        val list = screen.findViewById<RecyclerView>(R.id.manage_users_list_recycler_view)
        assertTrue(TestApp.texts(list).toString(), waitFor { rowOf(list, last) != null })
        rowOf(list, last)!!.performClick()
    }

    /**
     * The seeded school is found by its schoolName.
     */
    private fun schoolId() = TestApp.query("schools").first { it.optString("schoolName") == "sunflower-preschool" }.getString("objectId")

    /**
     * A Parse REST pointer to the object of class c with that id.
     */
    private fun ptr(c: String, id: String) = JSONObject().put("__type", "Pointer").put("className", c).put("objectId", id)

    /** A child of its own in the first department, for a test that changes or deletes it; deleted afterwards. */
    private fun withKid(first: String, block: (JSONObject) -> Unit) {
        val school = schoolId()
        // The child goes into the seeded department dep-1, by name and by pointer.
        val dep = TestApp.query("dep_con", JSONObject().put("seed_key", "dep-1")).first()
        val last = "T" + System.currentTimeMillis()
        val kid = JSONObject().put("firstName", first).put("lastName", last).put("kidName", "$first $last")
            .put("school", "sunflower-preschool").put("department", dep.getString("klassName"))
            .put("school_pointer", ptr("schools", school))
            .put("departmentPointer", ptr("dep_con", dep.getString("objectId")))
            .put("kidCheckIn", false).put("kidSick", false)
        // The objectId the backend returns is put on the same object, so the block and the cleanup
        // can use it.
        kid.put("objectId", TestApp.backend("POST", "classes/kids", kid).getString("objectId"))
        try { block(kid) } finally {
            // The roles the test's invitations made for the child go with it: a role left pointing at a deleted child breaks other lists of roles.
            TestApp.query("user_roles", JSONObject().put("kid", ptr("kids", kid.getString("objectId")))).forEach { TestApp.backend("DELETE", "classes/user_roles/" + it.getString("objectId")) }
            TestApp.backend("DELETE", "classes/kids/" + kid.getString("objectId"))
        }
    }

    private fun openChildrenItem(home: FirstPageActivity, title: Int) {
        // Reuses the children hub while it is showing, for tests that open a second item after
        // going back. Otherwise it opens the hub from the admin menu.
        val hub = if (TestApp.fragments(home).any { it is SuperCheckChildrenToDoFragment && it.isVisible })
            TestApp.shown<SuperCheckChildrenToDoFragment>(home) else openOption(home, SuperUserMenuOption.Children)
        val list = hub.requireView().findViewById<RecyclerView>(R.id.super_check_to_do_fragment_list_view)
        val label = home.getString(title)
        val row = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.events_list_item_header_label)?.text == label } }
        assertTrue(label, waitFor { row() != null })
        row()!!.performClick()
    }

    /** Taps the child's picture (or its whole cell) in a children grid. */
    private fun tapKid(screen: View, grid: Int, name: String, whole: Boolean = false) {
        val list = screen.findViewById<RecyclerView>(grid)
        // Cells are matched by the child's name label. Without whole, the picture is tapped, which
        // selects the child.
        val cell = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.change_children_item_text)?.text == name } }
        assertTrue(name, waitFor { cell() != null })
        (if (whole) cell()!! else cell()!!.findViewById(R.id.change_children_item_image)).performClick()
    }

    /** The row of [list] showing [text], the list scrolled to its end (rows made by the test come last). */
    /** The row of [list] showing [text], the list scrolled to it from its last row up. */
    private fun rowOf(list: RecyclerView, text: String): View? =
        ((list.adapter?.itemCount ?: 1) - 1 downTo 0).firstNotNullOfOrNull { i ->
            list.scrollToPosition(i)
            // Positions run from the last item down, so rows made late are reached first. With no
            // adapter the range is 0 downTo 0, one pass over the current children, and an empty
            // adapter gives no pass and null. Under the paused looper the scroll's layout pass
            // does not run by itself, so the list is measured and laid out at its own size to bind
            // the rows near position i.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
            list.layout(list.left, list.top, list.right, list.bottom)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { r -> TestApp.texts(r).any { it.contains(text) } }
        }

    private fun tapPrivacyBox(screen: View, name: String) {
        // The blog and class-list screens use different list ids. The first id that exists is
        // used, and if neither does, firstNotNullOf throws.
        val list = listOf(R.id.super_children_may_not_appear_in_blog_recycler_view, R.id.recyclerview).firstNotNullOf { screen.findViewById<RecyclerView>(it) }
        val row = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.super_inactivate_name_label)?.text == name } }
        assertTrue(name, waitFor { row() != null })
        // The row's checkbox is clicked directly.
        row()!!.findViewById<CheckBox>(R.id.super_inactivate_check_box).performClick()
    }

    private fun openHubItem(home: FirstPageActivity, title: Int) {
        val label = home.getString(title)
        val row = { home.findViewById<RecyclerView>(R.id.manage_users_recyclerview)?.let { l -> (0 until l.childCount).map { l.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.manage_users_item_title)?.text == label } } }
        assertTrue(waitFor { row() != null })
        // The top screen before the tap. The wait ends when a different fragment with a view is on
        // top.
        val before = top(home)
        row()!!.performClick()
        assertTrue(waitFor { top(home) !== before && top(home)?.view != null })
    }

    /** A finger's tap on [target] as the row [root] receives it (the view under the finger takes it). */
    private fun tapOn(root: View, target: View) {
        val at = IntArray(2).also { target.getLocationInWindow(it) }
        val origin = IntArray(2).also { root.getLocationInWindow(it) }
        // The target's centre relative to the root. A target at window (300, 500) sized 100x40, in
        // a root at (0, 450), gives x = 350 and y = 70.
        val x = (at[0] - origin[0] + target.width / 2).toFloat()
        val y = (at[1] - origin[1] + target.height / 2).toFloat()
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
            // DOWN and then UP at the same point and time, which the view under that point handles
            // as a tap.
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0))
    }

    private fun confirm() {
        // The count of dialogs shown so far, used below to notice a further dialog after the tap.
        val before = ShadowDialog.getShownDialogs().size
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        // AppCompat and framework AlertDialogs are both handled, and any other dialog fails the
        // cast.
        when (val dialog = ShadowDialog.getLatestDialog()) {
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            else -> (dialog as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Waits up to two periods for another dialog to show, such as the second deletion
        // confirmation, before the next confirm. The result is not checked.
        waitFor(2) { ShadowDialog.getShownDialogs().size > before }
    }

    companion object {
        /** The screen on top of the home page's fragment stack. */
        fun top(home: FirstPageActivity): Fragment? =
            home.supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden && it.view != null }

        /** Home → the admin tile → one admin option (then its button [tap], once shown); returns the screen the option opens. */
        fun openOption(home: FirstPageActivity, option: SuperUserMenuOption, tap: Int? = null): Fragment {
            // The admin tile is tapped only when the admin screen is not already visible.
            if (TestApp.fragments(home).none { it is SuperUserFragment && it.isVisible })
                TestApp.tapTile(home, home.getString(R.string.tyra_admin_module))
            val admin = TestApp.shown<SuperUserFragment>(home)
            val list = admin.requireView().findViewById<RecyclerView>(R.id.fragment_super_user_list_view)
            // Waits for the option to be among the adapter's items, then scrolls to it so its row
            // is bound and can be found by title.
            waitFor(10) { (list.adapter as SuperUserAdapter).currentList.contains(option) }
            list.scrollToPosition((list.adapter as SuperUserAdapter).currentList.indexOf(option))
            val label = home.getString(option.titleRes)
            assertTrue("option $option", waitFor(10) { (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.events_list_item_header_label)?.text == label } })
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.events_list_item_header_label).text == label }.performClick()
            // Waits for another fragment to replace the admin screen on top. The result is not
            // asserted, but checkNotNull requires some top screen.
            waitFor(5) { top(home) !is SuperUserFragment }
            val screen = checkNotNull(top(home))
            if (tap != null) {
                // Waits for the button to be in the opened screen's view before clicking it.
                assertTrue("button on $option", waitFor { screen.view?.findViewById<View>(tap) != null })
                screen.requireView().findViewById<View>(tap).performClick()
            }
            return screen
        }
    }
}
