/*
 * Robolectric tests of the notice centre, opened from the action_notifications menu item. Each
 * test writes notifications rows for one user, signs that user in, finds the row in the list by
 * its topic label or by the row count, taps it and asserts on the popup or on the fields the tap
 * writes back. Those fields are status, archive_state or readAt. The module value and extra_info
 * array set on each row decide how it is shown, and the assertions rest on those choices.
 */
package milenex

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import login.Accounts
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor

/** The notice centre, from the home page's bell, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class NoticeJobsTest {

    @Test
    fun adminApprovesOneGuardiansAccountRequestAndDeclinesAnotherFromTheirNotices() {
        // New guardians ask to be connected to a child: a pending role each and the admin's notice of it.
        val admin = TestApp.query("_User", JSONObject().put("username", TestApp.ADMIN)).first()
        // The admin's first role supplies the school and school_pointer for every request below.
        val adminRole = TestApp.query("user_roles", JSONObject().put("user", Accounts.pointer("_User", admin.getString("objectId")))).first()
        val kid = TestApp.query("kids").first()
        // Property initializers and init run in declaration order, so guardian, setting and role
        // already exist when init writes the admin's notice pointing at role. Setting and role
        // both start at status 30.
        class Request(val name: String) {
            val guardian = Accounts.newStaff(Accounts.unique("request") + "@example.com", "request-pass-1", JSONObject().put("firstName", name))
            val setting = TestApp.backend("POST", "classes/user_role_settings", JSONObject()
                .put("school", adminRole.getString("school")).put("schoolPointer", adminRole.getJSONObject("school_pointer"))
                .put("role_type", 350).put("status", 30)).getString("objectId")
            val role = TestApp.backend("POST", "classes/user_roles", JSONObject().put("user", Accounts.pointer("_User", guardian))
                .put("school", adminRole.getString("school")).put("school_pointer", adminRole.getJSONObject("school_pointer"))
                .put("role_type", 350).put("status", 30).put("relation", "Parent")
                .put("kid", Accounts.pointer("kids", kid.getString("objectId"))).put("kid_object_id", kid.getString("objectId"))
                .put("user_role_setting", Accounts.pointer("user_role_settings", setting))
                .put("ACL", JSONObject().put("*", JSONObject().put("read", true).put("write", true))
                    .put("role:" + adminRole.getJSONObject("school_pointer").getString("objectId") + "_p", JSONObject().put("read", true).put("write", true))))
                .getString("objectId")
            init {
                TestApp.backend("POST", "classes/notifications", JSONObject().put("module", 99)
                    .put("origin", Accounts.pointer("user_roles", role)).put("user", Accounts.pointer("_User", admin.getString("objectId")))
                    .put("school", adminRole.getString("school")).put("school_pointer", adminRole.getJSONObject("school_pointer"))
                    .put("extra_info", org.json.JSONArray().put(30)))
            }
        }
        // Unique names let row() tell the two requests apart by the text shown in each row.
        val approved = Request(Accounts.unique("Anna"))
        val declined = Request(Accounts.unique("Dora"))

        val home = TestApp.signIn(TestApp.ADMIN)
        shadowOf(home).clickMenuItem(R.id.action_notifications)
        val centre = TestApp.shown<NotificationsCenterModule>(home).requireView()
        val list = centre.findViewById<RecyclerView>(R.id.list)
        val title = home.getString(R.string.push_invite_user_accepted_header_label)
        // A row matches only if its topic label is the account-request header and one of its texts
        // contains the request's name. Only attached children are searched.
        fun row(request: Request) = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.notice_item_topic_label)?.text?.toString() == title &&
                TestApp.texts(it).any { text -> text.contains(request.name) } }
        val shown = waitFor { row(approved) != null && row(declined) != null }
        TestApp.screenshot(home, "notices")
        assertTrue("the requests show as account requests", shown)

        // Taps the row and idles the looper so the popup opens. It requires a non-empty child
        // name, taps the given button, idles again, then confirms the AlertDialog with its
        // positive button.
        fun answer(request: Request, button: Int) {
            assertTrue(waitFor { row(request) != null })
            row(request)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val popup = ShadowDialog.getLatestDialog()!!
            assertTrue(popup.findViewById<TextView>(R.id.child_name).text.isNotEmpty())
            popup.findViewById<android.view.View>(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        answer(approved, R.id.m_p_accept_btn)
        // Approval is expected to move both the role and its setting from status 30 to 40.
        assertTrue(waitFor { TestApp.backend("GET", "classes/user_roles/${approved.role}").optInt("status") == 40 })
        assertEquals(40, TestApp.backend("GET", "classes/user_role_settings/${approved.setting}").optInt("status"))
        // The guardian gets a notice of the approval, by the admin's role.
        assertTrue(waitFor { TestApp.query("notifications", JSONObject().put("origin", Accounts.pointer("user_roles", approved.role))
            .put("user", Accounts.pointer("_User", approved.guardian)).put("performer", Accounts.pointer("user_roles", adminRole.getString("objectId")))).isNotEmpty() })

        answer(declined, R.id.m_p_delete_btn)
        // Declining is checked only by archive_state appearing on the role; its status is not
        // checked.
        assertTrue(waitFor { TestApp.backend("GET", "classes/user_roles/${declined.role}").has("archive_state") })
    }

    @Test
    fun tappingANoticeFromTheSchoolMarksItRead() {
        val staff = TestApp.query("_User", JSONObject().put("username", TestApp.STAFF)).first()
        val role = TestApp.query("user_roles", JSONObject().put("user", Accounts.pointer("_User", staff.getString("objectId")))).first()
        val title = Accounts.unique("Closed on Friday ")
        // extra_info holds the title then the body. The unique title is what row() matches against
        // the topic label.
        val notice = TestApp.backend("POST", "classes/notifications", JSONObject().put("module", 1000)
            .put("user", Accounts.pointer("_User", staff.getString("objectId")))
            .put("school", role.getString("school")).put("school_pointer", role.getJSONObject("school_pointer"))
            .put("extra_info", org.json.JSONArray().put(title).put("A planning day"))).getString("objectId")

        val home = TestApp.signIn(TestApp.STAFF)
        shadowOf(home).clickMenuItem(R.id.action_notifications)
        val list = TestApp.shown<NotificationsCenterModule>(home).requireView().findViewById<RecyclerView>(R.id.list)
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.notice_item_topic_label)?.text?.toString() == title }
        assertTrue(waitFor { row() != null })
        row()!!.performClick()
        // has("readAt") becomes true only once the tap has written the read time to the backend.
        assertTrue(waitFor { TestApp.backend("GET", "classes/notifications/$notice").has("readAt") })
    }

    @Test
    fun tappingAPickupNoticeWithATimeAndAMessageShowsTheMessage() {
        val user = Accounts.unique("pickup") + "@example.com"
        val id = Accounts.newStaff(user, "pickup-pass-1")
        val role = TestApp.query("user_roles", JSONObject().put("user", Accounts.pointer("_User", id))).single()
        // The extra_info array holds a time and a message; the popup check below expects the
        // message label to show only the message.
        TestApp.backend("POST", "classes/notifications", JSONObject().put("module", 13).put("user", Accounts.pointer("_User", id))
            .put("school", role.getString("school")).put("school_pointer", role.getJSONObject("school_pointer"))
            .put("extra_info", org.json.JSONArray().put("15:30").put("Grandma picks up")))
        val home = TestApp.signIn(user, "pickup-pass-1")
        shadowOf(home).clickMenuItem(R.id.action_notifications)
        val list = TestApp.shown<NotificationsCenterModule>(home).requireView().findViewById<RecyclerView>(R.id.list)
        // The account is new, so this notice is its only one and the list must show exactly one
        // row.
        assertTrue(waitFor { list.childCount == 1 })
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val popup = ShadowDialog.getLatestDialog()!!
        assertEquals("Grandma picks up", popup.findViewById<TextView>(R.id.popup_less_message_label).text.toString())
    }

    @Test
    fun markAllAsReadMarksEveryUnreadNotice() {
        val user = Accounts.unique("notices") + "@example.com"
        val id = Accounts.newStaff(user, "notices-pass-1")
        val role = TestApp.query("user_roles", JSONObject().put("user", Accounts.pointer("_User", id))).single()
        // Two notices on a new account, so the list must reach two rows before read-all is used.
        val notices = listOf("Outing on Monday", "Photos on Tuesday").map { title ->
            TestApp.backend("POST", "classes/notifications", JSONObject().put("module", 1000).put("user", Accounts.pointer("_User", id))
                .put("school", role.getString("school")).put("school_pointer", role.getJSONObject("school_pointer"))
                .put("extra_info", org.json.JSONArray().put(title).put("From the school"))).getString("objectId")
        }
        val home = TestApp.signIn(user, "notices-pass-1")
        shadowOf(home).clickMenuItem(R.id.action_notifications)
        val list = TestApp.shown<NotificationsCenterModule>(home).requireView().findViewById<RecyclerView>(R.id.list)
        assertTrue(waitFor { list.childCount == 2 })
        shadowOf(home).clickMenuItem(R.id.action_read_all_notice_center)
        // Every created notice must get readAt, checked by reading each row back from the backend.
        assertTrue(waitFor { notices.all { TestApp.backend("GET", "classes/notifications/$it").has("readAt") } })
    }
}
