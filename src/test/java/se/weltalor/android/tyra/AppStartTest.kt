package se.weltalor.android.tyra

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import java.io.File
import login.util.LoginAction
import login.screens.login.LoginFragment
import login.screens.login.LoginViewModel
import login.screens.login.email.LoginEmailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import repositories.DepartmentRepository
import util.ParseResponse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * Starts the app the way Android does: the Application, then the launcher activity, which routes to
 * the login screen; then signs in there against the backend (stubs/backend; -Dapp.user and
 * -Dapp.password choose the user) and follows the app to its home page. Each step leaves a
 * screenshot in target/screens/.
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class AppStartTest {

    private fun launch(): LoginActivity {
        val context = ApplicationProvider.getApplicationContext<TyraApplication>()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(context, LoginActivity::class.java.name)
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /** Runs the main looper until [done] holds, letting the backend's answers arrive. */
    private fun waitFor(seconds: Int = 30, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(100)
        }
        return done()
    }

    private fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** A view of the e-mail tab (the login tabs' pages repeat the same ids). */
    private fun <T : View> AppCompatActivity.onScreen(id: Int): T? =
        (supportFragmentManager.findFragmentById(R.id.container) as LoginFragment).childFragmentManager.fragments
            .filterIsInstance<LoginEmailFragment>().firstOrNull()?.view?.findViewById(id)

    /** Needs the backend (stubs/backend) with its seeded school. */
    @Test
    fun startsAtTheLoginScreenThenSignsInAndReadsTheSchoolsDepartments() {
        val activity = launch()
        assertTrue(waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is LoginFragment })
        screenshot(activity, "login")
        val home = signIn(activity, System.getProperty("app.user") ?: "staff@example.com",
            System.getProperty("app.password") ?: "staff-pass-1")
        val loading = GlobalScope.async(Dispatchers.IO) { DepartmentRepository(home).loadDepartments() }
        assertTrue(waitFor { loading.isCompleted })
        val departments = loading.getCompleted()
        assertTrue(departments is ParseResponse.Success)
        assertEquals(listOf("Bumblebees", "Ladybirds"),
            (departments as ParseResponse.Success).result.mapNotNull { it.depName }.sorted())
    }

    private fun signIn(activity: AppCompatActivity, user: String, password: String): FirstPageActivity {
        activity.findViewById<View>(R.id.country_sweden).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.login_view_pager)
        pager.setCurrentItem(pager.adapter!!.itemCount - 1, false)
        assertTrue(waitFor { activity.onScreen<TextView>(R.id.email_input) != null })
        val vm = ViewModelProvider(activity)[LoginViewModel::class.java]
        activity.onScreen<TextView>(R.id.email_input)!!.text = user
        activity.onScreen<View>(R.id.action_button)!!.performClick()
        assertTrue(waitFor { vm.state.value.sessionResponse?.action == LoginAction.Password })
        assertTrue(waitFor { activity.onScreen<TextView>(R.id.password_input) != null })
        screenshot(activity, "password")
        activity.onScreen<TextView>(R.id.password_input)!!.text = password
        activity.onScreen<View>(R.id.action_button)!!.performClick()
        val started = waitFor(60) { shadowOf(activity).peekNextStartedActivity() != null }
        screenshot(activity, "signed-in")
        assertTrue(started)
        val home = Robolectric.buildActivity(FirstPageActivity::class.java, shadowOf(activity).nextStartedActivity)
            .setup().get()
        waitFor(10) { false }
        screenshot(home, "home")
        return home
    }
}
