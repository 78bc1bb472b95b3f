package admin

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import admin.admin.invoice.ManageInvoiceDetailFragment
import admin.admin.invoice.ManageInvoicesFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class AdminJobsTest {

    /** Module manager: SKA bought (school flags, invoice row with its start), then discontinued and removed. */
    @Test
    fun moduleManagerSwitchesSkaOnAndOff() {
        val school = TestApp.query("schools").first { it.optString("schoolName") == "sunflower-preschool" }
        val invoice = TestApp.query("invoice", JSONObject().put("active", true)).first()
        val delete = JSONObject().put("__op", "Delete")
        TestApp.backend("PUT", "classes/invoice/" + invoice.getString("objectId"),
            JSONObject().put("ska_active", delete).put("ska_disc", delete).put("ska_start", delete))
        val home = TestApp.signIn(TestApp.ADMIN)
        val modules = openOption(home, openAdmin(home), SuperUserMenuOption.SuperInvoiceModules) as ManageInvoicesFragment
        val list = modules.requireView().findViewById<RecyclerView>(R.id.super_invoice_recycler_view)
        val ska = home.getString(R.string.tyra_ska_module)
        assertTrue(waitFor { (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.invoice_item_module_name_label)?.text == ska } })
        assertEquals("Sunflower Preschool", modules.requireView().findViewById<TextView>(R.id.super_invoice_campaing_header_label).text.toString())
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.invoice_item_module_name_label).text == ska }.performClick()
        assertTrue(waitFor { top(home) is ManageInvoiceDetailFragment })
        val detail = top(home)!!.requireView()

        detail.findViewById<View>(R.id.in_super_invoice_action_button).performClick()
        confirm()
        assertTrue(waitFor { TestApp.query("schools").first { it.getString("objectId") == school.getString("objectId") }.optBoolean("skaModAndroidTeacher") })
        val bought = TestApp.query("invoice", JSONObject().put("active", true)).first()
        assertTrue(bought.optBoolean("ska_active"))
        val started = java.time.Instant.parse(bought.getJSONObject("ska_start").getString("iso"))
        assertTrue("ska_start $started", java.time.Duration.between(started, java.time.Instant.now()).abs().toMinutes() < 5)

        val remove = detail.findViewById<TextView>(R.id.extra_action_button)
        assertTrue(waitFor { remove.isShown })
        assertEquals(home.getString(R.string.admin_invoice_discontinue_and_remove), remove.text.toString())
        remove.performClick()
        confirm()
        assertTrue(waitFor { !TestApp.query("schools").first { it.getString("objectId") == school.getString("objectId") }.optBoolean("skaModAndroidTeacher", true) })
        assertTrue(TestApp.query("invoice", JSONObject().put("active", true)).first().optBoolean("ska_disc"))
    }

    /** Statistics access: a staff member's row is tapped and saved (stat_access on user_roles), then undone. */
    @Test
    fun statisticsAccessIsGrantedAndWithdrawn() {
        val school = TestApp.query("schools").first { it.optString("schoolName") == "sunflower-preschool" }.getString("objectId")
        val staffRole = { TestApp.query("user_roles", JSONObject().put("seed_key", "role-staff")).first() }
        TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("statModAndroid", true))
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            val screen = openOption(home, openAdmin(home), SuperUserMenuOption.Statistics)!!.requireView()
            val list = screen.findViewById<RecyclerView>(R.id.list)
            val save = screen.findViewById<View>(R.id.save_button)
            val row = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.name)?.text == "Sam Staff" } }
            assertTrue(waitFor { row() != null })
            val before = staffRole().optBoolean("stat_access")
            for (granted in listOf(!before, before)) {
                tapOn(row()!!, row()!!.findViewById(R.id.checkBox))
                assertTrue(waitFor { save.isShown })
                save.performClick()
                assertTrue(waitFor { staffRole().optBoolean("stat_access") == granted })
                assertTrue(waitFor { !save.isShown })
            }
        } finally {
            TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("statModAndroid", false))
        }
    }

    /** Invite staff by e-mail (an empty form is refused), then the invitation shows in Manage users → Invited. */
    @Test
    fun invitedStaffListsUnderInvited() {
        val email = "invited-${System.currentTimeMillis()}@example.com"
        val home = TestApp.signIn(TestApp.ADMIN)
        openOption(home, openAdmin(home), SuperUserMenuOption.ManageUsers)
        openHubItem(home, R.string.manage_users_invite_staff)
        val form = top(home)!!.requireView()
        val tabs = form.findViewById<com.google.android.material.tabs.TabLayout>(R.id.invite_method_tablayout)
        assertTrue(waitFor { (0 until tabs.tabCount).any { tabs.getTabAt(it)!!.text.toString().contains("mail", true) } })
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text.toString().contains("mail", true) }.select()
        waitFor(2) { false }
        form.findViewById<View>(R.id.invite_button).performClick()
        waitFor(3) { false }
        assertTrue(TestApp.query("_User", JSONObject().put("username", email)).isEmpty())
        form.findViewById<TextView>(R.id.invite_staff_name_edit_text).text = "Ingrid Invited"
        form.findViewById<TextView>(R.id.email_edit_text).text = email
        form.findViewById<View>(R.id.invite_button).performClick()
        assertTrue(waitFor { TestApp.query("_User", JSONObject().put("username", email)).isNotEmpty() })
        home.onBackPressed()
        openHubItem(home, R.string.manage_users_invited_read)
        assertTrue(waitFor { texts(top(home)!!.requireView()).any { it.contains(email) || it.contains("Ingrid") } })
    }

    private fun openHubItem(home: FirstPageActivity, title: Int) {
        val label = home.getString(title)
        val row = { home.findViewById<RecyclerView>(R.id.manage_users_recyclerview)?.let { l -> (0 until l.childCount).map { l.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.manage_users_item_title)?.text == label } } }
        assertTrue(waitFor { row() != null })
        val before = top(home)
        row()!!.performClick()
        assertTrue(waitFor { top(home) !== before && top(home)?.view != null })
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A finger's tap on [target] as the row [root] receives it (the view under the finger takes it). */
    private fun tapOn(root: View, target: View) {
        val at = IntArray(2).also { target.getLocationInWindow(it) }
        val origin = IntArray(2).also { root.getLocationInWindow(it) }
        val x = (at[0] - origin[0] + target.width / 2).toFloat()
        val y = (at[1] - origin[1] + target.height / 2).toFloat()
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0))
    }

    private fun confirm() {
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
    }

    companion object {
        fun top(home: FirstPageActivity): Fragment? =
            home.supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden && it.view != null }

        /** Home → the admin tile. */
        fun openAdmin(home: FirstPageActivity): SuperUserFragment {
            val grid = home.findViewById<RecyclerView>(R.id.menu_icons_recycler_view)
            val label = home.getString(R.string.tyra_admin_module)
            assertTrue(waitFor { (0 until grid.childCount).any { grid.getChildAt(it).findViewById<TextView>(R.id.menu_grid_item_label)?.text == label } })
            val tile = (0 until grid.childCount).map { grid.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.menu_grid_item_label).text == label }
            tile.findViewById<View>(R.id.menu_grid_item_image_holder).performClick()
            assertTrue(waitFor { top(home) is SuperUserFragment })
            return top(home) as SuperUserFragment
        }

        /** Admin screen → one option; returns the screen it opens. */
        fun openOption(home: FirstPageActivity, admin: SuperUserFragment, option: SuperUserMenuOption): Fragment? {
            val list = admin.requireView().findViewById<RecyclerView>(R.id.fragment_super_user_list_view)
            waitFor(10) { (list.adapter as SuperUserAdapter).currentList.contains(option) }
            list.scrollToPosition((list.adapter as SuperUserAdapter).currentList.indexOf(option))
            val label = home.getString(option.titleRes)
            assertTrue("option $option", waitFor(10) { (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.events_list_item_header_label)?.text == label } })
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.events_list_item_header_label).text == label }.performClick()
            waitFor(5) { top(home) !is SuperUserFragment }
            return top(home)
        }
    }
}
