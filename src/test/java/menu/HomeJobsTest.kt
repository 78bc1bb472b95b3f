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

    private fun tiles(home: FirstPageActivity): RecyclerView? = home.findViewById(R.id.menu_icons_recycler_view)

    private fun labels(home: FirstPageActivity): List<String> {
        val grid = tiles(home) ?: return emptyList()
        return (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.menu_grid_item_label).text.toString() }
    }

    /** Waits for the tiles, checks each shows with its own label and returns the labels. */
    private fun shownTiles(home: FirstPageActivity, name: String): List<String> {
        assertTrue(waitFor { (tiles(home)?.childCount ?: 0) > 0 && home.findViewById<View>(R.id.ux_menu_switch_rel_lay).visibility == View.GONE })
        TestApp.screenshot(home, name)
        val labels = labels(home)
        assertTrue(labels.toString(), labels.all { it.isNotBlank() })
        assertEquals(labels.toString(), labels.size, labels.toSet().size)
        val grid = tiles(home)!!
        for (i in 0 until grid.childCount) {
            val tile = grid.getChildAt(i).findViewById<View>(R.id.menu_grid_item_image_holder)
            assertTrue(labels[i], tile.isShown && tile.width > 0 && tile.height > 0)
        }
        return labels
    }

    @Test
    fun staffAndGuardianSeeTheirTilesAndTheAdminTileOpensAdministration() {
        // A banner for the school shows above the staff header.
        val school = TestApp.query("schools", JSONObject().put("display_school_name", "Sunflower Preschool")).first()
        val title = "Banner " + System.currentTimeMillis()
        val banner = TestApp.backend("POST", "classes/banner_items", JSONObject().put("schoolId", school.getString("objectId"))
            .put("item", JSONObject().put("title", title).put("isDismissible", true))).getString("objectId")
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
        tiles(admin)!!.getChildAt(labels.indexOf(adminLabel)).findViewById<View>(R.id.menu_grid_item_image_holder).performClick()
        assertTrue(waitFor { admin.supportFragmentManager.fragments.any { it is SuperUserFragment && it.isVisible } })
        TestApp.screenshot(admin, "admin")
    }

    private fun pointer(className: String, id: String) =
        JSONObject().put("__type", "Pointer").put("className", className).put("objectId", id)

    @Test
    fun staffWhoIsAlsoAGuardianSwitchesToTheGuardianRealmFromTheDrawer() {
        // The staff member is also a guardian of Bo (a second role, so a second realm).
        val staff = TestApp.query("_User", JSONObject().put("username", TestApp.STAFF)).single().getString("objectId")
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
            val drawer = home.supportFragmentManager.findFragmentByTag("single_drawer") as ChoseSingleFragment
            val realms = drawer.requireView().findViewById<RecyclerView>(R.id.drawer_recycler_view)
            home.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
            assertTrue(waitFor { HomeScreens.viewWithText(realms, "Bo Lind")?.isShown == true })
            TestApp.screenshot(home, "home-drawer")
            HomeScreens.clickText(realms, "Bo Lind")
            val cards = { home.findViewById<RecyclerView>(R.id.ux_menu_kids_recycler_view) }
            assertTrue(waitFor { RealmController.mCurrentRealm?.isStaff == false && cards()?.isShown == true && cards()!!.childCount > 0 })
            assertTrue(waitFor { !home.findViewById<View>(R.id.menu_check_in_image_view).isShown })
            TestApp.screenshot(home, "home-switched-to-guardian")
        } finally {
            TestApp.backend("DELETE", "classes/user_roles/$role")
        }
    }

    @Test
    fun guardianSeesTheImportantMessageAtHome() {
        val guardian = TestApp.query("_User", JSONObject().put("username", TestApp.GUARDIAN)).single().getString("objectId")
        val header = "Closed on Friday " + System.currentTimeMillis()
        val feed = TestApp.backend("POST", "classes/tyra_feed", JSONObject().put("header", header)
            .put("body", "The preschool is closed for planning.").put("parents", true).put("teachers", false)
            .put("and_active", true)).getString("objectId")
        TestApp.backend("PUT", "classes/_User/$guardian", JSONObject().put("tyra_feed_version", 1))
        try {
            val home = TestApp.signIn(TestApp.GUARDIAN)
            assertTrue(waitFor { ShadowAlertDialog.getLatestAlertDialog()?.let { it.isShowing && shadowOf(it).title == header } == true })
            TestApp.screenshot(home, "home-important-message")
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            assertTrue(waitFor { !ShadowAlertDialog.getLatestAlertDialog().isShowing })
        } finally {
            TestApp.backend("DELETE", "classes/tyra_feed/$feed")
            TestApp.backend("PUT", "classes/_User/$guardian", JSONObject().put("tyra_feed_version", JSONObject().put("__op", "Delete")))
        }
    }

    @Test
    fun guardianHidesTheChildFromTheClassListInTheChildsProfile() {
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
            assertTrue(waitFor { classList.isShown && classList.isChecked })
            TestApp.screenshot(home, "home-kid-profile")
            classList.performClick()
            assertTrue(waitFor { kidRow().optBoolean("hidden_in_dep_list") })
        } finally {
            TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put("hidden_in_dep_list", JSONObject().put("__op", "Delete")))
        }
    }

    @Test
    fun aSchoolDeviceChoosesItsStaffMemberWhoUnlocksItWithThePinAndAWrongPinIsRefused() {
        val activity = TestApp.launch()
        assertTrue(waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is LoginFragment })
        activity.findViewById<View>(R.id.country_sweden).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<ViewPager2>(R.id.login_view_pager).setCurrentItem(0, false)
        fun mobile() = (activity.supportFragmentManager.findFragmentById(R.id.container) as LoginFragment)
            .childFragmentManager.fragments.filterIsInstance<LoginMobileFragment>().firstOrNull()?.view
        assertTrue(waitFor { mobile() != null })
        val vm = ViewModelProvider(activity)[LoginViewModel::class.java]
        mobile()!!.findViewById<CountryCodePicker>(R.id.ccp).setCountryForPhoneCode(46)
        mobile()!!.findViewById<EditText>(R.id.editText_carrierNumber).setText("700000100")
        mobile()!!.findViewById<View>(R.id.action_button).performClick()
        assertTrue(waitFor { vm.state.value.sessionResponse?.action == LoginAction.Password })
        mobile()!!.findViewById<TextView>(R.id.password_input).text = "device-pass-1"
        mobile()!!.findViewById<View>(R.id.action_button).performClick()
        assertTrue(waitFor { vm.state.value.sessionResponse?.action == LoginAction.Verify && !vm.state.value.loading })
        val device = TestApp.query("_User", JSONObject().put("username", "+46700000100")).single().getString("objectId")
        val code = TestApp.query("login_session", JSONObject().put("user", pointer("_User", device)).put("state", "verify"))
            .maxByOrNull { it.getString("updatedAt") }!!.getString("code")
        mobile()!!.findViewById<TextView>(R.id.verify_input).text = code
        mobile()!!.findViewById<View>(R.id.action_button).performClick()

        // The device asks who uses it; Robin is chosen.
        var chooser: View? = null
        val chosen = waitFor(60) {
            chooser = (activity.supportFragmentManager.findFragmentById(R.id.container) as? ChoseMultiFragment)?.view
            chooser?.let { HomeScreens.viewWithText(it, "Robin Rowan") }?.isShown == true
        }
        TestApp.screenshot(activity, "multi-choose")
        assertTrue("${activity.supportFragmentManager.findFragmentById(R.id.container)} ${vm.state.value} " +
            TestApp.texts(activity.window.decorView), chosen)
        TestApp.screenshot(activity, "multi-choose")
        HomeScreens.clickText(chooser!!, "Robin Rowan")
        assertTrue(waitFor(60) { shadowOf(activity).peekNextStartedActivity() != null })
        val controller = Robolectric.buildActivity(FirstPageActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        val home = controller.get()
        assertTrue(waitFor { home.supportFragmentManager.fragments.any { it is MenuFragment && it.isResumed } })

        // Back on the device after a while: the PIN is asked for.
        repeat(2) {
            controller.pause().stop().restart().start().resume()
            waitFor(2) { TestApp.fragments(home).any { it is PinCodeFragment } }
        }
        val pin = TestApp.shown<PinCodeFragment>(home).requireView()
        TestApp.screenshot(home, "multi-pin")
        fun enter(digits: String) = digits.forEach { HomeScreens.clickText(pin.findViewById(R.id.pin_lock_view), it.toString()) }
        enter("0000")
        waitFor(1) { false }
        assertTrue(TestApp.fragments(home).any { it is PinCodeFragment && it.isResumed })
        enter("1234")
        assertTrue(waitFor { TestApp.fragments(home).none { it is PinCodeFragment } })
    }
}
