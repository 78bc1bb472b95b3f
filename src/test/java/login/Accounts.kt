package login

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.hbb20.CountryCodePicker
import login.screens.login.LoginFragment
import login.screens.login.LoginViewModel
import login.screens.login.mobile.LoginMobileFragment
import login.util.LoginAction
import login.util.dialogs.login_choice.LoginChoiceDialog
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.LoginActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor

/**
 * Accounts that a test creates for itself (through the backend, master key), so that jobs which
 * change a user's password, number, e-mail or account leave the seeded users intact.
 */
object Accounts {
    /** The school of the seeded staff user: a new account gets a staff role there like hers. */
    private val staffRole: JSONObject by lazy {
        val staff = TestApp.query("_User", JSONObject().put("username", TestApp.STAFF)).first()
        TestApp.query("user_roles", JSONObject().put("user", pointer("_User", staff.getString("objectId")))).first()
    }

    fun pointer(className: String, id: String) =
        JSONObject().put("__type", "Pointer").put("className", className).put("objectId", id)

    /** A new staff account (e-mail unless [fields] say otherwise) with an active role; returns its objectId. */
    fun newStaff(username: String, password: String, fields: JSONObject = JSONObject()): String {
        val extra = TestApp.backend("POST", "classes/User_extra", JSONObject().put("email", username))
        val user = JSONObject().put("username", username).put("password", password).put("email", username)
            .put("emailVerified", true).put("firstName", "New").put("lastName", "Staff").put("user_type", 20)
            .put("UAL", 4).put("update_user_roles", 1)
            .put("user_extra", pointer("User_extra", extra.getString("objectId")))
        fields.keys().forEach { user.put(it, fields.get(it)) }
        if (!fields.has("email") && user.getInt("user_type") != 20) user.remove("email")
        val id = TestApp.backend("POST", "users", user).getString("objectId")
        TestApp.backend("PUT", "classes/User_extra/" + extra.getString("objectId"), JSONObject().put("user_object_id", id))
        newRole(id, 40)
        return id
    }

    /**
     * A staff role of the user [id] at the staff user's school, with [status], or a guardian role of the
     * child [kid] when it is given; returns its objectId.
     */
    fun newRole(id: String, status: Int, kid: String? = null): String {
        val roleType = if (kid == null) 400 else 350
        val setting = TestApp.backend("POST", "classes/user_role_settings", JSONObject()
            .put("school", staffRole.getString("school")).put("schoolPointer", staffRole.getJSONObject("school_pointer"))
            .put("role_type", roleType).put("status", status))
        val role = JSONObject().put("user", pointer("_User", id))
            .put("school", staffRole.getString("school")).put("school_pointer", staffRole.getJSONObject("school_pointer"))
            .put("role_type", roleType).put("status", status)
            .put("user_role_setting", pointer("user_role_settings", setting.getString("objectId")))
        if (kid == null) role.put("staff_primary_dep", staffRole.getJSONObject("staff_primary_dep"))
            .put("relation", "Personal").put("configuration", JSONObject())
        else role.put("kid", pointer("kids", kid)).put("kid_object_id", kid).put("relation", "Parent")
        return TestApp.backend("POST", "classes/user_roles", role).getString("objectId")
    }

    fun user(id: String): JSONObject = TestApp.backend("GET", "classes/_User/$id")

    /** The last line of the backend's log (stubs/backend/run/server.log) that holds [marker], e.g. an SMS code. */
    fun lastLogLine(marker: String): String? =
        java.io.File("stubs/backend/run/server.log").readLines().lastOrNull { it.contains(marker) }

    /** The snack (or other text) [text] shows on [activity]'s screen within a few seconds. */
    fun shows(activity: android.app.Activity, text: String) =
        waitFor { TestApp.texts(activity.window.decorView).any { it.contains(text) } }

    /** A valid Swedish personal ID number (12 digits), a random one. */
    fun newNin(): String {
        val r = kotlin.random.Random.Default
        val base = listOf(50 + r.nextInt(40), 1 + r.nextInt(12), 1 + r.nextInt(28)).joinToString("") { it.toString().padStart(2, '0') } +
            r.nextInt(1000).toString().padStart(3, '0')
        val sum = base.mapIndexed { i, c -> (c - '0') * (if (i % 2 == 0) 2 else 1) }.sumOf { it / 10 + it % 10 }
        return "19" + base + (10 - sum % 10) % 10
    }

