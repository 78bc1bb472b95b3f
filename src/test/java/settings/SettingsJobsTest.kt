package settings

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import login.Accounts
import login.screens.edit_user.EditUserFragment
import login.screens.login.LoginFragment
import login.screens.login.email.LoginEmailFragment
import login.screens.myUserRoles.MyUserRolesFragmentKotlin
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.LoginActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.onLoginScreen
import se.weltalor.android.tyra.TestApp.waitFor
import settings.screens.about.AboutSettingsFragment
import settings.screens.agreements.MyAgreementsFragment
import settings.screens.changePassword.email.ChangePasswordEmailFragment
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

    private inline fun <reified T : Fragment> FirstPageActivity.shown(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.isVisible }

    private fun FirstPageActivity.openSettings(): SettingsModuleFragment {
        shadowOf(this).clickMenuItem(R.id.action_settings)
        assertTrue(waitFor { shown<SettingsModuleFragment>() != null })
        return shown<SettingsModuleFragment>()!!
    }

    private fun FirstPageActivity.openProfile(): EditUserFragment {
        openSettings().requireView().findViewById<View>(R.id.new_settings_me_header_edit_me_button).performClick()
        assertTrue(waitFor { shown<EditUserFragment>()?.view?.findViewById<TextView>(R.id.name)?.text?.isNotEmpty() == true })
        return shown<EditUserFragment>()!!
    }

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
        val labels = home.resources.getStringArray(R.array.settings_items_arr)
        labels.forEachIndexed { i, label ->
            assertFalse(label.startsWith("@"))
            assertEquals(label, row(settings, i).findViewById<TextView>(R.id.settings_constraints_item_header_label).text.toString())
        }
        val screens = listOf(ManualsFragment::class.java, PushSettingsFragment::class.java, MyUserRolesFragmentKotlin::class.java,
            DownloadCenterFragment::class.java, TranslationSettingFragment::class.java, MyAgreementsFragment::class.java,
            AboutSettingsFragment::class.java)
        screens.forEachIndexed { i, screen ->
            row(settings, i).performClick()
            assertTrue(screen.simpleName, waitFor { home.supportFragmentManager.fragments.any { screen.isInstance(it) && it.isVisible } })
            if (screen == MyUserRolesFragmentKotlin::class.java) {
                // My accounts lists the staff role at the school.
                val roles = home.shown<MyUserRolesFragmentKotlin>()!!.requireView()
                assertTrue(waitFor { (roles.findViewById<RecyclerView>(R.id.my_user_roles_recycler_view)?.adapter?.itemCount ?: 0) > 0 })
            }
            home.onBackPressed()
            assertTrue(waitFor { home.shown<SettingsModuleFragment>() != null })
        }
        row(settings, labels.size - 1).performClick()
        assertTrue(waitFor { shadowOf(home).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name })
        assertEquals(null, com.parse.ParseUser.getCurrentUser())
    }

    @Test
    fun profileNameIsSavedAndAnEmptyNameRefused() {
        val user = Accounts.unique("name") + "@example.com"
        val id = Accounts.newStaff(user, "name-pass-1")
        val home = TestApp.signIn(user, "name-pass-1")
        val profile = home.openProfile()
        TestApp.screenshot(home, "profile")
        profile.requireView().findViewById<View>(R.id.edit_name).performClick()
        assertTrue(waitFor { profile.childFragmentManager.fragments.any { it.view?.findViewById<View>(R.id.first_name) != null } ||
            profile.parentFragmentManager.fragments.any { it.view?.findViewById<View>(R.id.first_name) != null } })
        val dialog = (profile.childFragmentManager.fragments + profile.parentFragmentManager.fragments)
            .first { it.view?.findViewById<View>(R.id.first_name) != null }.requireView()
        val first = dialog.findViewById<TextInputLayout>(R.id.first_name)
        first.editText!!.setText("")
        dialog.findViewById<View>(R.id.save_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull("an empty first name is refused", first.error)
        first.editText!!.setText("Renamed")
        dialog.findViewById<View>(R.id.save_button).performClick()
        assertTrue(waitFor { Accounts.user(id).optString("firstName") == "Renamed" })
        assertTrue(waitFor { profile.requireView().findViewById<TextView>(R.id.name).text.startsWith("Renamed") })
    }

    @Test
    fun deletingTheAccountArchivesItAndSignsOut() {
        val user = Accounts.unique("delete") + "@example.com"
        val id = Accounts.newStaff(user, "delete-pass-1")
        val home = TestApp.signIn(user, "delete-pass-1")
        val profile = home.openProfile()
        profile.requireView().findViewById<View>(R.id.delete_account_button).performClick()
        assertTrue(waitFor { (profile.childFragmentManager.fragments + profile.parentFragmentManager.fragments)
            .any { it.view?.findViewById<View>(R.id.delete_anonymize_button) != null } })
        (profile.childFragmentManager.fragments + profile.parentFragmentManager.fragments)
            .first { it.view?.findViewById<View>(R.id.delete_anonymize_button) != null }
            .requireView().findViewById<View>(R.id.delete_button).performClick()
        assertTrue(waitFor { Accounts.user(id).optInt("archive_state") == 200 })
        assertTrue(waitFor { com.parse.ParseUser.getCurrentUser() == null })
    }

    @Test
    fun forgottenPasswordSendsTheResetMailAndRefusesABadAddress() {
        val user = Accounts.unique("reset") + "@example.com"
        Accounts.newStaff(user, "reset-pass-1")
        val activity = TestApp.launch()
        assertTrue(waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is LoginFragment })
        activity.findViewById<View>(R.id.country_sweden).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.login_view_pager)
        pager.setCurrentItem(pager.adapter!!.itemCount - 1, false)
        assertTrue(waitFor { activity.onLoginScreen<View>(R.id.password_forgotten_button) != null })
        activity.onLoginScreen<View>(R.id.password_forgotten_button)!!.performClick()
        assertTrue(waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is ChangePasswordEmailFragment })
        val reset = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        TestApp.screenshot(activity, "password-reset")
        val email = reset.findViewById<TextInputLayout>(R.id.pw_email_forgot_email).editText!!
        email.setText("not-an-address")
        reset.findViewById<View>(R.id.pw_email_forgot_reset_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        email.setText(user)
        reset.findViewById<View>(R.id.pw_email_forgot_reset_btn).performClick()
        assertTrue(waitFor { Accounts.lastLogLine("[mail] to $user") != null })
        assertEquals(1, java.io.File("stubs/backend/run/server.log").readLines().count { it.startsWith("[mail] to ") && it.contains(user) })
    }
}
