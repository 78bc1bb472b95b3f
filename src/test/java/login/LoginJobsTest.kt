/*
 * Drives the app's login flows end to end under Robolectric, starting at the login screen and
 * checking both what the screens show and what the backend reached through TestApp holds
 * afterwards. Each test seeds accounts with Accounts and TestApp.backend, acts on the views of
 * LoginActivity or the home activity, and reads LoginViewModel's state and snackbar to learn the
 * outcome. The private helpers share that ViewModel: giveEmail must run before the password step
 * can be filled, which signInByEmail does in that order. With the main looper paused, queued work
 * runs only as the tests wait, idle the looper or draw through waitDrawn.
 */
package login

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.hbb20.CountryCodePicker
import java.net.HttpURLConnection
import java.net.URL
import login.screens.login.LoginFragment
import login.screens.login.LoginViewModel
import login.util.LoginAction
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import login.screens.login.bankid.LoginBankidFragment
import custom.bankid.pollingdialogs.BankIDDialog
import org.robolectric.RuntimeEnvironment
import androidx.recyclerview.widget.RecyclerView
import login.screens.verify.VerifyEmailFragment
import menu.drawer.screens.ChoseMulti.ChoseMultiFragment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.LoginActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.onLoginScreen
import se.weltalor.android.tyra.TestApp.waitFor
import settings.screens.convert.ConvertToMobileFragment
import login.screens.register.RegisterUserFragmentKotlin
import login.screens.agreement.AgreementFragment
import login.screens.agreement.FTLAgreementFragment
import custom.civic_no.DialogAskForUserSECivicNo
import custom.phone_input.PhoneInputFilledBox
import com.google.android.material.textfield.TextInputLayout