    fun unique(prefix: String) = prefix + System.currentTimeMillis()

    /** A new shared device account (user type 1) at the staff user's school, number +46[local]; returns its objectId. */
    fun newDevice(local: String, password: String): String {
        val extra = TestApp.backend("POST", "classes/User_extra", JSONObject())
        return TestApp.backend("POST", "users", JSONObject().put("username", "+46$local").put("password", password)
            .put("firstName", "Device").put("user_type", 1).put("UAL", 4).put("update_user_roles", 1)
            .put("theSchool", staffRole.getString("school"))
            .put("user_extra", pointer("User_extra", extra.getString("objectId")))).getString("objectId")
    }

    /** The login screen from the launcher, Sweden chosen, on the tab at [page] of the tab count (the last is e-mail). */
    fun loginScreen(page: (Int) -> Int = { it - 1 }): LoginActivity {
        val activity = TestApp.launch()
        assertTrue(waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is LoginFragment })
        activity.findViewById<View>(R.id.country_sweden).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = activity.findViewById<ViewPager2>(R.id.login_view_pager)
        pager.setCurrentItem(page(pager.adapter!!.itemCount), false)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** The phone tab's page on the login screen [activity], once shown. */
    fun mobile(activity: LoginActivity): View? =
        (activity.supportFragmentManager.findFragmentById(R.id.container) as? LoginFragment)?.childFragmentManager
            ?.fragments?.filterIsInstance<LoginMobileFragment>()?.firstOrNull()?.view

    /**
     * From the launcher, signs in the phone account +46[local]: number, the account named [choose] when the
     * number has several, password, then ([atCode] first, at the code step) the SMS code from the backend's log.
     * [local] must be a valid Swedish mobile number (70/72/73/76/79 and 7 digits: a "741..." number is refused
     * by the number picker).
     */
    fun mobileSignIn(local: String, password: String, choose: String? = null, atCode: (LoginActivity) -> Unit = {}): LoginActivity {
        val activity = loginScreen { 0 }
        val vm = ViewModelProvider(activity)[LoginViewModel::class.java]
        assertTrue(waitFor { mobile(activity) != null })
        mobile(activity)!!.findViewById<CountryCodePicker>(R.id.ccp).setCountryForPhoneCode(46)
        mobile(activity)!!.findViewById<EditText>(R.id.editText_carrierNumber).setText(local)
        mobile(activity)!!.findViewById<View>(R.id.action_button).performClick()
        if (choose != null) {
            val list = TestApp.shown<LoginChoiceDialog>(activity).requireView().findViewById<RecyclerView>(R.id.list)
            assertTrue(waitFor { (0 until list.childCount).any { TestApp.texts(list.getChildAt(it)).contains(choose) } })
            TestApp.screenshot(activity, "account-choice")
            (0 until list.childCount).map { list.getChildAt(it) }.first { TestApp.texts(it).contains(choose) }.performClick()
        }
        assertTrue(waitFor { vm.state.value.sessionResponse?.action == LoginAction.Password })
        mobile(activity)!!.findViewById<TextView>(R.id.password_input).text = password
        mobile(activity)!!.findViewById<View>(R.id.action_button).performClick()
        assertTrue(waitFor { vm.state.value.sessionResponse?.action == LoginAction.Verify && !vm.state.value.loading })
        atCode(activity)
        mobile(activity)!!.findViewById<TextView>(R.id.verify_input).text =
            lastLogLine("verification code for +46$local")!!.substringAfterLast(": ").trim()
        mobile(activity)!!.findViewById<View>(R.id.action_button).performClick()
        return activity
    }

    /** The home page that [activity] started, set up and open. */
    fun home(activity: LoginActivity): FirstPageActivity {
        assertTrue(waitFor(60) { shadowOf(activity).peekNextStartedActivity()?.component?.className == FirstPageActivity::class.java.name })
        val home = Robolectric.buildActivity(FirstPageActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        waitFor(10) { home.supportFragmentManager.fragments.any { it is menu.MenuFragment && it.isResumed } }
        return home
    }

    /** A new phone account +46[local] with a staff role, signed in from the launcher; returns the home page. */
    fun signInMobile(local: String, password: String): FirstPageActivity {
        newStaff("+46$local", password, JSONObject().put("user_type", 30))
        return home(mobileSignIn(local, password))
    }
}
