/*
 * Drives the app's push handling end to end under Robolectric. A payload is fed to PushReceiver as
 * a Parse receive intent, the resulting notification is read from the shadow NotificationManager,
 * and its recorded content intent is handed back to the signed-in FirstPageActivity through
 * openPush. The tests share a live backend through TestApp: they create rows such as a blog post
 * before pushing, and they check server rows after UI actions. With the looper paused, every state
 * check polls through waitFor instead of reading the state once.
 */
package push

import android.app.NotificationManager
import android.content.Intent
import documentation.blog.BlogPortFragment
import login.Accounts
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.PushReceiver
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor

/** Pushes as the device receives them (the Parse push intent), shown and opened from the notification. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class PushJobsTest {

    @Test
    fun blogPushShowsANotificationThatOpensThePost() {
        val home = TestApp.signIn(TestApp.STAFF)
        // single() fails the test unless exactly one _User row has the staff username; its
        // objectId feeds the pointers below.
        val staff = TestApp.query("_User", JSONObject().put("username", TestApp.STAFF)).single()
        // The staff member's first role supplies the school, school pointer and primary department
        // that the post is filed under.
        val role = TestApp.query("user_roles", JSONObject().put("user", Accounts.pointer("_User", staff.getString("objectId")))).first()
        // The timestamp makes the content unique, so the later text search cannot match a post
        // left by an earlier run.
        val content = "Pancakes for lunch " + System.currentTimeMillis()
        // Creates the post straight on the backend rather than through the app's editor, and keeps
        // only its objectId as the push id; publish_date uses Parse's Date encoding.
        val post = TestApp.backend("POST", "classes/blogg_doc", JSONObject().put("type", 2).put("content", content)
            .put("school", role.getString("school")).put("school_pointer", role.getJSONObject("school_pointer"))
            .put("blogg_department", JSONArray().put(role.getJSONObject("staff_primary_dep")))
            .put("user_author", Accounts.pointer("_User", staff.getString("objectId")))
            .put("author", Accounts.pointer("user_roles", role.getString("objectId")))
            .put("publish_date", JSONObject().put("__type", "Date").put("iso", java.time.Instant.now().toString())))
            .getString("objectId")

        // In the payload, from selects the kind of push, id names the target row and alert carries
        // a loc-key.
        val data = JSONObject().put("from", "blogg").put("id", post).put("alert", JSONObject().put("loc-key", "A new post"))
        PushReceiver().onReceive(home, Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", data.toString()))
        val manager = home.getSystemService(NotificationManager::class.java)
        assertTrue(waitFor(10) { shadowOf(manager).allNotifications.isNotEmpty() })
        val notification = shadowOf(manager).allNotifications.last()
        // The expected title is the app's own blog alert string, not the payload's loc-key.
        assertEquals(home.getString(R.string.push_receiver_blog_alert_msg),
            notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString())

        // savedIntent is the intent Robolectric recorded when the PendingIntent was built; it must
        // target FirstPageActivity so that a tap returns to the home page.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(FirstPageActivity::class.java.name, open.component?.className)
        openPush(home, open)
        val blog = TestApp.shown<BlogPortFragment>(home)
        val shown = waitFor { TestApp.texts(blog.requireView()).any { it.contains(content) } }
        TestApp.screenshot(home, "blog-push")
        // The assertion comes after the screenshot, so the picture is taken even when the post
        // text is missing.
        assertTrue(shown)
    }

    @Test
    fun commentPushOpenedInTheBlogLeavesBackToTheHomePage() {
        val home = TestApp.signIn(TestApp.STAFF)
        val manager = home.getSystemService(NotificationManager::class.java)
        // Both comment kinds run the same sequence, and the loop value is used as the assertion
        // message to show which one failed.
        for (from in listOf("blog_comment", "port_comment")) {
            TestApp.tapTile(home, home.getString(R.string.tyra_blogg_module))
            val blog = TestApp.shown<BlogPortFragment>(home)
            // Clears the previous round's notification, so isNotEmpty and last() refer to this
            // push only.
            manager.cancelAll()
            val data = JSONObject().put("from", from).put("id", "post" + System.currentTimeMillis()).put("alert", JSONObject().put("loc-key", "A comment"))
            PushReceiver().onReceive(home, Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", data.toString()))
            assertTrue(from, waitFor(10) { shadowOf(manager).allNotifications.isNotEmpty() })
            openPush(home, shadowOf(shadowOf(manager).allNotifications.last().contentIntent).savedIntent)
            // Drains any activities started while the push was opened, so the next read after Back
            // sees only what Back started.
            while (shadowOf(home).nextStartedActivity != null) {}
            home.onBackPressed()
            val launcher = shadowOf(home).nextStartedActivity
            // A started intent with CATEGORY_HOME means Back left the app for the launcher; a null
            // result passes.
            assertTrue("$from: Back left the app for $launcher", launcher?.hasCategory(Intent.CATEGORY_HOME) != true)
            assertTrue(from, waitFor(5) { !blog.isAdded && TestApp.fragments(home).filterIsInstance<menu.MenuFragment>().single().isVisible })
        }
    }

    @Test
    fun deviceIsRegisteredForTheSignedInUserAndReleasedAtLogOut() {
        // A unique address makes a new staff account on each run, so no installation from an
        // earlier run points at it.
        val user = Accounts.unique("device") + "@example.com"
        val id = Accounts.newStaff(user, "device-pass-1")
        val home = TestApp.signIn(user, "device-pass-1")
        val setting = TestApp.query("user_roles", JSONObject().put("user", Accounts.pointer("_User", id))).single()
            .getJSONObject("user_role_setting").getString("objectId")
        // Re-queries on every call; it returns null until the device is registered and fails if
        // two installations name the user.
        fun installation() = TestApp.query("_Installation", JSONObject().put("currentUser", id)).singleOrNull()
        // Registration counts as done when the installation's user_role_settings array, compared
        // as JSON text, contains the role's setting id.
        assertTrue(waitFor { installation()?.optJSONArray("user_role_settings")?.toString()?.contains(setting) == true })
        val installationId = installation()!!.getString("objectId")

        shadowOf(home).clickMenuItem(R.id.action_settings)
        val settings = TestApp.shown<settings.screens.settingsModule.SettingsModuleFragment>(home).requireView()
            .findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.new_settings_bounce_list_view)
        // The test relies on the last settings row being the log-out entry.
        val last = settings.adapter!!.itemCount - 1
        settings.scrollToPosition(last)
        // The row needs a view holder, which exists only once it has been laid out, before it can
        // be clicked.
        assertTrue(waitFor { settings.findViewHolderForAdapterPosition(last) != null })
        settings.findViewHolderForAdapterPosition(last)!!.itemView.performClick()
        // Reads the installation by objectId, because a query by currentUser can no longer find it
        // after logout; the test passes once the field is gone.
        assertTrue(waitFor { !TestApp.backend("GET", "classes/_Installation/$installationId").has("currentUser") })
    }

    @Test
    fun homePageSchedulesTheNightlyCacheCleaning() {
        val home = TestApp.signIn(TestApp.STAFF)
        val manager = androidx.work.WorkManager.getInstance(home)
        fun cleaning() = manager.getWorkInfosForUniqueWork("ClearCacheWorker.WORK_NAME").get().singleOrNull()
        assertTrue(waitFor { cleaning()?.state == androidx.work.WorkInfo.State.ENQUEUED })
        assertTrue(cleaning()!!.tags.contains(util.ClearCacheWorker::class.java.name))
        // The cleaning must repeat every day, which is 86,400,000 ms.
        assertEquals(java.util.concurrent.TimeUnit.DAYS.toMillis(1), cleaning()!!.periodicityInfo!!.repeatIntervalMillis)
    }

    @Test
    fun pushesForAKidThatCannotBeFetchedLeaveTheHomePage() {
        val home = TestApp.signIn(TestApp.GUARDIAN)
        for (from in listOf("absence_reminder", "box")) {
            // The id names no child, so fetching the child fails.
            val data = JSONObject().put("from", from).put("id", "noSuchKid" + System.currentTimeMillis())
            openPush(home, Intent().putExtra("com.parse.Data", data.toString()))
            // The condition is never true, so this only lets the looper run for the full wait,
            // giving the failed fetch time to finish before the next push.
            waitFor(3) { false }
        }
        assertTrue(TestApp.shown<menu.MenuFragment>(home).isVisible)
    }

    /** Hands a push's intent to the running home page, as Android does for a tapped notification. */
    private fun openPush(home: FirstPageActivity, intent: Intent) {
        // onNewIntent is protected, so reflection calls it as the system would for a running top
        // activity.
        FirstPageActivity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java)
            .apply { isAccessible = true }.invoke(home, intent)
    }
}
