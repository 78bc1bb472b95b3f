/*
 * Robolectric tests that create or change backend rows through TestApp's REST helper, sign a user
 * in and drive the home screen's views, asserting both on what shows and on what the backend then
 * stores. The looper is paused, so every check on asynchronous UI or backend state goes through
 * waitFor, and its Boolean result is what assertTrue checks. Most tests that add or alter rows
 * undo them in a finally block, so later tests meet the seeded data as it was. shownTiles is the
 * shared check of the home grid. deviceSignInPinAndSwitch walks a shared device through phone
 * login, staff choice, PIN unlock and a staff switch.
 */
package menu

import admin.SuperUserFragment
import android.content.DialogInterface
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import home.HomeScreens
import menu.dialog.kid_profile.ParentKidProfileDialog
import menu.dialog.parent_checking.ParentKidCheckingDialog
import menu.drawer.screens.ChoseSingle.ChoseSingleFragment
import menu.drawer.screens.ChoseMulti.ChoseMultiFragment
import menu.drawer.screens.pinCode.PinCodeFragment
import android.os.Looper
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.hbb20.CountryCodePicker
import login.screens.login.LoginFragment
import login.screens.login.LoginViewModel
import login.screens.login.mobile.LoginMobileFragment
import login.util.LoginAction
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import user_role.RealmController
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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

