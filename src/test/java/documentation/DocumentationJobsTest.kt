package documentation

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.net.NetworkCapabilities
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import documentation.blog.BlogPortFragment
import documentation.blogportselection.BlogPortSelectionDialog
import documentation.comment.BlogCommunicationBottomSheetDialog
import documentation.dialogs.publish_as.PublishAsDialog
import documentation.draft.BlogPortDraftFragment
import documentation.filter.BlogFilterDialogFragment
import documentation.export.BlogPortExportSelectionDialog
import documentation.upload.UploadFragment
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.time.LocalDate
import java.util.zip.ZipInputStream
import kotlin.concurrent.schedule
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
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor

/** Whether a view showing [text] is on screen: in the activity (snackbars included) or in an open dialog. */
fun FirstPageActivity.showsText(text: String): Boolean {
    fun View.has(): Boolean = (this is TextView && this.text?.toString()?.contains(text) == true && isShown) ||
        (this is ViewGroup && (0 until childCount).any { getChildAt(it).has() })
    return window.decorView.has() || TestApp.fragments(this)
        .filterIsInstance<androidx.fragment.app.DialogFragment>().any { it.dialog?.window?.decorView?.has() == true }
}

/** Whether no fragment of type [T] is resumed in the activity any more. */
inline fun <reified T : Fragment> FirstPageActivity.closed(): Boolean =
    TestApp.fragments(this).none { it is T && it.isResumed }