/** The login jobs, from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class LoginJobsTest {

    companion object {
        /** My accounts' department spinner, as in the settings tests: its listener runs after layout, as on a device. */
        @JvmStatic
        @BeforeClass
        fun spinnersAsOnADevice() {
            // Set before any test of the class runs, so every activity built later sees it.
            System.setProperty("robolectric.useRealSpinnerSelection", "true")
        }
    }

    /**
     * The activity is the ViewModelStoreOwner, so this returns the one LoginViewModel that the
     * activity's login screens share rather than a fresh one on each call.
     */
    private fun LoginActivity.vm() = ViewModelProvider(this)[LoginViewModel::class.java]

    /**
     * Null when no snackbar has been posted or it has no message; tests compare the text with
     * string resources to tell which refusal happened.
     */
    private fun LoginActivity.snack(): String? = vm().snackbar.value?.message

    /**
     * Types into the email field and presses the shared action button, but does not wait for the
     * server's answer; callers wait on the ViewModel state themselves.
     */
    private fun LoginActivity.giveEmail(user: String) {
        // The login screen's fragment is attached after the activity is set up, so the field is
        // awaited before it is used.
        assertTrue(waitFor { onLoginScreen<TextView>(R.id.email_input) != null })
        onLoginScreen<TextView>(R.id.email_input)!!.text = user
        onLoginScreen<View>(R.id.action_button)!!.performClick()
    }

    /**
     * Waits for [done] while drawing [view]'s window as a device draws each frame: the personal-ID
     * dialog's steps are MotionLayout transitions, which advance as the layout is drawn, and the
     * host draws no frames of its own.
     */
    private fun waitDrawn(view: View, done: () -> Boolean): Boolean {
        val root = view.rootView
        // The bitmap is at least 1 by 1 because a root not yet laid out has zero width or height,
        // and Bitmap.createBitmap rejects zero sizes.
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1),
            android.graphics.Bitmap.Config.ARGB_8888))
        // Each check draws the whole window once before calling done, so a transition advances
        // frame by frame while the wait goes on.
        return waitFor { root.draw(canvas); done() }
    }

    /** The e-mail tab: [user], then at the password step [password]. */
    private fun LoginActivity.signInByEmail(user: String, password: String) {
        giveEmail(user)
        // Both conditions are needed: the field may already be on screen before the server answers
        // with LoginAction.Password, and the password is to be typed only once that step is
        // chosen.
        assertTrue(waitFor { onLoginScreen<View>(R.id.password_input) != null && vm().state.value.sessionResponse?.action == LoginAction.Password })
        onLoginScreen<TextView>(R.id.password_input)!!.text = password
        onLoginScreen<View>(R.id.action_button)!!.performClick()
    }

    /**
     * One password form is used three times: an empty password and a wrong one are each refused
     * with their own message, and the seeded staff password then reaches home.
     */
    @Test
    fun emailSignInRefusesAnEmptyAndAWrongPasswordThenSignsIn() {
        val activity = Accounts.loginScreen()
        val vm = activity.vm()
        activity.giveEmail(TestApp.STAFF)
        assertTrue(waitFor { vm.state.value.sessionResponse?.action == LoginAction.Password })
        // Checked before any submit, so a later match on a message cannot come from an earlier
        // step.
        assertNull("no message as the password step opens", activity.snack())

        val password = activity.onLoginScreen<TextView>(R.id.password_input)!!
        val login = activity.onLoginScreen<View>(R.id.action_button)!!
        password.text = ""
        login.performClick()
        assertTrue(waitFor { activity.snack() == activity.getString(R.string.empty_password) })
        // Read at once after the message appears: the empty password must not leave the form stuck
        // in loading.
        assertFalse("an empty password leaves the form usable", vm.state.value.loading)

        password.text = "not-the-password"
        login.performClick()
        assertTrue(waitFor { activity.snack() == activity.getString(R.string.login_wrong_user_or_pw) })
        // The message alone does not show that the request has finished, so loading is awaited
        // before checking that the step is still Password.
        assertTrue(waitFor { !vm.state.value.loading })
        assertEquals(LoginAction.Password, vm.state.value.sessionResponse?.action)

        // getValue throws if PASSWORDS has no entry for STAFF, failing the test here instead of
        // submitting a null.
        password.text = TestApp.PASSWORDS.getValue(TestApp.STAFF)
        login.performClick()
        Accounts.home(activity)
    }

    @Test
    fun mobileSignInAsksWhichAccountThenForTheSmsCodeAndRefusesAWrongOne() {
        // "70" plus the last seven digits of the current time, e.g. a time ending in 1234567 gives
        // 701234567, so runs on different clocks get different numbers.
        val local = "70" + System.currentTimeMillis().toString().takeLast(7)
        // Two accounts on one number; the second's username carries "#2" after it, and the test
        // picks it by its full name when the app asks which account.
        Accounts.newStaff("+46$local", "first-pass-1", JSONObject().put("user_type", 30).put("firstName", "Frida").put("lastName", "First"))
        val second = Accounts.newStaff("+46$local#2", "second-pass-1", JSONObject().put("user_type", 30)
            .put("firstName", "Sara").put("lastName", "Second"))
        // The block checks the code step: an empty code and the malformed 000000x each bring their
        // own message and leave loading off.
        val activity = Accounts.mobileSignIn(local, "second-pass-1", choose = "Sara Second") { activity ->
            val vm = activity.vm()
            assertNull("no message as the code step opens", activity.snack())
            Accounts.mobile(activity)!!.findViewById<View>(R.id.action_button).performClick()
            assertTrue(waitFor { activity.snack() == activity.getString(R.string.login_no_verification_code_entered) })
            assertFalse(vm.state.value.loading)
            Accounts.mobile(activity)!!.findViewById<TextView>(R.id.verify_input).text = "000000x"
            Accounts.mobile(activity)!!.findViewById<View>(R.id.action_button).performClick()
            assertTrue(waitFor { activity.snack() == activity.getString(R.string.convert_code_dont_match) })
            assertTrue(waitFor { !vm.state.value.loading })
        }
        Accounts.home(activity)
        // The signed-in Parse user must be the chosen second account, not the first one on the
        // same number.
        assertEquals(second, com.parse.ParseUser.getCurrentUser().objectId)
    }

    @Test
    fun schoolIdpSignInOpensTheBrowserAndSignsInOnceApproved() {
        // The new user is tied to this idp record by pointer, so entering its address leads to a
        // browser page instead of a password step.
        val idp = TestApp.backend("POST", "classes/idp", JSONObject().put("name", "School IdP"))
        val user = Accounts.unique("idp") + "@example.com"
        Accounts.newStaff(user, "idp-pass-1", JSONObject().put("idp", Accounts.pointer("idp", idp.getString("objectId"))))
        val activity = Accounts.loginScreen()
        // A browser for the identity provider's page.
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        // Robolectric's package manager knows no browser by default, so an activity answering
        // ACTION_VIEW for http is registered for the app's intent to resolve to.
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW)
            .apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
        activity.giveEmail(user)
        // peek leaves the intent queued, so the next line can still take it with
        // nextStartedActivity.
        assertTrue(waitFor { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_VIEW })
        val page = shadowOf(activity).nextStartedActivity.data.toString()
        // The test loads the page itself in the browser's place; the response must say "Signed in"
        // before home is expected.
        val conn = URL(page).openConnection() as HttpURLConnection
        assertTrue(conn.inputStream.bufferedReader().readText().contains("Signed in"))
        Accounts.home(activity)
    }

    @Test
    fun unverifiedEmailAccountConvertsToMobileAndReachesHome() {
        // The prefix 73 keeps this number apart from the 70 and 79 numbers built the same way by
        // other tests.
        val local = "73" + System.currentTimeMillis().toString().takeLast(7)
        val user = Accounts.unique("convert") + "@example.com"
        // With emailVerified false, the wait below expects ConvertToMobileFragment in the
        // container after the password step.
        val id = Accounts.newStaff(user, "convert-pass-1", JSONObject().put("emailVerified", false))
        val activity = Accounts.loginScreen()
        activity.signInByEmail(user, "convert-pass-1")
        assertTrue(waitFor(60) { activity.supportFragmentManager.findFragmentById(R.id.container) is ConvertToMobileFragment })
        val convert = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        convert.findViewById<CountryCodePicker>(R.id.ccp).setCountryForPhoneCode(46)
        convert.findViewById<EditText>(R.id.editText_carrierNumber).setText(local)
        convert.findViewById<View>(R.id.saveButton).performClick()
        val codeStep = waitFor { convert.findViewById<View>(R.id.codeEditTxt).visibility == View.VISIBLE }
        // The screenshot is taken before asserting codeStep, so an image exists even when the code
        // field never shows.
        TestApp.screenshot(activity, "convert")
        assertTrue(codeStep)
        convert.findViewById<EditText>(R.id.codeEditTxt).setText("000000x")
        convert.findViewById<View>(R.id.saveButton).performClick()
        // Runs the queued main-looper work, so any change the wrong code 000000x made would have
        // reached the backend before user_type is checked to still be 20.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(20, Accounts.user(id).getInt("user_type"))

        // Takes the text after the last ": " of the newest log line for this number, e.g. a line
        // ending in ": 123456" gives 123456; if no such line exists, the !! fails.
        val code = Accounts.lastLogLine("phone account code for +46$local")!!.substringAfterLast(": ").trim()
        convert.findViewById<EditText>(R.id.codeEditTxt).setText(code)
        convert.findViewById<View>(R.id.saveButton).performClick()
        // The right code moves user_type from 20 to 30 and replaces the username with the full +46
        // number.
        assertTrue(waitFor { Accounts.user(id).getInt("user_type") == 30 })
        assertEquals("+46$local", Accounts.user(id).getString("username"))
        Accounts.home(activity)
    }

    @Test
    fun newUserRegistersTheProfileWithTheAgreementAndReachesHome() {
        val user = Accounts.unique("register") + "@example.com"
        // UAL 0 and blank names are what lead this account to the registration form after its
        // password.
        val id = Accounts.newStaff(user, "register-pass-1", JSONObject().put("UAL", 0).put("firstName", "").put("lastName", ""))
        val activity = Accounts.loginScreen()
        activity.signInByEmail(user, "register-pass-1")
        assertTrue(waitFor(60) { activity.supportFragmentManager.findFragmentById(R.id.container) is RegisterUserFragmentKotlin })
        val form = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        // The parameter id here is a view id and hides the user's id above inside this helper.
        fun box(id: Int) = form.findViewById<TextInputLayout>(id)
        // With only the check view ticked, the submit is refused with the missing-first-name error
        // on that field, and UAL stays 0.
        form.findViewById<View>(R.id.register_check_view).performClick()
        shadowOf(activity).clickMenuItem(R.id.action_create_the_user)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.register_error_missing, activity.getString(R.string.settings_first_name)),
            box(R.id.register_firstname).error?.toString())
        assertEquals(0, Accounts.user(id).optInt("UAL"))

        box(R.id.register_firstname).editText!!.setText("Rita")
        box(R.id.register_lastname).editText!!.setText("Register")
        // The phone box has its own country picker and text field; both are set, giving +46 and
        // 701234567.
        form.findViewById<PhoneInputFilledBox>(R.id.register_phone_number).run {
            findViewById<CountryCodePicker>(R.id.custom_country_code_picker).setCountryForPhoneCode(46)
            editText.setText("701234567")
        }
        box(R.id.register_address).editText!!.setText("Main Street 1")
        box(R.id.register_area_code).editText!!.setText("12345")
        box(R.id.register_city).editText!!.setText("Stockholm")
        TestApp.screenshot(activity, "register")
        shadowOf(activity).clickMenuItem(R.id.action_create_the_user)
        // Saving the full form raises UAL from 0 to 4, and the first name is stored.
        assertTrue(waitFor { Accounts.user(id).optInt("UAL") == 4 })
        assertEquals("Rita", Accounts.user(id).getString("firstName"))
        Accounts.home(activity)
    }

    @Test
    fun userAskedAgainAcceptsTheAgreementsOnceAndReachesHome() {
        val user = Accounts.unique("agree") + "@example.com"
        // convert_email true brings the agreement screens after sign-in, and the last line expects
        // it to be cleared once both are accepted.
        val id = Accounts.newStaff(user, "agree-pass-1", JSONObject().put("convert_email", true))
        val activity = Accounts.loginScreen()
        activity.signInByEmail(user, "agree-pass-1")
        val agreement = TestApp.shown<AgreementFragment>(activity, 60).requireView()
        // The switch and Next come once the agreement's text has loaded.
        assertTrue(waitFor { agreement.findViewById<View>(R.id.loadingBar).visibility == View.GONE })
        // Runs work queued behind the loading bar, so the switch and menu are ready before they
        // are clicked.
        shadowOf(Looper.getMainLooper()).idle()
        TestApp.screenshot(activity, "agreement")
        agreement.findViewById<View>(R.id.agree_anim_switch).performClick()
        shadowOf(activity).clickMenuItem(R.id.action_agree_next)
        TestApp.shown<FTLAgreementFragment>(activity)
        shadowOf(activity).clickMenuItem(R.id.action_agree_next_ftl)
        Accounts.home(activity)
        assertFalse(Accounts.user(id).optBoolean("convert_email"))
    }

    @Test
    fun personalIdDialogAfterSignInRefusesABadNumberAndKeepsADecline() {
        val user = Accounts.unique("nin") + "@example.com"
        val id = Accounts.newStaff(user, "nin-pass-1")
        val home = TestApp.signIn(user, "nin-pass-1")
        // The dialog's view is awaited, not just the fragment, because its fields and buttons are
        // used next.
        assertTrue(waitFor { home.supportFragmentManager.findFragmentByTag(DialogAskForUserSECivicNo.TAG)?.view != null })
        val dialog = home.supportFragmentManager.findFragmentByTag(DialogAskForUserSECivicNo.TAG)!!.requireView()
        TestApp.screenshot(home, "civic-number")
        val nin = dialog.findViewById<TextInputLayout>(R.id.nin_input)
        // 12345 is refused with the Swedish number hint on the field, and no user_nin is linked to
        // the user.
        nin.editText!!.setText("12345")
        dialog.findViewById<View>(R.id.save_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(home.getString(R.string.nin_error_sweden_hint), nin.error?.toString())
        assertFalse(Accounts.user(id).has("user_nin"))

        dialog.findViewById<View>(R.id.skip_button).performClick()
        // The quit button appears through a MotionLayout transition, which only advances as the
        // window is drawn, so a plain wait is not enough.
        assertTrue(waitDrawn(dialog) { dialog.findViewById<View>(R.id.quit_button).visibility == View.VISIBLE })
        dialog.findViewById<View>(R.id.quit_button).performClick()
        assertTrue(waitFor { home.supportFragmentManager.findFragmentByTag(DialogAskForUserSECivicNo.TAG) == null })
        // A decline still links a user_nin record to the user; optString returns "" when nin is
        // missing as well as when it is blank, so either passes.
        assertTrue(waitFor { Accounts.user(id).has("user_nin") })
        val declined = Accounts.user(id).getJSONObject("user_nin").getString("objectId")
        assertEquals("", TestApp.backend("GET", "classes/user_nin/$declined").optString("nin"))
    }

    @Test
    fun emailUserWhoseDataCannotBeReadIsAskedToVerifyAndGoesOnOnceVerified() {
        val user = Accounts.unique("verify") + "@example.com"
        val id = Accounts.newStaff(user, "verify-pass-1")
        TestApp.signIn(user, "verify-pass-1")
        // The app starts again signed in, and its user data can't be fetched: the verify screen.
        val extra = Accounts.user(id).getJSONObject("user_extra").getString("objectId")
        TestApp.backend("PUT", "classes/User_extra/$extra", JSONObject().put("ACL", JSONObject()))
        TestApp.backend("PUT", "classes/_User/$id", JSONObject().put("emailVerified", false))
        app_controller.AppController.refresh()
        // A new LoginActivity built from a launcher intent, as when the app is opened again while
        // still signed in.
        val activity = Robolectric.buildActivity(LoginActivity::class.java, Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER).setClassName(RuntimeEnvironment.getApplication(), LoginActivity::class.java.name)).setup().get()
        val verify = TestApp.shown<VerifyEmailFragment>(activity).requireView()
        TestApp.screenshot(activity, "verify-email")
        // The fault clears; the address is not verified yet.
        TestApp.backend("PUT", "classes/User_extra/$extra", JSONObject().put("ACL", JSONObject()
            .put("*", JSONObject().put("read", true)).put(id, JSONObject().put("write", true))))
        verify.findViewById<View>(R.id.user_verify_email_first_button).performClick()
        assertTrue(Accounts.shows(activity, activity.getString(R.string.login_you_are_not_verified)))

        verify.findViewById<View>(R.id.user_verify_email_sec_button).performClick()
        assertTrue(Accounts.shows(activity, activity.getString(R.string.login_new_mail_sent)))
        // The resend leaves the stored address unchanged.
        assertEquals(user, Accounts.user(id).optString("email"))

        // Once the address is verified on the backend, the same first button goes on to home.
        TestApp.backend("PUT", "classes/_User/$id", JSONObject().put("emailVerified", true))
        verify.findViewById<View>(R.id.user_verify_email_first_button).performClick()
        Accounts.home(activity)
    }

    @Test
    fun aResendOfTheVerificationMailThatFailsLeavesTheButtonToTryAgain() {
        val user = Accounts.unique("resend") + "@example.com"
        val id = Accounts.newStaff(user, "resend-pass-1")
        TestApp.signIn(user, "resend-pass-1")
        val extra = Accounts.user(id).getJSONObject("user_extra").getString("objectId")
        TestApp.backend("PUT", "classes/User_extra/$extra", JSONObject().put("ACL", JSONObject()))
        TestApp.backend("PUT", "classes/_User/$id", JSONObject().put("emailVerified", false))
        app_controller.AppController.refresh()
        val activity = Robolectric.buildActivity(LoginActivity::class.java, Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER).setClassName(RuntimeEnvironment.getApplication(), LoginActivity::class.java.name)).setup().get()
        val verify = TestApp.shown<VerifyEmailFragment>(activity).requireView()
        // The user may no longer change its own record, so the resend's first save fails.
        TestApp.backend("PUT", "classes/_User/$id", JSONObject().put("ACL", JSONObject().put("*", JSONObject().put("read", true))))
        verify.findViewById<View>(R.id.user_verify_email_sec_button).performClick()
        // Once the progress wheel is gone, the info button must be visible and the address must be
        // unchanged.
        assertTrue(waitFor { verify.findViewById<View>(R.id.user_verify_email_sec_button_prog_wheel).visibility == View.GONE })
        assertEquals(View.VISIBLE, verify.findViewById<View>(R.id.user_verify_email_sec_button_info_button).visibility)
        assertEquals(user, Accounts.user(id).optString("email"))
    }

    @Test
    fun userWithOnlyAnInvitationAcceptsItInMyAccountsAtSignIn() {
        val user = Accounts.unique("invited") + "@example.com"
        val id = Accounts.newStaff(user, "invited-pass-1")
        // single() fails unless exactly one user_roles row points to the user; its status is then
        // set to 10.
        val role = TestApp.query("user_roles", JSONObject().put("user", Accounts.pointer("_User", id))).single().getString("objectId")
        TestApp.backend("PUT", "classes/user_roles/$role", JSONObject().put("status", 10))
        val activity = Accounts.loginScreen()
        activity.signInByEmail(user, "invited-pass-1")
        // No active role: the app opens My accounts instead of the home page.
        val list = TestApp.shown<login.screens.myUserRoles.MyUserRolesFragmentKotlin>(activity).requireView()
            .findViewById<RecyclerView>(R.id.my_user_roles_recycler_view)
        // Only attached rows are searched; returns the first accept button on screen, or null
        // until a row with one has been bound.
        fun accept() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<View>(R.id.my_user_roles_teacher_accept_button) }
            .firstOrNull { it.isShown }
        assertTrue(waitFor { accept() != null })
        TestApp.screenshot(activity, "my-accounts-at-sign-in")
        accept()!!.performClick()
        // Accepting moves the role's status from 10 to 30 on the backend.
        assertTrue(waitFor { TestApp.backend("GET", "classes/user_roles/$role").optInt("status") == 30 })
        // Its settings are at hand there too: the profile opens the registration form to edit.
        shadowOf(activity).clickMenuItem(R.id.action_my_user_roles_settings)
        TestApp.shown<settings.screens.settingsModule.SettingsModuleFragment>(activity).requireView()
            .findViewById<View>(R.id.new_settings_me_header_edit_me_button).performClick()
        TestApp.shown<RegisterUserFragmentKotlin>(activity)
    }

    @Test
    fun sharedDeviceChoosesAStaffMemberWithAPinAfterSignIn() {
        val local = "79" + System.currentTimeMillis().toString().takeLast(7)
        val device = Accounts.newDevice(local, "device-pass-1")
        // Creates a staff account, optionally storing a bcrypt hash of pin as multi_pin_code, ties
        // its one role to the device account through multi_user, and returns that role's id.
        fun staff(name: String, pin: String?): String {
            val id = Accounts.newStaff(Accounts.unique(name) + "@example.com", "$name-pass-1", JSONObject().put("firstName", name)
                .apply { if (pin != null) put("multi_pin_code", org.mindrot.jbcrypt.BCrypt.hashpw(pin, org.mindrot.jbcrypt.BCrypt.gensalt())) })
            val role = TestApp.query("user_roles", JSONObject().put("user", Accounts.pointer("_User", id))).single().getString("objectId")
            TestApp.backend("PUT", "classes/user_roles/$role", JSONObject().put("multi_user", Accounts.pointer("_User", device)))
            return role
        }
        val withPin = staff("Pia", "1234")
        staff("Nils", null)
        val activity = Accounts.mobileSignIn(local, "device-pass-1")
        val choose = TestApp.shown<ChoseMultiFragment>(activity).requireView()
        val list = choose.findViewById<RecyclerView>(R.id.multi_user_realms_list)
        // Both the adapter count and the laid-out children must be 2, because row only searches
        // attached children.
        val listed = waitFor { list.adapter?.itemCount == 2 && list.childCount == 2 }
        TestApp.screenshot(activity, "choose-staff")
        // On failure the message prints the adapter count and the size of mActiveRealms.
        assertTrue("${list.adapter?.itemCount} ${user_role.RealmController.mActiveRealms?.size}", listed)
        // Picks the first attached row whose name text starts with name; first throws if no row
        // matches.
        fun row(name: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.multi_realms_name).text.startsWith(name) }
        row("Nils").performClick()
        // Nils has no pin, so choosing him shows the missing-pin message instead of signing in.
        assertTrue(Accounts.shows(activity, activity.getString(R.string.tyra_pin_missing_msg)))
        row("Pia").performClick()
        Accounts.home(activity)
        // The chosen role must be Pia's, the one created with a pin.
        assertEquals(withPin, user_role.RealmController.mCurrentUserRole?.objectId)
    }

    @Test
    fun bankIdSignInOnAnotherDeviceShowsTheCodeAndSignsInOnceSigned() {
        val nin = Accounts.newNin()
        // The username is "nin-" followed by the number, and the user is linked below to a
        // verified user_nin record holding that number.
        val id = Accounts.newStaff("nin-$nin", "bankid-pass-1", JSONObject().put("user_type", 40))
        val ninObject = TestApp.backend("POST", "classes/user_nin", JSONObject().put("nin", nin).put("user_object_id", id)
            .put("territory", 752).put("verified", true))
        TestApp.backend("PUT", "classes/_User/$id", JSONObject().put("user_nin", Accounts.pointer("user_nin", ninObject.getString("objectId"))))
        val activity = Accounts.loginScreen { 1 }
        // The BankID fragment's view among LoginFragment's children, or null until it is attached;
        // the cast fails if the container holds any other fragment.
        fun bankId() = (activity.supportFragmentManager.findFragmentById(R.id.container) as LoginFragment).childFragmentManager
            .fragments.filterIsInstance<LoginBankidFragment>().firstOrNull()?.view
        assertTrue(waitFor { bankId() != null })
        bankId()!!.findViewById<TextView>(R.id.personal_number_input).text = nin
        bankId()!!.findViewById<View>(R.id.action_button).performClick()
        // Both the BankID action and loading off are awaited before the other-device button is
        // pressed.
        assertTrue(waitFor { activity.vm().state.value.sessionResponse?.action == LoginAction.BankID && !activity.vm().state.value.loading })
        bankId()!!.findViewById<View>(R.id.other_device_button).performClick()
        TestApp.shown<BankIDDialog>(activity)
        TestApp.screenshot(activity, "bankid-other-device")
        Accounts.home(activity)
    }

    @Test
    fun personalIdIsVerifiedWithBankIdOnAnotherDevice() {
        val user = Accounts.unique("ninverify") + "@example.com"
        val id = Accounts.newStaff(user, "ninverify-pass-1")
        val home = TestApp.signIn(user, "ninverify-pass-1")
        val dialog = TestApp.shown<DialogAskForUserSECivicNo>(home).requireView()
        val nin = Accounts.newNin()
        dialog.findViewById<TextInputLayout>(R.id.nin_input).editText!!.setText(nin)
        dialog.findViewById<View>(R.id.verify_button).performClick()
        // verify_other_button comes through the dialog's transition, so the window is drawn while
        // waiting, as in the decline test.
        assertTrue(waitDrawn(dialog) { dialog.findViewById<View>(R.id.verify_other_button).isShown })
        dialog.findViewById<View>(R.id.verify_other_button).performClick()
        TestApp.shown<custom.bankid.pollingdialogs.VerificationPollingBankIdDialog>(home)
        // Verifying links a user_nin record holding the typed number with verified set.
        assertTrue(waitFor { Accounts.user(id).has("user_nin") })
        val ninObject = TestApp.backend("GET", "classes/user_nin/" + Accounts.user(id).getJSONObject("user_nin").getString("objectId"))
        assertEquals(nin, ninObject.getString("nin"))
        assertTrue(ninObject.optBoolean("verified"))
        // The app takes the verified number and closes the dialog.
        assertTrue(waitFor { TestApp.fragments(home).none { it is DialogAskForUserSECivicNo } })
    }
}