/** The home page (MenuFragment): its tiles, the admin tile, the drawer's realm switch, the important messages, the child's profile and settings. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class HomeJobsTest {

    /**
     * findViewById gives null while the grid is not in the current layout, for example before home
     * has inflated, so callers must handle null.
     */
    private fun tiles(home: FirstPageActivity): RecyclerView? = home.findViewById(R.id.menu_icons_recycler_view)

    /**
     * Reads only the children attached to the RecyclerView, so tiles scrolled out of view are left
     * out. With no grid the result is an empty list rather than a failure.
     */
    private fun labels(home: FirstPageActivity): List<String> {
        val grid = tiles(home) ?: return emptyList()
        return (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.menu_grid_item_label).text.toString() }
    }

    /** Waits for the tiles, checks each shows with its own label and returns the labels. */
    private fun shownTiles(home: FirstPageActivity, name: String): List<String> {
        // Waits for at least one tile and for ux_menu_switch_rel_lay to be GONE. Only then are the
        // screenshot and the size checks below taken.
        assertTrue(waitFor { (tiles(home)?.childCount ?: 0) > 0 && home.findViewById<View>(R.id.ux_menu_switch_rel_lay).visibility == View.GONE })
        TestApp.screenshot(home, name)
        val labels = labels(home)
        // Every label must be non-blank. The second check compares list size with set size, so six
        // labels with five distinct values fail; the label list is the message in both.
        assertTrue(labels.toString(), labels.all { it.isNotBlank() })
        assertEquals(labels.toString(), labels.size, labels.toSet().size)
        val grid = tiles(home)!!
        for (i in 0 until grid.childCount) {
            val tile = grid.getChildAt(i).findViewById<View>(R.id.menu_grid_item_image_holder)
            // Index i of labels matches child i because both come from the same walk over
            // childCount. A tile that is hidden or has zero width or height fails with its own
            // label as message.
            assertTrue(labels[i], tile.isShown && tile.width > 0 && tile.height > 0)
        }
        return labels
    }

    @Test
    fun staffAndGuardianSeeTheirTilesAndTheAdminTileOpensAdministration() {
        // A banner for the school shows above the staff header.
        val school = TestApp.query("schools", JSONObject().put("display_school_name", "Sunflower Preschool")).first()
        // The timestamp makes the title unique, so the first banner row can only match if it is
        // this test's row.
        val title = "Banner " + System.currentTimeMillis()
        val banner = TestApp.backend("POST", "classes/banner_items", JSONObject().put("schoolId", school.getString("objectId"))
            .put("item", JSONObject().put("title", title).put("isDismissible", true))).getString("objectId")
        // The finally block deletes the banner even when sign-in or an assertion fails. It runs
        // before the header checks below, so those checks happen after the banner row is gone.
        val staff = try {
            TestApp.signIn(TestApp.STAFF).also { home ->
                shownTiles(home, "home-staff")
                val banners = home.findViewById<RecyclerView>(R.id.ux_recycler_view)
                assertTrue(waitFor { banners.isShown && banners.childCount > 0 })
                assertEquals(title, banners.getChildAt(0).findViewById<TextView>(R.id.title_label).text.toString())
                TestApp.screenshot(home, "home-staff-banner")
            }
        } finally {
            TestApp.backend("DELETE", "classes/banner_items/$banner")
        }
        // Staff see the check-in image and the how-many-in-school panel; the guardian checks below
        // expect both hidden.
        assertTrue(staff.findViewById<View>(R.id.menu_check_in_image_view).isShown)
        assertTrue(staff.findViewById<View>(R.id.menu_how_many_in_school_lin_lay).isShown)

        val guardian = TestApp.signIn(TestApp.GUARDIAN)
        shownTiles(guardian, "home-guardian")
        assertTrue(!guardian.findViewById<View>(R.id.menu_check_in_image_view).isShown)
        assertTrue(!guardian.findViewById<View>(R.id.menu_how_many_in_school_lin_lay).isShown)

        val admin = TestApp.signIn(TestApp.ADMIN)
        val labels = shownTiles(admin, "home-admin")
        val adminLabel = admin.getString(R.string.tyra_admin_module)
        assertTrue(labels.toString(), adminLabel in labels)
        // labels.indexOf gives the child position, which is valid because labels follow child
        // order. It throws if the admin label is missing, but the assertion above fails first in
        // that case.
        tiles(admin)!!.getChildAt(labels.indexOf(adminLabel)).findViewById<View>(R.id.menu_grid_item_image_holder).performClick()
        // Passes once any SuperUserFragment in the activity's fragment manager is visible.
        assertTrue(waitFor { admin.supportFragmentManager.fragments.any { it is SuperUserFragment && it.isVisible } })
        TestApp.screenshot(admin, "admin")
    }

    /**
     * Builds a pointer object in the backend's REST format, the shape the role, user and kid links
     * below need.
     */
    private fun pointer(className: String, id: String) =
        JSONObject().put("__type", "Pointer").put("className", className).put("objectId", id)

    @Test
    fun staffWhoIsAlsoAGuardianSwitchesToTheGuardianRealmFromTheDrawer() {
        // The staff member is also a guardian of Bo (a second role, so a second realm).
        val staff = TestApp.query("_User", JSONObject().put("username", TestApp.STAFF)).single().getString("objectId")
        // single() fails unless exactly one role has this seed_key. Its school, school_pointer and
        // user_role_setting are copied so the new role belongs to the same school; status,
        // role_type and relation are set as literals.
        val guardianRole = TestApp.query("user_roles", JSONObject().put("seed_key", "role-guardian")).single()
        val kid = HomeScreens.kidId("Bo Lind")
        val role = TestApp.backend("POST", "classes/user_roles", JSONObject().put("user", pointer("_User", staff))
            .put("school", guardianRole.getString("school")).put("school_pointer", guardianRole.getJSONObject("school_pointer"))
            .put("user_role_setting", guardianRole.getJSONObject("user_role_setting"))
            .put("status", 40).put("role_type", 350).put("relation", "Parent")
            .put("kid", pointer("kids", kid)).put("kid_object_id", kid)).getString("objectId")
        try {
            val home = TestApp.signIn(TestApp.STAFF)
            shownTiles(home, "home-staff-two-realms")
            // The unchecked cast throws if no fragment has the single_drawer tag or if it is of
            // another type.
            val drawer = home.supportFragmentManager.findFragmentByTag("single_drawer") as ChoseSingleFragment
            val realms = drawer.requireView().findViewById<RecyclerView>(R.id.drawer_recycler_view)
            // Opening with animate false means no drawer animation has to run under the paused
            // looper.
            home.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
            assertTrue(waitFor { HomeScreens.viewWithText(realms, "Bo Lind")?.isShown == true })
            TestApp.screenshot(home, "home-drawer")
            HomeScreens.clickText(realms, "Bo Lind")
            val cards = { home.findViewById<RecyclerView>(R.id.ux_menu_kids_recycler_view) }
            // cards is a lambda, so each poll looks the view up afresh instead of holding a view
            // found before the switch. The switch counts only when the current realm reports
            // isStaff false and at least one card shows.
            assertTrue(waitFor { RealmController.mCurrentRealm?.isStaff == false && cards()?.isShown == true && cards()!!.childCount > 0 })
            assertTrue(waitFor { !home.findViewById<View>(R.id.menu_check_in_image_view).isShown })
            TestApp.screenshot(home, "home-switched-to-guardian")
        } finally {
            // Deleting the extra role leaves the staff account with its seeded roles for the other
            // tests.
            TestApp.backend("DELETE", "classes/user_roles/$role")
        }
    }

    @Test
    fun guardianSeesTheImportantMessageAtHome() {
        val guardian = TestApp.query("_User", JSONObject().put("username", TestApp.GUARDIAN)).single().getString("objectId")
        // The timestamp lets the dialog be matched by title to this feed row alone.
        val header = "Closed on Friday " + System.currentTimeMillis()
        val feed = TestApp.backend("POST", "classes/tyra_feed", JSONObject().put("header", header)
            .put("body", "The preschool is closed for planning.").put("parents", true).put("teachers", false)
            .put("and_active", true)).getString("objectId")
        // tyra_feed_version is set to 1 before sign-in. The finally block unsets it with a Delete
        // op and removes the feed row.
        TestApp.backend("PUT", "classes/_User/$guardian", JSONObject().put("tyra_feed_version", 1))
        try {
            val home = TestApp.signIn(TestApp.GUARDIAN)
            // getLatestAlertDialog is null until a dialog has shown, hence the safe call and the
            // comparison with true.
            assertTrue(waitFor { ShadowAlertDialog.getLatestAlertDialog()?.let { it.isShowing && shadowOf(it).title == header } == true })
            TestApp.screenshot(home, "home-important-message")
            // Pressing the positive button must dismiss the dialog, which the next wait checks.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            assertTrue(waitFor { !ShadowAlertDialog.getLatestAlertDialog().isShowing })
        } finally {
            TestApp.backend("DELETE", "classes/tyra_feed/$feed")
            TestApp.backend("PUT", "classes/_User/$guardian", JSONObject().put("tyra_feed_version", JSONObject().put("__op", "Delete")))
        }
    }

    @Test
    fun staffIsToldAtHomeThatTheAppIsOutdated() {
        val staff = TestApp.query("_User", JSONObject().put("username", TestApp.STAFF)).single().getString("objectId")
        // single() fails unless there is exactly one api_version row. The same row is changed and
        // restored below.
        val api = TestApp.query("api_version").single().getString("objectId")
        val header = "Please update " + System.currentTimeMillis()
        // One Delete op object is reused to unset each field in the finally block.
        val delete = JSONObject().put("__op", "Delete")
        try {
            val home = TestApp.signIn(TestApp.STAFF)
            // The backend marks this app version outdated and has the user's app fetch the version
            // again: the user sees it on coming back to the app.
            TestApp.backend("PUT", "classes/api_version/$api", JSONObject().put("depricated_and", 1556)
                .put("and_depricated_header", header).put("and_depricated_msg", "A new version is out."))
            TestApp.backend("PUT", "classes/_User/$staff", JSONObject().put("update_app_version", 1))
            // Pausing and resuming through the instrumentation runs the activity's resume path
            // again without a new sign-in.
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().apply { callActivityOnPause(home); callActivityOnResume(home) }
            assertTrue(waitFor { ShadowAlertDialog.getLatestAlertDialog()?.let { it.isShowing && shadowOf(it).title == header } == true })
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick() // "Later"
            assertTrue(waitFor { !ShadowAlertDialog.getLatestAlertDialog().isShowing })
        } finally {
            // Puts depricated_and back to 0, unsets the header and message, and unsets
            // update_app_version, so later sign-ins show no outdated dialog.
            TestApp.backend("PUT", "classes/api_version/$api", JSONObject().put("depricated_and", 0)
                .put("and_depricated_header", delete).put("and_depricated_msg", delete))
            TestApp.backend("PUT", "classes/_User/$staff", JSONObject().put("update_app_version", delete))
        }
    }

    /**
     * A staff member with a verified personal ID is offered biometric sign-in at home, then BankID
     * sign-in, skips both (connecting would need the fingerprint prompt or the BankID app, which the
     * host lacks), is told every new sign-in way was declined, then is offered translation (device
     * in English, school in Sweden) and opens its settings.
     */
    @Test
    fun staffWithAVerifiedIdSkipsTheSignInOffersAndOpensTheTranslationOffer() {
        // A unique address gives the test a fresh account whose offers have not yet been answered.
        val user = login.Accounts.unique("offers") + "@example.com"
        val id = login.Accounts.newStaff(user, "offers-pass-1")
        // The user_nin row is linked both ways: by user_object_id here and by a pointer on the
        // user row in the next call.
        val nin = TestApp.backend("POST", "classes/user_nin", JSONObject().put("nin", login.Accounts.newNin())
            .put("user_object_id", id).put("territory", 752).put("verified", true)).getString("objectId")
        TestApp.backend("PUT", "classes/_User/$id", JSONObject().put("user_nin", pointer("user_nin", nin)))
        val home = TestApp.signIn(user, "offers-pass-1")
        // Each TestApp.shown call must find its dialog before the next step. The test expects this
        // order: biometrics, BankID, declined-all, then translation.
        TestApp.shown<custom.biometrics.DialogAskForBiometrics>(home).requireView().findViewById<View>(R.id.skip_button).performClick()
        TestApp.shown<custom.bankid.DialogAskConvertToBankID>(home).requireView().findViewById<View>(R.id.skip_button).performClick()
        // optBoolean returns false when denied_bankid is absent, so the wait passes only once the
        // skip has written true.
        assertTrue(waitFor { login.Accounts.user(id).optBoolean("denied_bankid") })
        TestApp.shown<custom.biometrics.DialogDeniedAllNewLogin>(home).requireView().findViewById<View>(R.id.close_button).performClick()
        TestApp.shown<translation.DialogAskAboutTranslation>(home).requireView().findViewById<View>(R.id.open_settings_button).performClick()
        TestApp.shown<settings.screens.translation.TranslationSettingFragment>(home)
    }

    @Test
    fun guardianHidesTheChildFromTheClassListInTheChildsProfile() {
        // kidRow is a lambda, so every poll queries the kid row again and sees the saved value.
        val kid = HomeScreens.kidId("Astrid Berg")
        val kidRow = { TestApp.query("kids", JSONObject().put("objectId", kid)).single() }
        try {
            val home = TestApp.signIn(TestApp.GUARDIAN)
            val checking = HomeScreens.openFirstChildCard(home)
            val profileButton = checking.findViewById<View>(R.id.kid_profile_button)
            assertTrue(waitFor { profileButton.isShown })
            profileButton.performClick()
            val profile = TestApp.shown<ParentKidProfileDialog>(home)
            val classList = profile.requireView().findViewById<android.widget.CompoundButton>(R.id.class_list_switch)
            // The switch starts checked. After the click the test expects hidden_in_dep_list to be
            // true on the kid.
            assertTrue(waitFor { classList.isShown && classList.isChecked })
            TestApp.screenshot(home, "home-kid-profile")
            classList.performClick()
            assertTrue(waitFor { kidRow().optBoolean("hidden_in_dep_list") })
        } finally {
            // Unsetting the field puts the child back in the class list for later tests.
            TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put("hidden_in_dep_list", JSONObject().put("__op", "Delete")))
        }
    }

    /** The guardian opens the child's settings from the home page's action bar; changed allergies are saved on the kid's extra. */
    @Test
    fun guardianChangesTheChildsAllergiesInTheChildsSettings() {
        val kid = HomeScreens.kidId("Astrid Berg")
        // The allergies live on the kids_extra row that the kid's kid_extra pointer names; its
        // objectId is used to read them back and clean up.
        val extra = TestApp.query("kids", JSONObject().put("objectId", kid)).single().getJSONObject("kid_extra").getString("objectId")
        val allergies = "Nuts " + System.currentTimeMillis()
        try {
            val home = TestApp.signIn(TestApp.GUARDIAN)
            shownTiles(home, "home-guardian-kid-settings")
            // The menu's settings action opens the child's settings in profile mode, whose title is the child's name.
            home.title = "Astrid Berg"
            // clickMenuItem delivers the options-item selection to the activity as a tap on the
            // action bar would.
            shadowOf(home).clickMenuItem(R.id.action_settings)
            val settings = TestApp.shown<menu.kids_settings.KidSettingsFragment>(home).requireView()
            settings.findViewById<EditText>(R.id.kid_settings_allergies_edit_text).setText(allergies)
            // The save button is in the action bar's custom view, not in the fragment's own view.
            val save = home.supportActionBar!!.customView.findViewById<modules.com.dd.CircularProgressButton.CircularProgressButton>(R.id.prog_button_but)
            save.performClick()
            // Reads the extra row from the backend on each poll until allergies equals the unique
            // value entered.
            assertTrue(waitFor { TestApp.backend("GET", "classes/kids_extra/$extra").optString("allergies") == allergies })
            // The save's last steps run before its button leaves the progress state; the next test must not meet them signed out.
            assertTrue(waitFor { save.progress == 0 })
        } finally {
            val delete = JSONObject().put("__op", "Delete")
            // Unsets allergies and userRoleId on the extra, and canBeTagged, setNotice and
            // hidden_in_dep_list on the kid, so those fields are absent again.
            TestApp.backend("PUT", "classes/kids_extra/$extra", JSONObject().put("allergies", delete).put("userRoleId", delete))
            TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put("canBeTagged", delete).put("setNotice", delete).put("hidden_in_dep_list", delete))
        }
    }

    /** Robin is chosen on the school device and unlocks it (a wrong PIN is refused); from the drawer it changes to a second staff member. */
    @Test
    fun aSchoolDeviceChoosesItsStaffMemberWhoUnlocksItWithThePinAndAWrongPinIsRefused() {
        // A second staff member of the device, with Robin's PIN (1234).
        val device = TestApp.query("_User", JSONObject().put("username", "+46700000100")).single().getString("objectId")
        // The robin row's multi_pin_code is copied onto sam, so both accounts are unlocked by the
        // same PIN.
        val robin = TestApp.query("_User", JSONObject().put("username", "robin@example.com")).single()
        val robinRole = TestApp.query("user_roles", JSONObject().put("seed_key", "role-device-staff")).single()
        val last = "Swap" + System.currentTimeMillis()
        val sam = login.Accounts.newStaff("sam$last@example.com", "sam-pass-1", JSONObject().put("firstName", "Sam").put("lastName", last)
            .put("multi_pin_code", robin.getString("multi_pin_code")))
        // multi_user points at the device user, tying sam's role to the shared device. School,
        // setting and staff_primary_dep are copied from robin's role; role_type, status and
        // relation are literals.
        val samRole = TestApp.backend("POST", "classes/user_roles", JSONObject().put("user", pointer("_User", sam))
            .put("multi_user", pointer("_User", device)).put("school", robinRole.getString("school"))
            .put("school_pointer", robinRole.getJSONObject("school_pointer")).put("user_role_setting", robinRole.getJSONObject("user_role_setting"))
            .put("staff_primary_dep", robinRole.getJSONObject("staff_primary_dep")).put("role_type", 400).put("status", 40)
            .put("relation", "Personal").put("configuration", JSONObject())).getString("objectId")
        // Only sam's role is deleted afterwards; the sam user row stays.
        try { deviceSignInPinAndSwitch(sam, "Sam $last") } finally {
            TestApp.backend("DELETE", "classes/user_roles/$samRole")
        }
    }

    /**
     * Takes sam's user objectId, which the final check compares with the current user role, and
     * samName, the text of sam's row in the drawer.
     */
    private fun deviceSignInPinAndSwitch(sam: String, samName: String) {
        val activity = TestApp.launch()
        // The login screen must be in the container before any of its views are touched.
        assertTrue(waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is LoginFragment })
        // The looper is idled so the country click's posted work runs. The pager is then moved to
        // page 0 without smooth scrolling.
        activity.findViewById<View>(R.id.country_sweden).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<ViewPager2>(R.id.login_view_pager).setCurrentItem(0, false)
        // mobile() looks the view up on every call. It is null until the pager's
        // LoginMobileFragment is attached and has a view.
        fun mobile() = (activity.supportFragmentManager.findFragmentById(R.id.container) as LoginFragment)
            .childFragmentManager.fragments.filterIsInstance<LoginMobileFragment>().firstOrNull()?.view
        assertTrue(waitFor { mobile() != null })
        val vm = ViewModelProvider(activity)[LoginViewModel::class.java]
        // Country code 46 plus the number 700000100 gives +46700000100, the username of the device
        // user queried below.
        mobile()!!.findViewById<CountryCodePicker>(R.id.ccp).setCountryForPhoneCode(46)
        mobile()!!.findViewById<EditText>(R.id.editText_carrierNumber).setText("700000100")
        mobile()!!.findViewById<View>(R.id.action_button).performClick()
        // The first action must make the session response ask for a password.
        assertTrue(waitFor { vm.state.value.sessionResponse?.action == LoginAction.Password })
        mobile()!!.findViewById<TextView>(R.id.password_input).text = "device-pass-1"
        mobile()!!.findViewById<View>(R.id.action_button).performClick()
        // Only once the state asks for verification and has stopped loading does a verify code
        // exist to read.
        assertTrue(waitFor { vm.state.value.sessionResponse?.action == LoginAction.Verify && !vm.state.value.loading })
        val device = TestApp.query("_User", JSONObject().put("username", "+46700000100")).single().getString("objectId")
        // maxByOrNull on updatedAt picks the newest verify session when older ones remain; !!
        // fails if there is none.
        val code = TestApp.query("login_session", JSONObject().put("user", pointer("_User", device)).put("state", "verify"))
            .maxByOrNull { it.getString("updatedAt") }!!.getString("code")
        mobile()!!.findViewById<TextView>(R.id.verify_input).text = code
        mobile()!!.findViewById<View>(R.id.action_button).performClick()

        // The device asks who uses it; Robin is chosen.
        var chooser: View? = null
        // The larger waitFor argument allows a longer wait. chooser is assigned inside the lambda
        // so the matched view can be used after the wait.
        val chosen = waitFor(60) {
            chooser = (activity.supportFragmentManager.findFragmentById(R.id.container) as? ChoseMultiFragment)?.view
            chooser?.let { HomeScreens.viewWithText(it, "Robin Rowan") }?.isShown == true
        }
        TestApp.screenshot(activity, "multi-choose")
        // The failure message carries the container fragment, the view-model state and every text
        // on screen.
        assertTrue("${activity.supportFragmentManager.findFragmentById(R.id.container)} ${vm.state.value} " +
            TestApp.texts(activity.window.decorView), chosen)
        TestApp.screenshot(activity, "multi-choose")
        HomeScreens.clickText(chooser!!, "Robin Rowan")
        // Robolectric only records the started intent, so home is built from that intent and taken
        // through setup by hand.
        assertTrue(waitFor(60) { shadowOf(activity).peekNextStartedActivity() != null })
        val controller = Robolectric.buildActivity(FirstPageActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        val home = controller.get()
        assertTrue(waitFor { home.supportFragmentManager.fragments.any { it is MenuFragment && it.isResumed } })

        // Back on the device after a while: the PIN is asked for.
        repeat(2) {
            // Each cycle pauses, stops, restarts and resumes home. The result of the short wait is
            // not asserted; TestApp.shown below is the check that the PIN screen came.
            controller.pause().stop().restart().start().resume()
            waitFor(2) { TestApp.fragments(home).any { it is PinCodeFragment } }
        }
        val pin = TestApp.shown<PinCodeFragment>(home).requireView()
        TestApp.screenshot(home, "multi-pin")
        // Each digit is tapped by finding the view with that digit's text inside pin_lock_view.
        fun enter(digits: String) = digits.forEach { HomeScreens.clickText(pin.findViewById(R.id.pin_lock_view), it.toString()) }
        // This PIN differs from the copied one (1234), so it must be refused.
        enter("0000")
        shadowOf(Looper.getMainLooper()).idle() // the PIN is checked in a post on the main looper
        // After the wrong PIN the PIN fragment must still be present and resumed.
        assertTrue(TestApp.fragments(home).any { it is PinCodeFragment && it.isResumed })
        enter("1234")
        assertTrue(waitFor { TestApp.fragments(home).none { it is PinCodeFragment } })
        // Home shows with its toolbar once the resume's delayed cover has had its time (it stayed, white, over home).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        TestApp.screenshot(home, "multi-unlocked")
        // Once the cover's delay has passed, the load overlay is GONE and the action bar shows.
        assertEquals(View.GONE, home.findViewById<View>(R.id.multi_pin_load_rel_lay).visibility)
        assertTrue(home.findViewById<View>(R.id.action_bar).isShown)

        // From the drawer the device changes to Sam.
        val drawer = home.supportFragmentManager.findFragmentByTag("multi_drawer")!!.requireView()
        home.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        assertTrue(waitFor { HomeScreens.viewWithText(drawer, samName)?.isShown == true })
        TestApp.screenshot(home, "multi-drawer")
        HomeScreens.clickText(drawer, samName)
        // The result is asserted only after the screenshot, so the screen is captured whether or
        // not the switch happened.
        val switched = waitFor { RealmController.mCurrentUserRole?.user?.objectId == sam }
        TestApp.screenshot(home, "multi-switched")
        assertTrue("${RealmController.mCurrentUserRole?.user?.objectId} ${TestApp.fragments(home)}", switched)
    }
}
