/*
 * Runs the settings screens end to end against the backend: each test signs a user in with
 * TestApp, often a fresh account from Accounts so saved fields can be checked alone, opens
 * settings from the home page's menu and works a screen through its views. It then polls the
 * backend with TestApp.backend or TestApp.query until the saved row shows the change. The private
 * helpers share one path: openProfile goes through openSettings and waits for a filled name, and
 * row scrolls the settings list so a position has a view holder before it is clicked. Rows are
 * addressed by adapter position, so these tests depend on the order of settings_items_arr. waitFor
 * runs the main looper between polls, so every asserted wait also lets the app's posted work and
 * network answers land.
 */
package settings

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.hbb20.CountryCodePicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import login.Accounts
import login.screens.edit_user.EditUserFragment
import login.screens.edit_user.dialogs.DialogUserAddressInput
import login.screens.edit_user.dialogs.DialogUserDeleteAccount
import login.screens.edit_user.dialogs.DialogUserLoginMethod
import login.screens.edit_user.dialogs.DialogUserName
import login.screens.login.LoginFragment
import login.screens.login.email.LoginEmailFragment
import login.screens.myUserRoles.MyUserRolesFragmentKotlin
import login.screens.myUserRoles.dialogs.DialogAcceptParentUserRole
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.LoginActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.onLoginScreen
import se.weltalor.android.tyra.TestApp.waitFor
import settings.screens.about.AboutSettingsFragment
import settings.screens.agreements.MyAgreementsFragment
import settings.screens.changeEmail.ChangeEmailFragment
import settings.screens.changeNumber.ChangeNumberFragment
import settings.screens.changePassword.email.ChangePasswordEmailFragment
import settings.screens.changePassword.mobile.NewChangePasswordMobileFragment
import settings.screens.changePin.ChangePinFragment
import settings.screens.downloadcenter.DownloadCenterFragment
import settings.screens.manuals.ManualsFragment
import settings.screens.push.PushSettingsFragment
import settings.screens.settingsModule.SettingsModuleFragment
import settings.screens.translation.TranslationSettingFragment

