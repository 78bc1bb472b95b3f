package se.weltalor.android.tyra

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import login.screens.login.LoginFragment
import login.screens.login.LoginViewModel
import login.screens.login.email.LoginEmailFragment
import login.util.LoginAction
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The tests' one shared helper: starts the app from the launcher, signs in through the login screen
 * against the backend stand-in (stubs/backend) and waits for the home page; screenshots; and the
 * test's own calls to the backend (master key) to check what a job saved or to set up its data.
 */
object TestApp {
    const val ADMIN = "admin@example.com"
    const val STAFF = "staff@example.com"
    const val GUARDIAN = "guardian@example.com"
    val PASSWORDS = mapOf(ADMIN to "admin-pass-1", STAFF to "staff-pass-1", GUARDIAN to "guardian-pass-1")

    fun launch(): LoginActivity {
        val context = ApplicationProvider.getApplicationContext<TyraApplication>()
        // Parse keeps its set-up in statics across the tests of one JVM (a second initialize is
        // ignored), and Robolectric installs no content provider: start both for this test's app.
        if (com.parse.Parse.getApplicationContext() !== context) {
            com.parse.Parse::class.java.getDeclaredMethod("destroy").apply { isAccessible = true }.invoke(null)
            context.onCreate()
        }
        // The view models' default factory keeps the first test's application in a static (a device
        // has one per process): let it take this test's one.
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        // So does the base data (children, departments) with the first test's context and data.
        base_data.BaseDataFactory.sBaseDataController = null
        // The app controller keeps its state between tests of one run too: start signed out.
        if (com.parse.ParseUser.getCurrentUser() != null) com.parse.ParseUser.logOut()
        milenex.NoticeController.getDefaultController(context).setNoticeControllerNull()
        user_role.RealmController.clearRealmController(context, false)
        app_controller.AppController.mLastError = null
        app_controller.AppController.refresh()
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        // The manifest's normal permissions, which a device grants at install (Parse checks them).
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(context, LoginActivity::class.java.name)
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /**
     * Runs the main looper until [done] holds, letting the backend's answers arrive. The looper's
     * clock moves on with the wait, so the app's delayed posts (the splash's second) run too.
     */
    fun waitFor(seconds: Int = 30, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(50)
        }
        return done()
    }

    fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** A view of the e-mail tab (the login tabs' pages repeat the same ids). */
    fun <T : View> AppCompatActivity.onLoginScreen(id: Int): T? =
        (supportFragmentManager.findFragmentById(R.id.container) as? LoginFragment)?.childFragmentManager?.fragments
            ?.filterIsInstance<LoginEmailFragment>()?.firstOrNull()?.view?.findViewById(id)

    /** Starts the app, waits for the login screen, signs in as [user] and returns the started home page. */
    fun signIn(user: String, password: String = PASSWORDS.getValue(user)): FirstPageActivity =
        signIn(launch(), user, password)

    fun signIn(activity: LoginActivity, user: String, password: String = PASSWORDS.getValue(user),
               shots: Boolean = false): FirstPageActivity {
        assertTrue(waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is LoginFragment })
        if (shots) screenshot(activity, "login")
        activity.findViewById<View>(R.id.country_sweden).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.login_view_pager)
        pager.setCurrentItem(pager.adapter!!.itemCount - 1, false)
        assertTrue(waitFor { activity.onLoginScreen<TextView>(R.id.email_input) != null })
        val vm = ViewModelProvider(activity)[LoginViewModel::class.java]
        activity.onLoginScreen<TextView>(R.id.email_input)!!.text = user
        activity.onLoginScreen<View>(R.id.action_button)!!.performClick()
        assertTrue(waitFor { vm.state.value.sessionResponse?.action == LoginAction.Password })
        assertTrue(waitFor { activity.onLoginScreen<TextView>(R.id.password_input) != null })
        if (shots) screenshot(activity, "password")
        activity.onLoginScreen<TextView>(R.id.password_input)!!.text = password
        activity.onLoginScreen<View>(R.id.action_button)!!.performClick()
        val started = waitFor(60) { shadowOf(activity).peekNextStartedActivity() != null }
        if (shots) screenshot(activity, "signed-in")
        assertTrue(started)
        val home = Robolectric.buildActivity(FirstPageActivity::class.java, shadowOf(activity).nextStartedActivity)
            .setup().get()
        waitFor(10) { home.supportFragmentManager.fragments.any { it is menu.MenuFragment && it.isResumed } }
        if (shots) screenshot(home, "home")
        return home
    }

    /** Taps the picture of the home page's module tile labelled [label], scrolling the grid to it. */
    fun tapTile(home: FirstPageActivity, label: String) {
        var tile: View? = null
        val found = waitFor(20) {
            val grid = home.findViewById<RecyclerView>(R.id.menu_icons_recycler_view)
            for (i in 0 until (grid?.adapter?.itemCount ?: 0)) {
                grid!!.scrollToPosition(i)
                grid.measure(View.MeasureSpec.makeMeasureSpec(grid.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(grid.height, View.MeasureSpec.EXACTLY))
                grid.layout(grid.left, grid.top, grid.right, grid.bottom)
                tile = (0 until grid.childCount).map { grid.getChildAt(it) }
                    .firstOrNull { it.findViewById<TextView>(R.id.menu_grid_item_label)?.text?.toString() == label }
                if (tile != null) break
            }
            tile != null
        }
        if (!found) screenshot(home, "no-tile")
        assertTrue("tile $label", found)
        tile!!.findViewById<View>(R.id.menu_grid_item_image_holder).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Every fragment of the activity, those nested in fragments and dialogs included. */
    fun fragments(activity: AppCompatActivity): List<Fragment> {
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { walk(it) }
        return activity.supportFragmentManager.fragments.flatMap { walk(it) }
    }

    /** Waits until a fragment of type [T] is resumed with its view, anywhere in [activity], and returns the newest. */
    inline fun <reified T : Fragment> shown(activity: AppCompatActivity, seconds: Int = 20): T {
        var found: T? = null
        waitFor(seconds) {
            found = fragments(activity).filterIsInstance<T>().lastOrNull { it.isResumed && it.view != null }
            found != null
        }
        if (found == null) screenshot(activity, "not-shown-${T::class.java.simpleName}")
        return checkNotNull(found) { "${T::class.java.simpleName} not shown: " + texts(activity.window.decorView) }
    }

    /** Every text shown below [view]. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Switches a sold module's [flags] on the seeded school for [block], and off again. */
    fun withModule(vararg flags: String, block: () -> Unit) {
        val school = query("schools")[0].getString("objectId")
        fun set(on: Boolean) = backend("PUT", "classes/schools/$school", JSONObject().apply { flags.forEach { put(it, on) } })
        set(true)
        try { block() } finally { set(false) }
    }

    /** The test's own call to the backend with the master key: [path] below /parse/, e.g. "classes/kids". */
    fun backend(method: String, path: String, body: JSONObject? = null): JSONObject {
        val context = ApplicationProvider.getApplicationContext<TyraApplication>()
        val conn = URL(context.getString(R.string.parse_server_url) + path).openConnection() as HttpURLConnection
        conn.requestMethod = method
        conn.setRequestProperty("X-Parse-Application-Id", context.getString(R.string.parse_application_id))
        conn.setRequestProperty("X-Parse-Master-Key", System.getenv("BACKEND_MASTER_KEY") ?: "local-master-key")
        conn.setRequestProperty("Content-Type", "application/json")
        if (body != null) {
            conn.doOutput = true
            conn.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        val stream = if (conn.responseCode < 400) conn.inputStream else conn.errorStream
        return JSONObject(stream.bufferedReader().readText())
    }

    /** A Parse pointer to the [className] row [id], for a row the test writes. */
    fun pointer(className: String, id: String): JSONObject =
        JSONObject().put("__type", "Pointer").put("className", className).put("objectId", id)

    /** Writes a [className] row of the seeded school (its name and pointer added to [fields]); returns the answer. */
    fun schoolRow(className: String, fields: JSONObject): JSONObject {
        val school = query("schools")[0]
        return backend("POST", "classes/$className", fields.put("school", school.getString("schoolName"))
            .put("school_pointer", pointer("schools", school.getString("objectId"))))
    }

    /** Objects of [className] matching [where] (a Parse REST where clause). */
    fun query(className: String, where: JSONObject = JSONObject()): List<JSONObject> {
        val result = backend("GET", "classes/$className?where=" + java.net.URLEncoder.encode(where.toString(), "UTF-8") + "&limit=1000")
            .getJSONArray("results")
        return (0 until result.length()).map { result.getJSONObject(it) }
    }
}