/** The host's network as a device online reports it (validated), so upload work with a network constraint runs. */
fun validatedNetwork() {
    val cm = ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(ConnectivityManager::class.java)
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

fun ptr(className: String, id: String): JSONObject =
    JSONObject().put("__type", "Pointer").put("className", className).put("objectId", id)

/**
 * A post by the admin as upload saves it, likes, comments and reflections on: to the blog of both
 * departments (or of [department] only), or ([kid] given) to that child's portfolio, or ([draft]) a
 * draft with no destination; with the uploaded [media] (an `images` objectId) if given.
 * Returns its objectId.
 */
fun post(text: String, kid: String? = null, draft: Boolean = false, department: String? = null, media: String? = null): String {
    val role = TestApp.query("user_roles", JSONObject().put("seed_key", "role-admin")).single()
    val user = ptr("_User", role.getJSONObject("user").getString("objectId"))
    val school = TestApp.query("schools")[0]
    val now = JSONObject().put("__type", "Date").put("iso", Instant.now().toString())
    val body = JSONObject().put("content", text).put("blogg_content", text).put("draft", draft)
        .put("school", school.getString("schoolName")).put("school_pointer", ptr("schools", school.getString("objectId")))
        .put("author", ptr("user_roles", role.getString("objectId"))).put("blogg_author", user).put("user_author", user)
        .put("doc_author", user).put("publish_date", now).put("edited_date", now).put("event_date", LocalDate.now().toString())
        .put("blog_emotable", true).put("blog_commentable", true).put("blog_reflectional", true)
    if (media != null) body.put("images", JSONArray().put(ptr("images", media)))
    val departments = JSONObject().put("isDep", true).apply { if (department != null) put("klassName", department) }
    if (draft) body.put("type", 1)
    else if (kid == null) body.put("type", 2).put("skipBlogKidsConnected", true).put("blogg_department",
        JSONArray(TestApp.query("dep_con", departments).map { ptr("dep_con", it.getString("objectId")) }))
    else body.put("type", 3).put("kid_owner", ptr("kids", kid)).put("port_kids_connected", JSONArray().put(ptr("kids", kid)))
    return TestApp.backend("POST", "classes/blogg_doc", body).getString("objectId")
}

/** The row of [list] that shows [text], once the list has loaded it (scrolled to it). */
fun row(activity: FirstPageActivity, list: RecyclerView, text: String): View {
    var row: View? = null
    fun visible() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { r -> TestApp.texts(r).any { it.contains(text) } }
    val found = waitFor {
        row = visible()
        for (i in 0 until (list.adapter?.itemCount ?: 0)) {
            if (row != null) break
            list.scrollToPosition(i)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            row = visible()
        }
        row != null
    }
    if (!found) TestApp.screenshot(activity, "no-row")
    assertTrue("row $text: " + TestApp.texts(list), found)
    return row!!
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class DocumentationJobsTest {

    private fun blogDoc(id: String) = TestApp.backend("GET", "classes/blogg_doc/$id")

    /** Signs the admin in and opens the blog feed at the row of the post showing [text]. */
    private fun feedRow(text: String): Pair<FirstPageActivity, View> {
        val home = TestApp.signIn(TestApp.ADMIN)
        TestApp.tapTile(home, home.getString(R.string.tyra_blogg_module))
        val feed = TestApp.shown<BlogPortFragment>(home)
        return home to row(home, feed.requireView().findViewById(R.id.list), text)
    }

    /** Opens the item menu of [row] and taps [option] in it (an AlertDialog list). */
    private fun chooseMenuItem(home: FirstPageActivity, row: View, option: Int) {
        row.findViewById<View>(R.id.menu).performClick()
        assertTrue(waitFor(5) { ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing })
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == home.getString(option) }
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun uploadModel(upload: UploadFragment) =
        androidx.lifecycle.ViewModelProvider(upload)[documentation.upload.UploadViewModel::class.java]

    /** Waits until the upload screen has the school's upload settings, which its checks read. */
    private fun awaitSettings(upload: UploadFragment) {
        assertTrue(waitFor { uploadModel(upload).settings.replayCache.isNotEmpty() })
    }

    /** Types [text] as the post's content and waits until the screen has passed it on (debounced). */
    private fun write(upload: UploadFragment, text: String) {
        upload.requireView().findViewById<TextView>(R.id.content_input).text = text
        assertTrue(waitFor { uploadModel(upload).uploadItem.value.content == text })
    }

    /** Taps [button] (publish or save as draft) and confirms the "publish as" dialog. */
    private fun publish(home: FirstPageActivity, button: View) {
        button.performClick()
        TestApp.shown<PublishAsDialog>(home).requireView().findViewById<View>(R.id.action_button).performClick()
    }

    /**
     * Waits until the app's upload work has finished: work left running when a test ends would
     * hold the next test's upload, which is appended behind it under the same name.
     */
    private fun awaitUploadsFinished() {
        val work = androidx.work.WorkManager.getInstance(ApplicationProvider.getApplicationContext())
        assertTrue(waitFor { work.getWorkInfosForUniqueWork(documentation.usecase.UPLOAD_WORKER_NAME).get().all { it.state.isFinished } })
    }

    /**
     * Chooses the blog of every department as the upload's destination in the destination dialog,
     * tagging the children named in [tagged] (none: the post is for the whole departments).
     */
    private fun chooseBlogOfAllDepartments(home: FirstPageActivity, upload: View, tagged: List<String> = emptyList()) {
        upload.findViewById<View>(R.id.blog_layout).performClick()
        val selection = TestApp.shown<BlogPortSelectionDialog>(home).requireView()
        val all = selection.findViewById<TextView>(R.id.department_select_all)
        assertTrue(waitFor { selection.findViewById<View>(R.id.save_button).isEnabled &&
            selection.findViewById<RecyclerView>(R.id.department_list).childCount > 0 })
        // The dialog starts from the last choice saved: "mark all" only when not all are chosen yet.
        if (all.text.toString() == home.getString(R.string.event_filter_mark_all)) all.performClick()
        assertTrue(waitFor { all.text.toString() == home.getString(R.string.event_filter_uncheck_all) })
        if (tagged.isNotEmpty()) {
            selection.findViewById<View>(R.id.tag_kids_switch).performClick()
            // Tagging starts with no child chosen; the list is built anew off the main thread and
            // shows the old one (every child chosen) until then. Children are tapped once it lists
            // each department with none of its children chosen, as the user sees it.
            val kids = selection.findViewById<RecyclerView>(R.id.tagged_kids_list)
            for (department in TestApp.texts(selection.findViewById(R.id.department_list))) row(home, kids, "$department (0)")
            for (kid in tagged) row(home, kids, kid).performClick()
            val label = selection.findViewById<TextView>(R.id.tagged_kids_label)
            assertTrue(label.text.toString(), waitFor { label.text.endsWith("(${tagged.size})") })
        }
        TestApp.screenshot(home, "blog-selection")
        selection.findViewById<View>(R.id.save_button).performClick()
        assertTrue(waitFor { home.closed<BlogPortSelectionDialog>() })
    }

    /** Staff posts to the blog of both departments; empty content and a missing destination are refused. */
    @Test
    fun staffPostsToTheBlogAndTheGuardianReadsIt() {
        validatedNetwork()
        val home = TestApp.signIn(TestApp.ADMIN)
        TestApp.tapTile(home, home.getString(R.string.tyra_upload_module))
        val upload = TestApp.shown<UploadFragment>(home)
        val root = upload.requireView()
        val publish = root.findViewById<View>(R.id.save_publish_button)
        awaitSettings(upload)

        publish.performClick()
        assertTrue(waitFor(5) { home.showsText(home.getString(R.string.upload_content_missing)) })
        val text = "Trip to the forest " + System.currentTimeMillis()
        write(upload, text)
        publish.performClick()
        assertTrue(waitFor(5) { home.showsText(home.getString(R.string.upload_no_destination)) })
        assertTrue(home.closed<PublishAsDialog>())

        chooseBlogOfAllDepartments(home, root)
        assertEquals(home.getString(R.string.tyra_blogg_module) + " (2)", root.findViewById<TextView>(R.id.blog_title).text.toString())

        TestApp.screenshot(home, "blog-upload")
        publish(home, publish)
        assertTrue(waitFor { TestApp.query("blogg_doc", JSONObject().put("content", text)).isNotEmpty() })
        val doc = TestApp.query("blogg_doc", JSONObject().put("content", text)).single()
        val kids = TestApp.query("kids", JSONObject().put("kidName", JSONObject().put("\$in", JSONArray(listOf("Astrid Berg", "Cleo Holm")))))
        val connected = (0 until doc.getJSONArray("blogg_kids_connected").length())
            .map { doc.getJSONArray("blogg_kids_connected").getJSONObject(it).getString("objectId") }
        assertTrue(kids.all { it.getString("objectId") in connected })
        awaitUploadsFinished()

        com.parse.ParseUser.logOut()
        val guardian = TestApp.signIn(TestApp.GUARDIAN)
        TestApp.tapTile(guardian, guardian.getString(R.string.tyra_blogg_module))
        TestApp.shown<BlogPortFragment>(guardian)
        assertTrue(waitFor { guardian.showsText(text) })
        TestApp.screenshot(guardian, "blog-guardian-feed")
    }

    /** Staff tags two children in a blog post: the post is connected to those two only, not to their departments' other children. */
    @Test
    fun staffTagsChildrenInABlogPost() {
        validatedNetwork()
        val home = TestApp.signIn(TestApp.ADMIN)
        TestApp.tapTile(home, home.getString(R.string.tyra_upload_module))
        val upload = TestApp.shown<UploadFragment>(home)
        val root = upload.requireView()
        awaitSettings(upload)
        val text = "Astrid and Bo sow seeds " + System.currentTimeMillis()
        write(upload, text)
        val tagged = listOf("Astrid Berg", "Bo Lind")
        chooseBlogOfAllDepartments(home, root, tagged)
        publish(home, root.findViewById(R.id.save_publish_button))
        assertTrue(waitFor { TestApp.query("blogg_doc", JSONObject().put("content", text)).isNotEmpty() })
        val connected = TestApp.query("blogg_doc", JSONObject().put("content", text)).single().getJSONArray("blogg_kids_connected")
        val kids = TestApp.query("kids", JSONObject().put("kidName", JSONObject().put("\$in", JSONArray(tagged))))
        assertEquals(kids.map { it.getString("objectId") }.toSet(),
            (0 until connected.length()).map { connected.getJSONObject(it).getString("objectId") }.toSet())
        awaitUploadsFinished()
    }

    /** The guardian opens the child's portfolio from the home tile (the seeded child has no start date). */
    @Test
    fun guardianReadsTheChildsPortfolio() {
        val astrid = TestApp.query("kids", JSONObject().put("kidName", "Astrid Berg")).single().getString("objectId")
        val text = "Astrid paints " + System.currentTimeMillis()
        post(text, astrid)
        val guardian = TestApp.signIn(TestApp.GUARDIAN)
        TestApp.tapTile(guardian, guardian.getString(R.string.tyra_port_module))
        val portfolio = TestApp.shown<BlogPortFragment>(guardian)
        row(guardian, portfolio.requireView().findViewById(R.id.list), text)
        TestApp.screenshot(guardian, "portfolio-guardian")
    }

    /**
     * The guardian taps export while the child's portfolio still loads: the screen is not held up
     * (a watchdog interrupts a wait after 10 s), and export opens once the portfolio has loaded.
     */
    @Test
    fun guardianTapsExportWhileThePortfolioLoads() {
        val guardian = TestApp.signIn(TestApp.GUARDIAN)
        // The tile is tapped and the portfolio opened without running the main looper, so the
        // backend's answers have not arrived yet when export is tapped.
        val grid = guardian.findViewById<RecyclerView>(R.id.menu_icons_recycler_view)
        var tile: View? = null
        assertTrue(waitFor { tile = (0 until grid.childCount).map { grid.getChildAt(it) }.firstOrNull {
            it.findViewById<TextView>(R.id.menu_grid_item_label)?.text?.toString() == guardian.getString(R.string.tyra_port_module) }
            tile != null })
        tile!!.findViewById<View>(R.id.menu_grid_item_image_holder).performClick()
        guardian.supportFragmentManager.executePendingTransactions()
        val portfolio = TestApp.fragments(guardian).filterIsInstance<BlogPortFragment>().single()
        assertTrue(portfolio.isResumed && portfolio.vm.userRole.replayCache.isEmpty())
        val main = Thread.currentThread()
        val watchdog = java.util.Timer().apply { schedule(10_000L) { main.interrupt() } }
        try {
            portfolio.onOptionsItemSelected(RoboMenuItem(R.id.action_export))
        } finally {
            watchdog.cancel()
        }
        assertTrue(waitFor { portfolio.vm.userRole.replayCache.isNotEmpty() })
        portfolio.onOptionsItemSelected(RoboMenuItem(R.id.action_export))
        TestApp.shown<BlogPortExportSelectionDialog>(guardian)
    }

    /** Staff saves a post to the blog as a draft and publishes it from the drafts; a draft without a destination is refused. */
    @Test
    fun staffSavesADraftAndPublishesIt() {
        validatedNetwork()
        val nowhere = "Draft for nobody " + System.currentTimeMillis()
        post(nowhere, draft = true)
        val home = TestApp.signIn(TestApp.ADMIN)
        TestApp.tapTile(home, home.getString(R.string.tyra_upload_module))
        val upload = TestApp.shown<UploadFragment>(home)
        val root = upload.requireView()
        val text = "Draft about snails " + System.currentTimeMillis()
        write(upload, text)
        chooseBlogOfAllDepartments(home, root)
        awaitSettings(upload)
        publish(home, root.findViewById(R.id.save_draft_button))
        assertTrue(waitFor { TestApp.query("blogg_doc", JSONObject().put("content", text).put("draft", true)).isNotEmpty() })

        assertTrue(waitFor { !upload.isResumed })
        TestApp.tapTile(home, home.getString(R.string.tyra_upload_module))
        TestApp.shown<UploadFragment>(home).onOptionsItemSelected(RoboMenuItem(R.id.draft))
        val list = TestApp.shown<BlogPortDraftFragment>(home).requireView().findViewById<RecyclerView>(R.id.list)
        TestApp.screenshot(home, "blog-drafts")
        for (draft in listOf(nowhere, text)) {
            val button = row(home, list, draft).findViewById<TextView>(R.id.publish_button)
            assertEquals(home.getString(R.string.tyra_publish), button.text.toString())
            publish(home, button)
            if (draft == nowhere) assertTrue(waitFor(5) { home.showsText(home.getString(R.string.upload_no_destination)) })
        }
        assertTrue(waitFor { TestApp.query("blogg_doc", JSONObject().put("content", text).put("draft", false)).isNotEmpty() })
        assertTrue(TestApp.query("blogg_doc", JSONObject().put("content", nowhere).put("draft", true)).isNotEmpty())
        // The app's answer to the publish takes the draft off its list.
        assertTrue(waitFor { list.isShown && TestApp.texts(list).none { it.contains(text) } })
        awaitUploadsFinished()
    }

    /** Staff deletes an own draft shared with nobody from the drafts' menu: the draft is deleted, not left without an author. */
    @Test
    fun staffDeletesAnOwnDraft() {
        val text = "Draft to throw away " + System.currentTimeMillis()
        val id = post(text, draft = true)
        val home = TestApp.signIn(TestApp.ADMIN)
        TestApp.tapTile(home, home.getString(R.string.tyra_upload_module))
        TestApp.shown<UploadFragment>(home).onOptionsItemSelected(RoboMenuItem(R.id.draft))
        val list = TestApp.shown<BlogPortDraftFragment>(home).requireView().findViewById<RecyclerView>(R.id.list)
        chooseMenuItem(home, row(home, list, text), R.string.tyra_delete)
        assertTrue(waitFor { home.showsText(home.getString(R.string.tyra_deleted)) })
        assertTrue(blogDoc(id).toString(), waitFor(5) { blogDoc(id).let { it.has("archive_state") || it.has("error") } })
    }

    /** Staff starts a video capture and discards the recording in the camera: no video is added to the post. */
    @Test
    fun staffDiscardsAVideoInTheCamera() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
            .grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
        val home = TestApp.signIn(TestApp.ADMIN)
        TestApp.tapTile(home, home.getString(R.string.tyra_upload_module))
        val upload = TestApp.shown<UploadFragment>(home)
        upload.requireView().findViewById<View>(R.id.video_button).performClick()
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<View>(R.id.video_camera_click).performClick()
        assertTrue(waitFor(5) { shadowOf(home).peekNextStartedActivityForResult() != null })
        val capture = shadowOf(home).nextStartedActivityForResult.intent
        // The camera wrote the recording to the app's file before the user discarded it.
        val output = capture.getParcelableExtra<Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        home.contentResolver.openOutputStream(output)!!.use { it.write(ByteArray(4096) { 1 }) }
        shadowOf(home).receiveResult(capture, Activity.RESULT_CANCELED, null)
        waitFor(2) { false }
        assertEquals(emptyList<Any>(), uploadModel(upload).uploadItem.value.media)
    }

    /** Staff picks a curriculum goal for a post from the school's curricula; the upload screen counts it. */
    @Test
    fun staffPicksACurriculumForAPost() {
        val home = TestApp.signIn(TestApp.ADMIN)
        TestApp.tapTile(home, home.getString(R.string.tyra_upload_module))
        val upload = TestApp.shown<UploadFragment>(home)
        upload.requireView().findViewById<View>(R.id.governing_document_layout).performClick()
        val curricula = TestApp.shown<documentation.curriculums.screens.curriculums.CurriculumsFragment>(home)
        val list = curricula.requireView().findViewById<RecyclerView>(R.id.curriculums_recycler_view)
        assertTrue(waitFor { list.childCount > 0 })
        TestApp.screenshot(home, "curricula")
        list.getChildAt(list.childCount - 1).performClick()
        curricula.onOptionsItemSelected(RoboMenuItem(R.id.action_conf_filter))
        assertTrue(waitFor { upload.isResumed && !upload.isHidden })
        assertEquals(home.getString(R.string.upload_title_add_governing_document) + " (1)",
            upload.requireView().findViewById<TextView>(R.id.governing_document_title).text.toString())
    }

    /** Staff opens a post's curricula from its counter in the feed (in the device's language, the host's English) and copies them. */
    @Test
    fun staffReadsAndCopiesAPostsCurricula() {
        val text = "Goals of the day " + System.currentTimeMillis()
        val id = post(text)
        val goal = TestApp.query("curriculums", JSONObject().put("seed_key", "curriculum-1")).single()
        TestApp.backend("PUT", "classes/blogg_doc/$id", JSONObject()
            .put("curriculums", JSONArray().put(ptr("curriculums", goal.getString("objectId")))))
        val (home, row) = feedRow(text)
        row.findViewById<View>(R.id.curriculum_flow).performClick()
        val sheet = TestApp.shown<documentation.curriculums.screens.curriculums.CurriculumShowDialog>(home).requireView()
        assertTrue(waitFor { TestApp.texts(sheet).any { it.contains(goal.getString("en_title")) } })
        assertEquals(home.getString(R.string.blog_port_governing_document) + " (1)", sheet.findViewById<TextView>(R.id.header).text.toString())
        sheet.findViewById<View>(R.id.copy_button).performClick()
        val clipboard = home.getSystemService(android.content.ClipboardManager::class.java)
        assertTrue(waitFor { clipboard.primaryClip?.getItemAt(0)?.text?.contains(goal.getString("en_content")) == true })
    }

    /** Staff edits a post from its menu (the new text is saved), then copies it and publishes the copy, which keeps the post's tag. */
    @Test
    fun staffEditsAndCopiesAPost() {
        validatedNetwork()
        val text = "Before the edit " + System.currentTimeMillis()
        val id = post(text)
        val tag = TestApp.query("doc_tags", JSONObject().put("seed_key", "doc-tag-1")).single().getString("objectId")
        TestApp.backend("PUT", "classes/blogg_doc/$id", JSONObject().put("doc_tags", JSONArray().put(ptr("doc_tags", tag))))
        val (home, row) = feedRow(text)
        chooseMenuItem(home, row, R.string.portfolio_edit)
        val upload = TestApp.shown<UploadFragment>(home)
        assertTrue(waitFor { upload.requireView().findViewById<TextView>(R.id.content_input).text.toString() == text })
        awaitSettings(upload)
        val edited = "After the edit $text"
        write(upload, edited)
        publish(home, upload.requireView().findViewById(R.id.save_publish_button))
        assertTrue(waitFor { blogDoc(id).optString("content") == edited })

        val feed = TestApp.shown<BlogPortFragment>(home)
        chooseMenuItem(home, row(home, feed.requireView().findViewById(R.id.list), text), R.string.tyra_copy)
        val copy = TestApp.shown<UploadFragment>(home)
        assertTrue(waitFor { copy.requireView().findViewById<TextView>(R.id.content_input).text.toString() == edited })
        awaitSettings(copy)
        publish(home, copy.requireView().findViewById(R.id.save_publish_button))
        assertTrue(waitFor { TestApp.query("blogg_doc", JSONObject().put("content", edited)).size == 2 })
        val copied = TestApp.query("blogg_doc", JSONObject().put("content", edited)).single { it.getString("objectId") != id }
        assertEquals(tag, copied.optJSONArray("doc_tags")?.optJSONObject(0)?.optString("objectId"))
        awaitUploadsFinished()
    }

    /** Staff deletes a post from its menu, after the confirmation. */
    @Test
    fun staffDeletesAPost() {
        val text = "To be deleted " + System.currentTimeMillis()
        val id = post(text)
        val (home, row) = feedRow(text)
        chooseMenuItem(home, row, R.string.tyra_delete)
        assertTrue(waitFor(5) { ShadowDialog.getLatestDialog() is AlertDialog && (ShadowDialog.getLatestDialog() as AlertDialog).listView == null })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { blogDoc(id).let { it.has("archive_state") || it.has("error") } })
    }

    /** Staff likes a post (the heart emote) and the like is saved for the user. */
    @Test
    fun staffLikesAPost() {
        val text = "Worth a like " + System.currentTimeMillis()
        val id = post(text)
        val (_, row) = feedRow(text)
        row.findViewById<View>(R.id.like_flow).performClick()
        val user = TestApp.query("user_roles", JSONObject().put("seed_key", "role-admin")).single().getJSONObject("user").getString("objectId")
        assertTrue(waitFor { blogDoc(id).optJSONArray("emote_heart")?.toString()?.contains(user) == true })
    }

    /** Staff comments on a post and reflects about it from the post's sheets. */
    @Test
    fun staffCommentsAndReflects() {
        val text = "Talk about it " + System.currentTimeMillis()
        val id = post(text)
        val (home, _) = feedRow(text)
        for ((flow, className) in listOf(R.id.comment_flow to "blogg_comments", R.id.reflection_flow to "blogg_reflections")) {
            // The row is bound anew once the comment count changes: found again each time.
            row(home, TestApp.shown<BlogPortFragment>(home).requireView().findViewById(R.id.list), text).findViewById<View>(flow).performClick()
            val sheet = TestApp.shown<BlogCommunicationBottomSheetDialog>(home)
            val input = sheet.requireView().findViewById<TextView>(R.id.input)
            val message = "$className $text"
            input.text = message
            // The send icon is the input's end drawable: tapped once the sheet is laid out.
            assertTrue(waitFor { input.width > 0 && input.totalPaddingRight > 0 })
            val x = input.width - 1f
            input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5f, 0))
            input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5f, 0))
            assertTrue(className, waitFor { TestApp.query(className).any { it.toString().contains(message) } })
            sheet.dismiss()
            assertTrue(waitFor { home.closed<BlogCommunicationBottomSheetDialog>() })
        }
        assertEquals(1, blogDoc(id).optInt("comments_count"))
    }

    /** Staff taps the end of the still empty comment field, where no send icon shows, then writes a comment: only that comment is saved. */
    @Test
    fun staffTapsTheEmptyCommentFieldThenComments() {
        val text = "Nothing said yet " + System.currentTimeMillis()
        val id = post(text)
        val (home, row) = feedRow(text)
        row.findViewById<View>(R.id.comment_flow).performClick()
        val sheet = TestApp.shown<BlogCommunicationBottomSheetDialog>(home).requireView()
        val input = sheet.findViewById<TextView>(R.id.input)
        assertTrue(waitFor { input.width > 0 })
        val x = input.width - 1f
        fun tap() {
            input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5f, 0))
            input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5f, 0))
        }
        tap()
        val message = "Now something $text"
        input.text = message
        assertTrue(waitFor { input.compoundDrawables[2] != null })
        tap()
        val comments = JSONObject().put("blogg_doc", ptr("blogg_doc", id))
        assertTrue(waitFor { TestApp.query("blogg_comments", comments).any { it.optString("message") == message } })
        assertEquals(listOf(message), TestApp.query("blogg_comments", comments).map { it.optString("message") })
        // The saved comment replaces its placeholder in the sheet before the test ends.
        assertTrue(waitFor { TestApp.texts(sheet).any { it.contains(message) } })
    }

    /** Staff filters the feed by department: a post of the department left out no longer lists. */
    @Test
    fun staffFiltersTheFeedByDepartment() {
        val time = System.currentTimeMillis()
        val kept = "Bumblebees bake $time"
        val left = "Ladybirds sing $time"
        post(kept, department = "Bumblebees")
        post(left, department = "Ladybirds")
        val (home, _) = feedRow(left)
        val feed = TestApp.shown<BlogPortFragment>(home)
        feed.onOptionsItemSelected(RoboMenuItem(R.id.filter_button))
        val filter = TestApp.shown<BlogFilterDialogFragment>(home).requireView()
        filter.findViewById<View>(R.id.department_filter_card_label_container).performClick()
        row(home, filter.findViewById(R.id.department_filter_recycler_view), "Ladybirds")
            .findViewById<View>(R.id.filter_department_item_checked_textview).performClick()
        val count = filter.findViewById<TextView>(R.id.department_filter_card_count)
        assertTrue(count.text.toString(), waitFor { count.text.toString() == home.getString(R.string.ss12k_nr1_of_nr2, "2", "3") })
        TestApp.screenshot(home, "blog-filter")
        filter.findViewById<View>(R.id.blog_filter_save_button).performClick()
        val list = feed.requireView().findViewById<RecyclerView>(R.id.list)
        assertTrue(TestApp.texts(list).toString(), waitFor { home.closed<BlogFilterDialogFragment>() &&
            TestApp.texts(list).let { texts -> texts.any { it.contains(kept) } && texts.none { it.contains(left) } } })
    }

    /** Staff exports the blog to PDF: the export is made on the backend and the download centre opens. */
    @Test
    fun staffExportsTheBlogToPdf() {
        val text = "For the PDF " + System.currentTimeMillis()
        post(text)
        val jobs = TestApp.query("file_job").size
        val (home, _) = feedRow(text)
        TestApp.shown<BlogPortFragment>(home).onOptionsItemSelected(RoboMenuItem(R.id.action_export))
        val export = TestApp.shown<BlogPortExportSelectionDialog>(home)
        TestApp.screenshot(home, "blog-export")
        export.requireView().findViewById<View>(R.id.action_button).performClick()
        assertTrue(waitFor { TestApp.query("file_job").size > jobs })
    }

    /** Staff exports a post's media from its menu to a ZIP file chosen in the picker. */
    @Test
    fun staffExportsAPostsMediaToAZip() {
        val time = System.currentTimeMillis()
        val file = TestApp.backend("POST", "files/trip-$time.jpg", JSONObject().put("picture", time)).getString("name")
        val media = TestApp.backend("POST", "classes/images", JSONObject()
            .put("image", JSONObject().put("__type", "File").put("name", file))).getString("objectId")
        val text = "Pictures from the trip $time"
        post(text, media = media)
        val (home, row) = feedRow(text)
        val zip = Uri.parse("content://documents/media-$time.zip")
        val out = ByteArrayOutputStream()
        shadowOf(home.contentResolver).registerOutputStream(zip, out)
        chooseMenuItem(home, row, R.string.tyra_export_media_zip)
        TestApp.shown<BlogPortExportSelectionDialog>(home).requireView().findViewById<View>(R.id.action_button).performClick()
        assertTrue(waitFor { shadowOf(home).peekNextStartedActivityForResult() != null })
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(zip))
        assertTrue(waitFor { ZipInputStream(out.toByteArray().inputStream()).nextEntry?.name?.endsWith("trip-$time.jpg") == true })
    }
}