/** The settings jobs, from the home page's settings icon, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsJobsTest {

    companion object {
        /**
         * Robolectric calls a spinner's listener from within setSelection, before the spinner has laid out the item
         * that My accounts' department spinner reads; this makes it call the listener after layout, as a device does.
         */
        @JvmStatic
        @BeforeClass
        fun spinnersAsOnADevice() {
            // A system property is process-wide, so once set it stays set for every later test in
            // the same JVM, not only for this class.
            System.setProperty("robolectric.useRealSpinnerSelection", "true")
        }
    }

    /**
     * Clicks the settings entry through Robolectric's shadow of the options menu. TestApp.shown
     * then waits, 20 seconds by default, for the newest resumed SettingsModuleFragment that has a
     * view, and fails with every visible text of the window if none appears.
     */
    private fun FirstPageActivity.openSettings(): SettingsModuleFragment {
        shadowOf(this).clickMenuItem(R.id.action_settings)
        return TestApp.shown<SettingsModuleFragment>(this)
    }

    /**
     * Every profile test goes through this. The wait for a non-empty name keeps callers from
     * reading or clicking the profile before the user's data has been put on screen.
     */
    private fun FirstPageActivity.openProfile(): EditUserFragment {
        openSettings().requireView().findViewById<View>(R.id.new_settings_me_header_edit_me_button).performClick()
        val profile = TestApp.shown<EditUserFragment>(this)
        assertTrue(waitFor { profile.view?.findViewById<TextView>(R.id.name)?.text?.isNotEmpty() == true })
        return profile
    }

    /**
     * Extension form of Accounts.shows, so tests read as home.shows(text); it only passes this
     * activity on.
     */
    private fun FirstPageActivity.shows(text: String) = Accounts.shows(this, text)

    /**
     * Returns the laid-out row for an adapter position. scrollToPosition only asks for a scroll,
     * and idling the main looper lets the layout pass run so that findViewHolderForAdapterPosition
     * finds the holder. The !! turns a position past the adapter's end into a
     * NullPointerException. Position 0 is the first label of settings_items_arr.
     */
    private fun row(settings: SettingsModuleFragment, position: Int): View {
        val list = settings.requireView().findViewById<RecyclerView>(R.id.new_settings_bounce_list_view)
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun settingsRowsOpenTheirScreensAndLogOut() {
        val home = TestApp.signIn(TestApp.STAFF)
        val settings = home.openSettings()
        TestApp.screenshot(home, "settings")
        // Each row i must show labels[i] from the same string array. A label still starting with
        // '@' would be a resource reference that was never resolved, and the first assert catches
        // that.
        val labels = home.resources.getStringArray(R.array.settings_items_arr)
        labels.forEachIndexed { i, label ->
            assertFalse(label.startsWith("@"))
            assertEquals(label, row(settings, i).findViewById<TextView>(R.id.settings_constraints_item_header_label).text.toString())
        }
        // Positions 0 to 6 in order: row(settings, i) is clicked for screens[i], so this list must
        // stay in step with settings_items_arr. The array's last entry is not in this list; it is
        // clicked on its own after the loop.
        val screens = listOf(ManualsFragment::class.java, PushSettingsFragment::class.java, MyUserRolesFragmentKotlin::class.java,
            DownloadCenterFragment::class.java, TranslationSettingFragment::class.java, MyAgreementsFragment::class.java,
            AboutSettingsFragment::class.java)
        screens.forEachIndexed { i, screen ->
            row(settings, i).performClick()
            // isVisible holds only when the fragment is added, not hidden, and its view is
            // attached and visible. A screen that is still starting, or one already popped, does
            // not count.
            assertTrue(screen.simpleName, waitFor { home.supportFragmentManager.fragments.any { screen.isInstance(it) && it.isVisible } })
            // Only two screens get deeper checks; the other five are opened and then closed again.
            if (screen == MyUserRolesFragmentKotlin::class.java) {
                // My accounts lists the staff role at the school.
                val roles = TestApp.shown<MyUserRolesFragmentKotlin>(home).requireView()
                // The count falls back to 0 when the list or its adapter is not there yet, so the
                // wait goes on instead of throwing.
                assertTrue(waitFor { (roles.findViewById<RecyclerView>(R.id.my_user_roles_recycler_view)?.adapter?.itemCount ?: 0) > 0 })
            }
            if (screen == MyAgreementsFragment::class.java) {
                // One agreement (the free-text fields) opens with its text.
                val agreements = TestApp.shown<MyAgreementsFragment>(home).requireView().findViewById<RecyclerView>(R.id.agreements_recycler)
                // The wait is on position 1, not 0, because the test opens the second entry. That
                // entry must be the free-text agreement whose body the next lines compare.
                assertTrue(waitFor { agreements.findViewHolderForAdapterPosition(1) != null })
                agreements.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
                val one = TestApp.shown<settings.screens.agreements.MyOneAgreementFragment>(home).requireView()
                assertEquals(home.getString(R.string.tyra_free_text_fields_info), one.findViewById<TextView>(R.id.bodyText).text.toString())
                // This first back press closes the single agreement and leaves My agreements. The
                // shared back press after this block then returns to settings.
                home.onBackPressed()
                assertTrue(waitFor { TestApp.fragments(home).none { it is settings.screens.agreements.MyOneAgreementFragment } })
            }
            // The next iteration's row() reads settings' own view, so waiting for settings to be
            // visible keeps each click on a shown list.
            home.onBackPressed()
            assertTrue(waitFor { settings.isVisible })
        }
        // The array's last row signs out. peekNextStartedActivity looks at the started intent
        // without taking it off the queue, and the current Parse user must then be null.
        row(settings, labels.size - 1).performClick()
        assertTrue(waitFor { shadowOf(home).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name })
        assertEquals(null, com.parse.ParseUser.getCurrentUser())
    }

    @Test
    fun manualsAreSearchedAndOneOpensInThePdfViewer() {
        // The clock reading makes the titles unique to this run, and titles() keeps only texts
        // ending in "guide" plus this stamp. Manuals left by other runs therefore never enter the
        // counts.
        val stamp = System.currentTimeMillis()
        // Writes a manual row directly with the master key and returns its objectId for the
        // archiving at the end. en_link is the URL the PDF viewer must later receive.
        fun manual(title: String) = TestApp.backend("POST", "classes/manuals", JSONObject().put("en_title", title).put("order", 1)
            .put("en_content", "How to use the app").put("en_link", "http://127.0.0.1/manuals/$stamp.pdf")).getString("objectId")
        val manuals = listOf(manual("Check-in guide $stamp"), manual("Absence guide $stamp"))
        val home = TestApp.signIn(TestApp.STAFF)
        row(home.openSettings(), 0).performClick()
        val screen = TestApp.shown<ManualsFragment>(home).requireView()
        val list = screen.findViewById<RecyclerView>(R.id.manuals_recycler_view)
        // Reads only the rows attached to the RecyclerView, so it sees what is laid out rather
        // than the whole adapter.
        fun titles() = (0 until list.childCount).flatMap { TestApp.texts(list.getChildAt(it)) }.filter { it.endsWith("guide $stamp") }
        assertTrue(waitFor { titles().size == 2 })
        // The query is in lower case while the title starts with a capital, so the next assert
        // only passes if the filter ignores case. The false argument types the query without
        // submitting it.
        screen.findViewById<android.widget.SearchView>(R.id.manuals_filter_search_view).setQuery("check-in guide $stamp", false)
        assertTrue(waitFor { titles() == listOf("Check-in guide $stamp") })
        TestApp.screenshot(home, "manuals")
        (0 until list.childCount).map { list.getChildAt(it) }.first { TestApp.texts(it).contains("Check-in guide $stamp") }.performClick()
        // The viewer gets the link in its arguments under the key mUrl; the test checks that key
        // and does not load the file.
        val pdf = TestApp.shown<pdf.PdfViewerFragment>(home)
        assertEquals("http://127.0.0.1/manuals/$stamp.pdf", pdf.requireArguments().getString("mUrl"))
        // Sets archive_state to 1 on both manuals that were written for this run instead of
        // deleting them.
        manuals.forEach { TestApp.backend("PUT", "classes/manuals/$it", JSONObject().put("archive_state", 1)) }
    }

    @Test
    fun manualsFilteredByATagLeaveOutThoseWithoutTags() {
        val stamp = System.currentTimeMillis()
        fun manual(title: String, tags: List<String>?) = TestApp.backend("POST", "classes/manuals", JSONObject().put("en_title", title).put("order", 1)
            .apply { if (tags != null) put("en_tags", org.json.JSONArray(tags)) }).getString("objectId")
        // One manual gets a tag unique to this run, and the other has no en_tags field at all.
        // Picking the tag must keep the first manual and drop the second.
        val manuals = listOf(manual("Tagged guide $stamp", listOf("tag $stamp")), manual("Untagged guide $stamp", null))
        val home = TestApp.signIn(TestApp.STAFF)
        row(home.openSettings(), 0).performClick()
        val screen = TestApp.shown<ManualsFragment>(home).requireView()
        val list = screen.findViewById<RecyclerView>(R.id.manuals_recycler_view)
        fun titles() = (0 until list.childCount).flatMap { TestApp.texts(list.getChildAt(it)) }.filter { it.endsWith("guide $stamp") }
        assertTrue(waitFor { titles().size == 2 })
        // shown searches nested fragments too, so it finds the filter dialog wherever it is added.
        screen.findViewById<View>(R.id.manuals_filter_button).performClick()
        val tags = TestApp.shown<settings.screens.manuals.dialogs.filter.ManualFilterDialog>(home).requireView()
            .findViewById<RecyclerView>(R.id.manuals_filter_recycler_view)
        // Waits for the run's own tag to be listed before clicking it. Tags from other runs carry
        // a different stamp and never match this text.
        assertTrue(waitFor { (0 until tags.childCount).any { TestApp.texts(tags.getChildAt(it)).contains("tag $stamp") } })
        (0 until tags.childCount).map { tags.getChildAt(it) }.first { TestApp.texts(it).contains("tag $stamp") }.performClick()
        assertTrue(waitFor { titles() == listOf("Tagged guide $stamp") })
        // Archives both manuals the same way as the search test does.
        manuals.forEach { TestApp.backend("PUT", "classes/manuals/$it", JSONObject().put("archive_state", 1)) }
    }

    @Test
    fun profileNameIsSavedAndAnEmptyNameRefused() {
        // A fresh staff account keeps the name change off the seeded users. The id returned is the
        // _User objectId that Accounts.user reads back.
        val user = Accounts.unique("name") + "@example.com"
        val id = Accounts.newStaff(user, "name-pass-1")
        val home = TestApp.signIn(user, "name-pass-1")
        val profile = home.openProfile()
        TestApp.screenshot(home, "profile")
        profile.requireView().findViewById<View>(R.id.edit_name).performClick()
        val dialog = TestApp.shown<DialogUserName>(home).requireView()
        val first = dialog.findViewById<TextInputLayout>(R.id.first_name)
        // The empty name is tried first. Idling the looper lets the click's handling run, so the
        // TextInputLayout's error is set before the next line reads it.
        first.editText!!.setText("")
        dialog.findViewById<View>(R.id.save_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull("an empty first name is refused", first.error)
        first.editText!!.setText("Renamed")
        dialog.findViewById<View>(R.id.save_button).performClick()
        // Two waits, in this order: first the backend row, then the profile's name label, which
        // must refresh by itself after the dialog saves.
        assertTrue(waitFor { Accounts.user(id).optString("firstName") == "Renamed" })
        assertTrue(waitFor { profile.requireView().findViewById<TextView>(R.id.name).text.startsWith("Renamed") })
    }

    /** A name typed with a trailing space, as the keyboard's suggestions leave it, is saved without it. */
    @Test
    fun profileNameIsSavedTrimmed() {
        val user = Accounts.unique("trim") + "@example.com"
        val id = Accounts.newStaff(user, "trim-pass-1")
        val home = TestApp.signIn(user, "trim-pass-1")
        val profile = home.openProfile()
        profile.requireView().findViewById<View>(R.id.edit_name).performClick()
        val dialog = TestApp.shown<DialogUserName>(home).requireView()
        dialog.findViewById<TextInputLayout>(R.id.first_name).editText!!.setText("Trimmed ")
        dialog.findViewById<View>(R.id.save_button).performClick()
        // The wait accepts "Trimmed" with or without the space, so it ends as soon as either form
        // is saved. The exact assert after it then requires the trimmed form.
        assertTrue(waitFor { Accounts.user(id).optString("firstName").startsWith("Trimmed") })
        assertEquals("Trimmed", Accounts.user(id).optString("firstName"))
    }

    @Test
    fun profileAddressIsSaved() {
        val user = Accounts.unique("address") + "@example.com"
        val id = Accounts.newStaff(user, "address-pass-1")
        val home = TestApp.signIn(user, "address-pass-1")
        home.openProfile().requireView().findViewById<View>(R.id.address_button).performClick()
        val dialog = TestApp.shown<DialogUserAddressInput>(home).requireView()
        dialog.findViewById<TextInputLayout>(R.id.street).editText!!.setText("Storgatan 1")
        dialog.findViewById<TextInputLayout>(R.id.zip_code).editText!!.setText("11122")
        dialog.findViewById<TextInputLayout>(R.id.city).editText!!.setText("Stockholm")
        dialog.findViewById<View>(R.id.save_button).performClick()
        // The address is not on the _User row. The test follows the user's user_extra pointer and
        // reads that User_extra row.
        val extra = "classes/User_extra/" + Accounts.user(id).getJSONObject("user_extra").getString("objectId")
        // Polls on city alone; street and zip code are then read once, so they must already be
        // saved by the time city is.
        assertTrue(waitFor { TestApp.backend("GET", extra).optString("city") == "Stockholm" })
        assertEquals("Storgatan 1", TestApp.backend("GET", extra).getString("street_address"))
        assertEquals("11122", TestApp.backend("GET", extra).getString("zip_code"))
    }

    @Test
    fun deletingTheAccountArchivesItAndSignsOut() {
        val user = Accounts.unique("delete") + "@example.com"
        val id = Accounts.newStaff(user, "delete-pass-1")
        val home = TestApp.signIn(user, "delete-pass-1")
        val profile = home.openProfile()
        profile.requireView().findViewById<View>(R.id.delete_account_button).performClick()
        TestApp.shown<DialogUserDeleteAccount>(home).requireView().findViewById<View>(R.id.delete_button).performClick()
        // The archiving this test names shows as archive_state 200 on the user row; the test then
        // waits for the app to clear its current Parse user.
        assertTrue(waitFor { Accounts.user(id).optInt("archive_state") == 200 })
        assertTrue(waitFor { com.parse.ParseUser.getCurrentUser() == null })
    }

    @Test
    fun forgottenPasswordSendsTheResetMailAndRefusesABadAddress() {
        val user = Accounts.unique("reset") + "@example.com"
        Accounts.newStaff(user, "reset-pass-1")
        // There is no sign-in here: the forgotten-password button sits on the login screen's
        // e-mail page, which is reached through onLoginScreen.
        val activity = Accounts.loginScreen()
        assertTrue(waitFor { activity.onLoginScreen<View>(R.id.password_forgotten_button) != null })
        activity.onLoginScreen<View>(R.id.password_forgotten_button)!!.performClick()
        assertTrue(waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is ChangePasswordEmailFragment })
        val reset = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        TestApp.screenshot(activity, "password-reset")
        val email = reset.findViewById<TextInputLayout>(R.id.pw_email_forgot_email).editText!!
        // The malformed address is sent first. Idling the looper makes any request it causes
        // happen before the real address is typed.
        email.setText("not-an-address")
        reset.findViewById<View>(R.id.pw_email_forgot_reset_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        email.setText(user)
        reset.findViewById<View>(R.id.pw_email_forgot_reset_btn).performClick()
        // The backend logs each mail as a line starting with "[mail] to ", and that file is read
        // directly below.
        assertTrue(waitFor { Accounts.lastLogLine("[mail] to $user") != null })
        // The count must be exactly one, so a double send to the real address would make it 2. The
        // bad address cannot add to this count, because its text does not contain the user's
        // address.
        assertEquals(1, java.io.File("stubs/backend/run/server.log").readLines().count { it.startsWith("[mail] to ") && it.contains(user) })
    }

    @Test
    fun mobileUserWhoForgotThePasswordSetsANewOneWithTheSmsCode() {
        // A nine-digit local number made of a two-digit prefix and the clock's last seven digits:
        // millis ending in 1234567 give 731234567 and the username +46731234567. Each test uses
        // its own prefix (73, 76, 72, 70, 79), so the tests' numbers never collide.
        val local = "73" + System.currentTimeMillis().toString().takeLast(7)
        // The username is +46 followed by the local digits, the same string the login call at the
        // end of this test sends.
        Accounts.newStaff("+46$local", "forgot-pass-1", JSONObject().put("user_type", 30))
        val activity = Accounts.loginScreen { 0 }
        assertTrue(waitFor { Accounts.mobile(activity) != null })
        // The picker is set to code 46 and the field holds only the local digits. Signing in only
        // works if the app joins them into the stored +46 username.
        Accounts.mobile(activity)!!.findViewById<CountryCodePicker>(R.id.ccp).setCountryForPhoneCode(46)
        Accounts.mobile(activity)!!.findViewById<EditText>(R.id.editText_carrierNumber).setText(local)
        Accounts.mobile(activity)!!.findViewById<View>(R.id.action_button).performClick()
        val vm = androidx.lifecycle.ViewModelProvider(activity)[login.screens.login.LoginViewModel::class.java]
        // Also waiting for loading to end means the login page has settled before its
        // forgotten-password button is pressed.
        assertTrue(waitFor { vm.state.value.sessionResponse?.action == login.util.LoginAction.Password && !vm.state.value.loading })
        Accounts.mobile(activity)!!.findViewById<View>(R.id.password_forgotten_button).performClick()
        val change = TestApp.shown<NewChangePasswordMobileFragment>(activity).requireView()
        change.findViewById<View>(R.id.change_pw_mobile_send_code).performClick()
        assertTrue(waitFor { change.findViewById<View>(R.id.change_password_mobile_code).visibility == View.VISIBLE })
        // The SMS code is taken from the backend's log: the text after the last ": " on the line
        // naming this number, trimmed. For example, a line ending in ": 482913 " gives 482913.
        change.findViewById<EditText>(R.id.edit_textchange_password_mobile_code)
            .setText(Accounts.lastLogLine("password code for +46$local")!!.substringAfterLast(": ").trim())
        // The same next button moves the screen through its steps: it checks the code, then shows
        // the two password fields, then saves.
        change.findViewById<View>(R.id.change_pw_mobile_next).performClick()
        assertTrue(waitFor { change.findViewById<View>(R.id.change_password_mobile_pw2).visibility == View.VISIBLE })
        change.findViewById<EditText>(R.id.editText_change_password_mobile_pw1).setText("forgot-pass-2")
        change.findViewById<EditText>(R.id.edit_text_change_password_mobile_pw2).setText("forgot-pass-2")
        change.findViewById<View>(R.id.change_pw_mobile_next).performClick()
        // The REST login is retried until it returns a sessionToken, which shows the new password
        // was saved.
        assertTrue(waitFor { TestApp.backend("GET", "login?username=" + java.net.URLEncoder.encode("+46$local", "UTF-8") + "&password=forgot-pass-2").has("sessionToken") })
    }

    @Test
    fun mobileUserChangesTheNumberWithTheSmsCodeAndAWrongCodeIsRefused() {
        val local = "76" + System.currentTimeMillis().toString().takeLast(7)
        val home = Accounts.signInMobile(local, "number-pass-1")
        // The user's objectId is found by its +46 username; single() throws if zero or several
        // users share that name.
        val id = TestApp.query("_User", JSONObject().put("username", "+46$local")).single().getString("objectId")
        home.openProfile().requireView().findViewById<View>(R.id.mobile_button).performClick()
        val change = TestApp.shown<ChangeNumberFragment>(home).requireView()
        TestApp.screenshot(home, "change-number")
        // The prefix 72 differs from the old number's 76, so the two numbers are never equal
        // whatever the clock reads.
        val newLocal = "72" + System.currentTimeMillis().toString().takeLast(7)
        change.findViewById<CountryCodePicker>(R.id.ccp).setCountryForPhoneCode(46)
        change.findViewById<EditText>(R.id.editText_carrierNumber).setText(newLocal)
        change.findViewById<View>(R.id.change_number_next_btn).performClick()
        // The first click shows the password field. The second click, with nothing typed into that
        // field, must lead to a message that carries the login_code_hint text.
        assertTrue(waitFor { change.findViewById<View>(R.id.change_number_passwordLayout).visibility == View.VISIBLE })
        change.findViewById<View>(R.id.change_number_next_btn).performClick()
        assertTrue(home.shows(home.getString(R.string.login_code_hint)))
        // A wrong code is sent before the right one. The assert after the refusal checks that the
        // username has not changed.
        change.findViewById<EditText>(R.id.change_number_code_editText).setText("000000x")
        change.findViewById<View>(R.id.change_number_next_btn).performClick()
        assertTrue(home.shows(home.getString(R.string.convert_code_dont_match)))
        assertEquals("+46$local", Accounts.user(id).getString("username"))

        // The real code is read from the backend's log line for the new number, not the old one.
        val code = Accounts.lastLogLine("new number code for +46$newLocal")!!.substringAfterLast(": ").trim()
        change.findViewById<EditText>(R.id.change_number_code_editText).setText(code)
        change.findViewById<View>(R.id.change_number_next_btn).performClick()
        assertTrue(waitFor { Accounts.user(id).getString("username") == "+46$newLocal" })
        // The new number must reach both the _User username and the primary_phone field of the
        // user's User_extra row.
        val extra = Accounts.user(id).getJSONObject("user_extra").getString("objectId")
        assertEquals("+46$newLocal", TestApp.backend("GET", "classes/User_extra/$extra").optString("primary_phone"))
    }

    @Test
    fun mobileUserChangesThePasswordAfterTheOldOneAndMismatchesAreRefused() {
        val local = "70" + System.currentTimeMillis().toString().takeLast(7)
        val home = Accounts.signInMobile(local, "old-pass-1")
        home.openProfile().requireView().findViewById<View>(R.id.login_method_button).performClick()
        TestApp.shown<DialogUserLoginMethod>(home).requireView().findViewById<View>(R.id.password_button).performClick()
        val change = TestApp.shown<NewChangePasswordMobileFragment>(home).requireView()
        TestApp.screenshot(home, "change-password-mobile")
        val first = change.findViewById<EditText>(R.id.editText_change_password_mobile_pw1)
        val next = change.findViewById<View>(R.id.change_pw_mobile_next)
        // A wrong old password must be refused first. The same first field then takes the right
        // old password, and once pw2 is shown, the new password.
        first.setText("wrong-pass")
        next.performClick()
        assertTrue(home.shows(home.getString(R.string.main_try_again)))
        first.setText("old-pass-1")
        next.performClick()
        assertTrue(waitFor { change.findViewById<View>(R.id.change_password_mobile_pw2).visibility == View.VISIBLE })
        first.setText("new-pass-1")
        // The two new passwords differ at first; correcting pw2 is the only change before the
        // final click.
        change.findViewById<EditText>(R.id.edit_text_change_password_mobile_pw2).setText("new-pass-2")
        next.performClick()
        assertTrue(home.shows(home.getString(R.string.tyra_pw_doesnt_match)))
        change.findViewById<EditText>(R.id.edit_text_change_password_mobile_pw2).setText("new-pass-1")
        next.performClick()
        // The success message is built with an empty format argument, matching how the app formats
        // that string resource.
        assertTrue(home.shows(home.getString(R.string.login_password_changed_OK, "")))
        // A REST login with the new password proves the change was saved; if it fails, the JSON
        // answer becomes the assert's message.
        val login = TestApp.backend("GET", "login?username=" + java.net.URLEncoder.encode("+46$local", "UTF-8") + "&password=new-pass-1")
        assertTrue(login.toString(), login.has("sessionToken"))
    }

    @Test
    fun emailUserChangesTheAddressAndAMismatchIsRefused() {
        val user = Accounts.unique("email") + "@example.com"
        val id = Accounts.newStaff(user, "email-pass-1")
        val home = TestApp.signIn(user, "email-pass-1")
        home.openProfile().requireView().findViewById<View>(R.id.email_button).performClick()
        val change = TestApp.shown<ChangeEmailFragment>(home).requireView()
        TestApp.screenshot(home, "change-email")
        val newAddress = Accounts.unique("changed") + "@example.com"
        val address = change.findViewById<TextInputLayout>(R.id.user_change_email_new_email_edit_text).editText!!
        val again = change.findViewById<TextInputLayout>(R.id.user_change_email_conf_new_email_edit_text).editText!!
        address.setText(newAddress)
        // The confirmation gets "other" in front of the address, so the two fields differ only by
        // that prefix.
        again.setText("other$newAddress")
        change.findViewById<View>(R.id.user_change_email_next_button).performClick()
        assertTrue(home.shows(home.getString(R.string.settings_et_doesnt_match)))
        again.setText(newAddress)
        change.findViewById<View>(R.id.user_change_email_next_button).performClick()
        // The change must move both email and username to the new address.
        assertTrue(waitFor { Accounts.user(id).optString("email") == newAddress })
        assertEquals(newAddress, Accounts.user(id).getString("username"))
    }

    @Test
    fun staffSetsAPinAndAShortOneIsRefused() {
        val user = Accounts.unique("pin") + "@example.com"
        val id = Accounts.newStaff(user, "pin-pass-1")
        val home = TestApp.signIn(user, "pin-pass-1")
        val profile = home.openProfile().requireView()
        // performClick on a hidden view would still run its listener, so this wait is what proves
        // the pin button is actually offered.
        assertTrue(waitFor { profile.findViewById<View>(R.id.pin_button).isShown })
        profile.findViewById<View>(R.id.pin_button).performClick()
        val change = TestApp.shown<ChangePinFragment>(home).requireView()
        TestApp.screenshot(home, "change-pin")
        val pin = change.findViewById<TextInputLayout>(R.id.user_change_pin_new_pin_edit_text).editText!!
        val again = change.findViewById<TextInputLayout>(R.id.user_change_pin_conf_new_pin_edit_text).editText!!
        // Two digits are refused with the four-digit message before a valid PIN is tried.
        pin.setText("12")
        again.setText("12")
        change.findViewById<View>(R.id.user_change_pin_save_button).performClick()
        assertTrue(home.shows(home.getString(R.string.pin_must_be_4_digits)))
        pin.setText("1234")
        again.setText("1234")
        change.findViewById<View>(R.id.user_change_pin_save_button).performClick()
        // The saved multi_pin_code is a bcrypt hash, so it is checked with BCrypt.checkpw rather
        // than compared as text.
        assertTrue(waitFor { Accounts.user(id).optString("multi_pin_code").isNotEmpty() })
        assertTrue(org.mindrot.jbcrypt.BCrypt.checkpw("1234", Accounts.user(id).getString("multi_pin_code")))
    }

    @Test
    fun downloadCentreOpensAReadyExportAndTellsOfOneInProgress() {
        val user = Accounts.unique("download") + "@example.com"
        val id = Accounts.newStaff(user, "download-pass-1")
        // Copies the school pointer from the new user's only role, so the export jobs belong to
        // the user's school.
        val school = TestApp.query("user_roles", JSONObject().put("user", Accounts.pointer("_User", id))).single().getJSONObject("school_pointer")
        // Uploads a small JSON body as export.pdf through the files endpoint; its stored name and
        // url are then linked to the finished job.
        val file = TestApp.backend("POST", "files/export.pdf", JSONObject().put("export", "blog"))
        // Builds a file_job row for this user with type 20, a ttl 7 × 86400 seconds from now and
        // an ACL that lists only this user. Only a job made with status 30 gets the file.
        fun job(name: String, status: Int) = TestApp.backend("POST", "classes/file_job", JSONObject()
            .put("user", Accounts.pointer("_User", id)).put("school_pointer", school).put("status", status).put("type", 20)
            .put("name", name).put("mime_type", "application/pdf")
            .put("ttl", JSONObject().put("__type", "Date").put("iso", java.time.Instant.now().plusSeconds(7 * 86400).toString()))
            .apply { if (status == 30) put("file", JSONObject().put("__type", "File").put("name", file.getString("name")).put("url", file.getString("url"))) }
            .put("ACL", JSONObject().put(id, JSONObject().put("read", true).put("write", true)))).getString("objectId")
        // The job with status 30 is kept as ready. The job with status 20 is the one the app must
        // report as still in progress.
        val ready = job("Blog export.pdf", 30)
        job("Events export.pdf", 20)
        val home = TestApp.signIn(user, "download-pass-1")
        // Position 3 of the settings list opens the download centre.
        row(home.openSettings(), 3).performClick()
        val list = TestApp.shown<DownloadCenterFragment>(home).requireView().findViewById<RecyclerView>(R.id.list)
        fun item(name: String) = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { TestApp.texts(it).contains(name) }
        assertTrue(waitFor { item("Blog export.pdf") != null && item("Events export.pdf") != null })
        TestApp.screenshot(home, "download-centre")
        item("Events export.pdf")!!.performClick()
        assertTrue(home.shows(home.getString(R.string.download_center_file_in_progress)))

        item("Blog export.pdf")!!.performClick()
        // Opening the ready job starts a chooser intent. The second wait then requires that job's
        // status to become 40 on the backend.
        assertTrue(waitFor { shadowOf(home).peekNextStartedActivity()?.action == android.content.Intent.ACTION_CHOOSER })
        assertTrue(waitFor { TestApp.backend("GET", "classes/file_job/$ready").optInt("status") == 40 })
    }

    @Test
    fun myAccountsAcceptsAnInvitationAndLeavesAPausedRole() {
        val user = Accounts.unique("roles") + "@example.com"
        val id = Accounts.newStaff(user, "roles-pass-1")
        // Two extra roles for the same user, made with statuses 10 and 35. The list must show an
        // accept button for one and a delete button for the other.
        val invited = Accounts.newRole(id, 10)
        val paused = Accounts.newRole(id, 35)
        val home = TestApp.signIn(user, "roles-pass-1")
        row(home.openSettings(), 2).performClick()
        val list = TestApp.shown<MyUserRolesFragmentKotlin>(home).requireView().findViewById<RecyclerView>(R.id.my_user_roles_recycler_view)
        // Returns the first shown button with this id among the laid-out rows; isShown skips rows
        // where the button is hidden.
        fun button(id: Int) = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<View>(id) }.firstOrNull { it.isShown }
        val listed = waitFor { button(R.id.my_user_roles_teacher_accept_button) != null && button(R.id.my_user_roles_standard_delete_button) != null }
        TestApp.screenshot(home, "my-accounts")
        // The screenshot is taken before the assert, so a list that never fills still leaves an
        // image.
        assertTrue(listed)
        button(R.id.my_user_roles_teacher_accept_button)!!.performClick()
        // Accepting must move the invited role's status to 30.
        assertTrue(waitFor { TestApp.backend("GET", "classes/user_roles/$invited").optInt("status") == 30 })

        button(R.id.my_user_roles_standard_delete_button)!!.performClick()
        // Leaving asks for confirmation in an AlertDialog. Idling lets it show, and
        // ShadowDialog.getLatestDialog returns the newest dialog so its positive button can be
        // pressed.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Leaving is checked by the archive_state field appearing on the role, whatever its value.
        assertTrue(waitFor { TestApp.backend("GET", "classes/user_roles/$paused").has("archive_state") })
        // The app's answer to the leave sends a notice as the signed-in user: the test ends once it is sent.
        assertTrue(waitFor { TestApp.query("notifications", JSONObject().put("origin", Accounts.pointer("user_roles", paused))).isNotEmpty() })
    }

    @Test
    fun myAccountsAcceptsAGuardianInvitationWithTheChildsBlogAndClassListChoices() {
        val user = Accounts.unique("parent") + "@example.com"
        // The account gets user_setting 10, and the role made below carries the child's objectId
        // as its third argument.
        val id = Accounts.newStaff(user, "parent-pass-1", JSONObject().put("user_setting", 10))
        // A child of the test's own, at no school, so the school's class lists stay as seeded.
        val kid = TestApp.backend("POST", "classes/kids", JSONObject().put("firstName", "Kim").put("kidName", "Kim Invited")
            .put("canBeTagged", false)).getString("objectId")
        val invited = Accounts.newRole(id, 10, kid)
        // The finally deletes the child even when an assertion fails, so the row does not outlive
        // the test.
        try {
            val home = TestApp.signIn(user, "parent-pass-1")
            row(home.openSettings(), 2).performClick()
            val list = TestApp.shown<MyUserRolesFragmentKotlin>(home).requireView().findViewById<RecyclerView>(R.id.my_user_roles_recycler_view)
            fun item() = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<View>(R.id.my_user_roles_parent_accept_button)?.isShown == true }
            assertTrue(waitFor { item() != null })
            // The @BeforeClass property makes the spinner call its listener after layout, and this
            // idle lets that happen before accept is clicked.
            item()!!.findViewById<android.widget.Spinner>(R.id.my_user_roles_parent_relation_spinner).setSelection(1)
            shadowOf(Looper.getMainLooper()).idle()
            item()!!.findViewById<View>(R.id.my_user_roles_parent_accept_button).performClick()
            val dialog = TestApp.shown<DialogAcceptParentUserRole>(home).requireView()
            assertEquals("Kim Invited", dialog.findViewById<TextView>(R.id.name).text.toString())
            // Both questions are answered before the invitation is accepted.
            dialog.findViewById<View>(R.id.approve_button).performClick()
            // The first approve press, with neither answer given, must not accept; these two
            // buttons give the answers before the second approve press.
            dialog.findViewById<View>(R.id.blog_button).performClick()
            dialog.findViewById<View>(R.id.class_list_decline_button).performClick()
            dialog.findViewById<View>(R.id.approve_button).performClick()
            // Accepted, it waits for the school's approval.
            assertTrue(waitFor { TestApp.backend("GET", "classes/user_roles/$invited").optInt("status") == 30 })
            // The child was made with canBeTagged false, so seeing it true together with
            // hidden_in_dep_list shows that the answers reached the child's row.
            assertTrue(waitFor { TestApp.backend("GET", "classes/kids/$kid").let { it.optBoolean("canBeTagged") && it.optBoolean("hidden_in_dep_list") } })
        } finally {
            // Deletes the child with the master key.
            TestApp.backend("DELETE", "classes/kids/$kid")
        }
    }

    @Test
    fun pushSettingsOfTheRoleAreSwitchedOnAndOneKindOff() {
        val user = Accounts.unique("push") + "@example.com"
        val id = Accounts.newStaff(user, "push-pass-1")
        // The setting row is found through the user's only role and its user_role_setting pointer;
        // saved() fetches it afresh on every call.
        val setting = TestApp.query("user_roles", JSONObject().put("user", Accounts.pointer("_User", id))).single()
            .getJSONObject("user_role_setting").getString("objectId")
        fun saved() = TestApp.backend("GET", "classes/user_role_settings/$setting")
        val home = TestApp.signIn(user, "push-pass-1")
        row(home.openSettings(), 1).performClick()
        val push = TestApp.shown<PushSettingsFragment>(home).requireView()
        val list = push.findViewById<RecyclerView>(R.id.new_push_settings_recyclerview)
        val blog = home.getString(R.string.push_settings_blog)
        fun box() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { TestApp.texts(it).contains(blog) }
            ?.findViewById<android.widget.CheckedTextView>(R.id.new_push_setting_check_box)
        assertTrue(waitFor { box() != null })
        // After the all-push label is clicked, push_policy must become 1 and then the per-kind
        // boxes must be enabled, in that order.
        push.findViewById<View>(R.id.new_push_settings_all_push_checked_label).performClick()
        assertTrue(waitFor { saved().optInt("push_policy") == 1 })
        assertTrue(waitFor { box()?.isEnabled == true })
        TestApp.screenshot(home, "push-settings")
        box()!!.performClick()
        // has() is checked first because org.json's getBoolean throws when the key is missing.
        assertTrue(waitFor { saved().has("blog_push") && !saved().getBoolean("blog_push") })
        // Sound and vibration are the push channel's own settings on this Android version.
        shadowOf(home).clickMenuItem(R.id.push_settings_setting_icon)
        // nextStartedActivity takes the intent off the queue, unlike peekNextStartedActivity used
        // in other tests.
        val channel = shadowOf(home).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, channel.action)
        assertEquals("push_notification_channel", channel.getStringExtra(android.provider.Settings.EXTRA_CHANNEL_ID))
    }

    @Test
    fun translationIsSwitchedOnAndRecommendsTheSchoolsLanguage() {
        val home = TestApp.signIn(TestApp.STAFF)
        row(home.openSettings(), 4).performClick()
        val screen = TestApp.shown<TranslationSettingFragment>(home).requireView()
        // The add button starts hidden and is clicked later, once translation has been switched
        // on.
        assertFalse(screen.findViewById<View>(R.id.add_module_button).isShown)
        screen.findViewById<View>(R.id.active_switch).performClick()
        // Translation.active is read straight after the click, with no wait, so the switch must
        // set it synchronously.
        assertTrue(translation.Translation.active)
        val models = screen.findViewById<RecyclerView>(R.id.models_list)
        // The school's language is recommended (no model is downloaded on this host).
        assertTrue(waitFor { TestApp.texts(models).contains(home.getString(R.string.translation_setting_language_recommended_model, "Swedish")) })
        TestApp.screenshot(home, "translation-settings")
        screen.findViewById<View>(R.id.add_module_button).performClick()
        val languages = TestApp.shown<settings.screens.translation.TranslationAddLanguageBottomSheetDialog>(home).requireView()
        // The bottom sheet's list must fill with at least one language.
        assertTrue(waitFor { (languages.findViewById<RecyclerView>(R.id.list).adapter?.itemCount ?: 0) > 0 })
    }

    @Test
    fun aboutCallsTheVendorsSupport() {
        val home = TestApp.signIn(TestApp.STAFF)
        // Position 6 of the settings list opens the about screen.
        row(home.openSettings(), 6).performClick()
        val about = TestApp.shown<AboutSettingsFragment>(home).requireView()
        TestApp.screenshot(home, "about")
        about.findViewById<View>(R.id.about_settings_phone_image_view).performClick()
        val dial = shadowOf(home).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_DIAL, dial.action)
        // Only the action and the tel scheme are checked, not the number. ACTION_DIAL opens the
        // dialler without placing a call.
        assertEquals("tel", dial.data?.scheme)
    }

    @Test
    fun emailUserConvertsToMobileWithTheSmsCodeAndSettingsIsUsableAgain() {
        // Prefix 79 keeps this number apart from the other tests' numbers.
        val local = "79" + System.currentTimeMillis().toString().takeLast(7)
        val user = Accounts.unique("tomobile") + "@example.com"
        val id = Accounts.newStaff(user, "tomobile-pass-1")
        val home = TestApp.signIn(user, "tomobile-pass-1")
        home.openProfile().requireView().findViewById<View>(R.id.login_method_button).performClick()
        TestApp.shown<DialogUserLoginMethod>(home).requireView().findViewById<View>(R.id.convert_to_mobile_button).performClick()
        val convert = TestApp.shown<settings.screens.convert.ConvertToMobileFragment>(home).requireView()
        convert.findViewById<CountryCodePicker>(R.id.ccp).setCountryForPhoneCode(46)
        convert.findViewById<EditText>(R.id.editText_carrierNumber).setText(local)
        // saveButton is pressed twice: once to send a code to the number, and once with the code
        // read from the log.
        convert.findViewById<View>(R.id.saveButton).performClick()
        assertTrue(waitFor { convert.findViewById<View>(R.id.codeEditTxt).visibility == View.VISIBLE })
        val code = Accounts.lastLogLine("phone account code for +46$local")!!.substringAfterLast(": ").trim()
        convert.findViewById<EditText>(R.id.codeEditTxt).setText(code)
        convert.findViewById<View>(R.id.saveButton).performClick()
        // A quick backend: the app's main thread waits until the account is converted and the answer is in, so the
        // answer comes before the loading dialog's window is first laid out.
        val end = System.currentTimeMillis() + 20_000
        // Unlike waitFor, this loop never idles the main looper, so the app's posted work stays
        // queued until the user row shows user_type 30 or 20 seconds pass.
        while (Accounts.user(id).getInt("user_type") != 30 && System.currentTimeMillis() < end) Thread.sleep(50)
        // The extra half second is another sleep that also leaves the main looper untouched.
        Thread.sleep(500)
        assertEquals(30, Accounts.user(id).getInt("user_type"))
        // Settings shows again with no loading dialog left over it, and its rows open their screens.
        val settings = TestApp.shown<SettingsModuleFragment>(home)
        assertTrue(waitFor { settings.isVisible && TestApp.fragments(home).none { it is dialogs.UpdateDialog } })
        TestApp.screenshot(home, "converted-to-mobile")
        // Opening manuals from row 0 shows that the settings list still answers clicks after the
        // conversion.
        row(settings, 0).performClick()
        TestApp.shown<ManualsFragment>(home)
    }

    @Test
    fun emailUserWithAVerifiedPersonalIdConvertsToBankId() {
        val user = Accounts.unique("tobankid") + "@example.com"
        val id = Accounts.newStaff(user, "tobankid-pass-1")
        // The id number from Accounts.newNin goes into a user_nin row with territory 752 and
        // verified true, and the _User row is then pointed at that row.
        val nin = Accounts.newNin()
        val ninObject = TestApp.backend("POST", "classes/user_nin", JSONObject().put("nin", nin).put("user_object_id", id)
            .put("territory", 752).put("verified", true))
        TestApp.backend("PUT", "classes/_User/$id", JSONObject().put("user_nin", Accounts.pointer("user_nin", ninObject.getString("objectId"))))
        val home = TestApp.signIn(user, "tobankid-pass-1")
        home.openProfile().requireView().findViewById<View>(R.id.login_method_button).performClick()
        val method = TestApp.shown<DialogUserLoginMethod>(home).requireView()
        // The dialog can appear before this button does, so the click waits until the button is
        // shown.
        assertTrue(waitFor { method.findViewById<View>(R.id.convert_to_bankid_button).isShown })
        method.findViewById<View>(R.id.convert_to_bankid_button).performClick()
        val convert = TestApp.shown<settings.screens.convert.ConvertToBankIDFragment>(home).requireView()
        // The convert screen must show the same id number that was stored for the user.
        assertTrue(waitFor { convert.findViewById<TextView>(R.id.verify_nin).text.toString() == nin })
        TestApp.screenshot(home, "convert-to-bankid")
        // BankID on another device (the one the host can sign): the app polls until the order is signed.
        convert.findViewById<View>(R.id.verify_other_button).performClick()
        // The polling dialog must appear; then the user row's user_type must become 40 on the
        // backend.
        TestApp.shown<custom.bankid.pollingdialogs.ConvertToBankIdPollingDialog>(home)
        assertTrue(waitFor { Accounts.user(id).optInt("user_type") == 40 })
        // The app signs in to the converted account and leaves the screen.
        assertTrue(waitFor { TestApp.fragments(home).none { it is settings.screens.convert.ConvertToBankIDFragment } })
    }
}
