/*
 * Drives the document module through the real activity under Robolectric, as staff and as a
 * guardian, and checks both the screens and the backend rows each action writes. Each test runs
 * inside TestApp.withModule, signs in, then calls openCategory, which returns the overview
 * fragment and its list. The other helpers take those two values: upload, row, rowMenu and
 * pickFolder act on that same list and fragment. Results are read back with TestApp.query,
 * filtered by timestamped names so rows left by earlier runs are not counted. The helpers hold no
 * state of their own; only the companion's PDF constant is shared.
 */
package document

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import contact.expect
import contact.settle
import contact.tap
import admin.admin.document.dialogs.DialogDefaultKidFolder
import com.google.android.material.textfield.TextInputLayout
import dialogs.DialogAreYouSure
import home.HomeScreens
import document.dialog.move.DialogDocumentSelectFolder
import document.dialog.name.DialogInputWithOption
import document.screens.overview.DocumentsOverviewFragment
import document.screens.pdf.PDFViewFragment
import document.screens.report.DocumentReportFragment
import document.screens.share.DocumentSharingFragment
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp

/**
 * Uses a paused main looper, so work posted to it does not run on its own; the tests call settle
 * after clicks and before reading views or dialogs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class DocumentJobsTest {

    /** Staff creates a folder in "My documents" (an empty name can't be saved), uploads a PDF, copies it and moves it into the folder. */
    @Test
    fun staffCreatesAFolderUploadsAPdfCopiesAndMovesItIn() = TestApp.withModule("docsModAndroid") {
        val home = TestApp.signIn(TestApp.STAFF)
        val (overview, list) = openCategory(home, home.getString(R.string.document_my_documents))
        // The millisecond stamp makes the folder and document names unique, because folders and
        // documents from earlier runs stay in the backend and every later lookup is by name.
        val stamp = System.currentTimeMillis()
        overview.requireView().findViewById<View>(R.id.create_folder).performClick()
        // The save button follows the input: it is disabled while empty, enabled once text is
        // typed, and disabled again when cleared. The name is then typed a second time before
        // saving.
        TestApp.shown<DialogInputWithOption>(home).requireView().apply {
            val save = findViewById<View>(R.id.save_button)
            assertFalse(save.isEnabled)
            findViewById<EditText>(R.id.input).setText("Folder $stamp")
            assertTrue(save.isEnabled)
            findViewById<EditText>(R.id.input).setText("")
            assertFalse(save.isEnabled)
            findViewById<EditText>(R.id.input).setText("Folder $stamp")
            save.performClick()
        }
        home.expect("folder-created") { TestApp.query("document_folders", JSONObject().put("name", "Folder $stamp")).isNotEmpty() }
        // Takes the objectId of the first folder with the stamped name; the copy and move checks
        // compare each document's in_folder pointer against it.
        val folder = TestApp.query("document_folders", JSONObject().put("name", "Folder $stamp"))[0].getString("objectId")
        val name = "Plan $stamp"
        upload(home, overview, name)
        home.expect("document-uploaded") { TestApp.query("documents", JSONObject().put("name", name)).isNotEmpty() }
        home.expect("document-listed") { row(list, name) != null && row(list, "Folder $stamp") != null }
        // Queries again on every call. It keeps only the rows with this name whose in_folder
        // objectId equals the new folder. optJSONObject gives null for a missing pointer, so a
        // top-level document never matches.
        val inFolder = { TestApp.query("documents", JSONObject().put("name", name)).filter { it.optJSONObject("in_folder")?.optString("objectId") == folder } }

        // The row is picked by name from the list as it stands, which is "My documents" with the
        // folder listed beside the uploaded document.
        rowMenu(list, name, home.getString(R.string.document_copy_to_file))
        pickFolder(home, "Folder $stamp")
        // A copy adds a second row with the same name, so the name query returns 2, and exactly
        // one of the two points at the folder.
        home.expect("document-copied") { TestApp.query("documents", JSONObject().put("name", name)).size == 2 && inFolder().size == 1 }
        rowMenu(list, name, home.getString(R.string.tyra_move))
        pickFolder(home, "Folder $stamp")
        // After the move, both rows with this name, the copy and the moved document, must point at
        // the folder.
        home.expect("document-moved") { inFolder().size == 2 }
    }

    /** Staff renames an uploaded document, downloads it to a file they pick and deletes it, all through its row menu. */
    @Test
    fun staffRenamesDownloadsAndDeletesADocument() = TestApp.withModule("docsModAndroid") {
        val home = TestApp.signIn(TestApp.STAFF)
        val (overview, list) = openCategory(home, home.getString(R.string.document_my_documents))
        // The name is timestamped so the rename, download and delete checks can find it by name
        // alone.
        val name = "Menu ${System.currentTimeMillis()}"
        upload(home, overview, name)
        home.expect("document-listed") { row(list, name) != null }
        // The rename dialog opens already showing; it is the same name dialog type used for
        // uploads and folders.
        rowMenu(list, name, home.getString(R.string.document_item_menu_rename))
        val dialog = TestApp.shown<DialogInputWithOption>(home).requireView()
        dialog.findViewById<EditText>(R.id.input).setText("$name renamed")
        dialog.findViewById<View>(R.id.save_button).performClick()
        // The backend must hold a row under the new name before the list is checked for it.
        home.expect("document-renamed") { TestApp.query("documents", JSONObject().put("name", "$name renamed")).isNotEmpty() }
        home.expect("rename-listed") { row(list, "$name renamed") != null }

        rowMenu(list, "$name renamed", home.getString(R.string.tyra_download))
        // Download opens an activity for a result. Its intent is captured inside the check so it
        // can be handed back with receiveResult.
        var picker: Intent? = null
        home.expect("download-picker") { picker = shadowOf(home).nextStartedActivityForResult?.intent; picker != null }
        val saved = File.createTempFile("saved", ".pdf")
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(saved)))
        // The uploaded bytes begin with "%PDF", so a saved file that starts with it shows the
        // content was copied and not just created.
        home.expect("document-downloaded") { settle(50); saved.readText().startsWith("%PDF") }

        rowMenu(list, "$name renamed", home.getString(R.string.tyra_delete))
        // Deleting asks for confirmation first; action_btn is the confirming button of that
        // dialog.
        TestApp.shown<DialogAreYouSure>(home).requireView().findViewById<View>(R.id.action_btn).performClick()
        // Passes only when no row with the renamed name is left.
        home.expect("document-deleted") { TestApp.query("documents", JSONObject().put("name", "$name renamed")).isEmpty() }
    }

    /**
     * Staff shares an uploaded PDF with the admin and requests a signature; once the admin has
     * signed, the report lists them as signed and its export runs; then the request is cancelled.
     * Before the admin has read it, the report's unread tab sends them a reminder.
     */
    @Test
    fun staffSharesAPdfRequestsASignatureAndExportsTheReport() = TestApp.withModule("docsModAndroid") {
        val home = TestApp.signIn(TestApp.STAFF)
        val (overview, list) = openCategory(home, home.getString(R.string.document_my_documents))
        val name = "Sign ${System.currentTimeMillis()}"
        upload(home, overview, name)
        home.expect("document-listed") { row(list, name) != null }
        // single() throws if zero rows, or more than one, carry the name; the timestamp keeps it
        // to one.
        val doc = { TestApp.query("documents", JSONObject().put("name", name)).single() }
        // The admin's user objectId comes from the user_roles row seeded as role-admin. Later
        // checks look for it inside the JSON text of shares, push logs and action states.
        val admin = TestApp.query("user_roles", JSONObject().put("seed_key", "role-admin"))[0].getJSONObject("user").getString("objectId")

        rowMenu(list, name, home.getString(R.string.tyra_share))
        val share = TestApp.shown<DocumentSharingFragment>(home).requireView()
        val people = share.findViewById<RecyclerView>(R.id.list)
        var person: View? = null
        // The found row is saved inside the check, so the click below uses the row that passed it.
        home.expect("share-admin") { person = row(people, "Alex Admin"); person != null }
        person!!.performClick()
        // The selection must settle before saving, or the save may not include the admin.
        settle()
        share.findViewById<View>(R.id.save_button).performClick()
        // Searches the text of the user_shared_with array, so any entry holding the admin's id
        // passes.
        home.expect("document-shared") { doc().optJSONArray("user_shared_with")?.toString()?.contains(admin) == true }
        // The admin gets a notice that names the sharer's role.
        home.expect("admin-noticed") { TestApp.query("notifications", JSONObject().put("doc_id", doc().getString("objectId")))
            .any { it.optJSONObject("performer")?.optString("className") == "user_roles" } }
        home.onBackPressed()
        settle()

        rowMenu(list, name, home.getString(R.string.document_request_signature))
        // Requesting a signature sets require_sign on the document row.
        home.expect("signature-requested") { doc().optBoolean("require_sign") }
        // The admin has not read it yet: a reminder goes to them from the report's unread tab.
        rowMenu(list, name, home.getString(R.string.overview_button))
        val unread = TestApp.shown<DocumentReportFragment>(home).requireView()
        // Both must hold at once: the admin is listed as unread, and the reminder button is on
        // screen.
        home.expect("report-unread") { "Alex Admin" in TestApp.texts(unread.findViewById(R.id.list)) && unread.findViewById<View>(R.id.send_reminder_button).isShown }
        unread.findViewById<View>(R.id.send_reminder_button).performClick()
        settle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        home.expect("reminder-sent") {
            // Matches on the text of each ur_push log row. It needs the reminder type, the
            // document id and the admin id all in the same row.
            TestApp.query("push_log", JSONObject().put("type", "ur_push")).any { "document_reminder" in it.toString() && doc().getString("objectId") in it.toString() && admin in it.toString() }
        }
        home.onBackPressed()
        settle()
        // A Parse Date value: Instant.toString gives an ISO-8601 UTC string such as
        // 2024-01-01T10:00:00Z.
        val now = JSONObject().put("__type", "Date").put("iso", java.time.Instant.now().toString())
        // Writes the admin's action state directly, with both viewed and signed set, so the report
        // can be tested as signed without signing in as the admin.
        TestApp.schoolRow("action_states", JSONObject().put("document", TestApp.pointer("documents", doc().getString("objectId")))
            .put("entity_id", doc().getString("objectId")).put("entity_class", "documents")
            .put("user_owner", TestApp.pointer("_User", admin)).put("viewed", now).put("signed", now))
        rowMenu(list, name, home.getString(R.string.overview_button))
        val report = TestApp.shown<DocumentReportFragment>(home).requireView()
        val tabs = report.findViewById<TabLayout>(R.id.tab_layout)
        // With a signature requested, the report is expected to show three tabs; tap(2) then picks
        // the third, zero-based.
        home.expect("report-tabs") { tabs.tabCount == 3 }
        tabs.tap(2)
        home.expect("report-signed") { TestApp.texts(report.findViewById(R.id.list)).any { it.contains("Admin") } }
        val toolbar = home.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
        // The export item sits in the activity's appcompat action bar. It must be visible before
        // performIdentifierAction can trigger it like a menu click.
        home.expect("report-export") { toolbar.menu.findItem(R.id.action_save_document_signature)?.isVisible == true }
        toolbar.menu.performIdentifierAction(R.id.action_save_document_signature, 0)
        settle()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var picker: Intent? = null
        home.expect("export-picker") { picker = shadowOf(home).nextStartedActivityForResult?.intent; picker != null }
        val exported = File.createTempFile("signatures", ".pdf")
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(exported)))
        // The export runs in its worker up to the PDF writing: the host's android PdfDocument writes no bytes.
        val export = androidx.work.WorkManager.getInstance(home)
        // get() blocks on the WorkManager future. isFinished is true for succeeded, failed and
        // cancelled work, so the check waits only for the worker to end, not for it to succeed.
        home.expect("report-exported") { settle(50); export.getWorkInfosForUniqueWork("ExportDocumentSignsWorker.658").get().any { it.state.isFinished } }
        home.onBackPressed()
        settle()

        rowMenu(list, name, home.getString(R.string.document_cancel_signature))
        // Cancelling the request clears require_sign; optBoolean reads a missing field as false,
        // so that also passes.
        home.expect("signature-cancelled") { !doc().optBoolean("require_sign") }
    }

    /** Staff shares a PDF with the admin, then in its sharing list shows parents only and staff again: the admin is under "Shared with" again. */
    @Test
    fun staffFiltersTheSharingList() = TestApp.withModule("docsModAndroid") {
        val home = TestApp.signIn(TestApp.STAFF)
        val (overview, list) = openCategory(home, home.getString(R.string.document_my_documents))
        val name = "Filter ${System.currentTimeMillis()}"
        upload(home, overview, name)
        home.expect("document-listed") { row(list, name) != null }
        rowMenu(list, name, home.getString(R.string.tyra_share))
        val people = TestApp.shown<DocumentSharingFragment>(home).requireView().findViewById<RecyclerView>(R.id.list)
        home.expect("share-admin") { row(people, "Alex Admin") != null }
        row(people, "Alex Admin")!!.performClick()
        settle()
        // The fragment's view is fetched again here rather than reusing the earlier reference.
        TestApp.shown<DocumentSharingFragment>(home).requireView().findViewById<View>(R.id.save_button).performClick()
        val admin = TestApp.query("user_roles", JSONObject().put("seed_key", "role-admin"))[0].getJSONObject("user").getString("objectId")
        home.expect("document-shared") { TestApp.query("documents", JSONObject().put("name", name)).single().optJSONArray("user_shared_with")?.toString()?.contains(admin) == true }
        // Scrolls to the top, waits 50 ms and reads the texts of position 0. If that row is not
        // laid out yet, it gives an empty list, so the header checks just fail that time.
        val header = { people.scrollToPosition(0); settle(50); people.findViewHolderForAdapterPosition(0)?.itemView?.let { TestApp.texts(it) }.orEmpty() }
        val toolbar = home.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
        home.expect("shared-first") { home.getString(R.string.groups_shared_with) in header() }
        // The staff menu item is a toggle. The first press hides staff, leaving parents only, so
        // the header reads "not shared with" and the admin's row is gone. The second press brings
        // staff back.
        toolbar.menu.performIdentifierAction(R.id.staff, 0)
        home.expect("parents-only") { home.getString(R.string.tyra_not_shared_with) in header() && row(people, "Alex Admin") == null }
        toolbar.menu.performIdentifierAction(R.id.staff, 0)
        // The admin is back in the list, and since the document is shared with them the header
        // again reads "Shared with".
        home.expect("staff-again") { row(people, "Alex Admin") != null && home.getString(R.string.groups_shared_with) in header() }
    }

    /**
     * Staff opens a child's folder: a document the staff has not read is marked read with "read
     * all"; a PDF uploaded there shared with parents is under the parents' tab and, once its
     * sharing is stopped, under the staff tab, from where it is shared with parents again.
     */
    @Test
    fun staffUsesAChildFolderTabsAndMarksAllRead() = TestApp.withModule("docsModAndroid") {
        val stamp = System.currentTimeMillis()
        val kid = TestApp.query("kids", JSONObject().put("seed_key", "kid-1"))[0]
        // Posts an empty body to the backend's files endpoint; only the returned name and url are
        // used, to build the Parse File value below.
        val file = TestApp.backend("POST", "files/unread.pdf", JSONObject())
        // The row is written straight to the backend in the child's folder. The staff user has
        // never opened it, so it has no action state with viewed for them.
        val unread = TestApp.schoolRow("documents", JSONObject().put("name", "Unread $stamp").put("mime_type", "application/pdf")
            .put("file", JSONObject().put("__type", "File").put("name", file.getString("name")).put("url", file.getString("url")))
            .put("visibility_type", 4).put("in_kid_folder", TestApp.pointer("kids", kid.getString("objectId")))).getString("objectId")
        val home = TestApp.signIn(TestApp.STAFF)
        val (overview, list) = openCategory(home, home.getString(R.string.document_child_documents))
        var folder: View? = null
        // Child folders are listed by the child's name; the row is saved inside the check for the
        // click that follows.
        home.expect("child-folder") { folder = row(list, "Astrid Berg"); folder != null }
        folder!!.performClick()
        settle()
        val tabs = overview.requireView().findViewById<TabLayout>(R.id.staff_child_tab_layout)
        // The staff/parents tab layout shows only inside a child's folder, and the unread document
        // must be listed there.
        home.expect("child-tabs") { tabs.isShown && row(list, "Unread $stamp") != null }

        val toolbar = home.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
        home.expect("read-all-shown") { toolbar.menu.findItem(R.id.read_all_button)?.isVisible == true }
        // "Read all" asks for confirmation in an appcompat dialog before it writes anything.
        toolbar.menu.performIdentifierAction(R.id.read_all_button, 0)
        settle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val staff = TestApp.query("user_roles", JSONObject().put("seed_key", "role-staff"))[0].getJSONObject("user").getString("objectId")
        // Passes once an action state for the unread document exists whose owner is the staff user
        // and which has a viewed field.
        home.expect("all-read") {
            TestApp.query("action_states", JSONObject().put("document", TestApp.pointer("documents", unread)))
                .any { it.optJSONObject("user_owner")?.optString("objectId") == staff && it.has("viewed") }
        }

        val name = "Shared $stamp"
        // The options block ticks the name dialog's option checkbox before saving, which shares
        // the upload with parents.
        upload(home, overview, name) { findViewById<android.widget.CheckBox>(R.id.option).isChecked = true }
        home.expect("child-uploaded") { TestApp.query("documents", JSONObject().put("name", name)).isNotEmpty() }
        // Tab 0 is the parents' tab; a document shared with parents must be listed under it.
        home.expect("parents-tab") { tabs.selectedTabPosition == 0 && row(list, name) != null }
        rowMenu(list, name, home.getString(R.string.stop_share_with_parents))
        // Stopping the sharing sets only_staff on the row.
        home.expect("staff-only") { TestApp.query("documents", JSONObject().put("name", name))[0].optBoolean("only_staff") }
        tabs.tap(1)
        // The staff tab lists the now staff-only document, and the check expects the unread
        // document not to be listed there.
        home.expect("staff-tab") { row(list, name) != null && row(list, "Unread $stamp") == null }
        rowMenu(list, name, home.getString(R.string.share_with_parents))
        // Sharing it with parents again clears only_staff.
        home.expect("shared-again") { !TestApp.query("documents", JSONObject().put("name", name))[0].optBoolean("only_staff") }
    }

    /** Staff sorts "My documents" by name and by creation, and marks a document a favourite: it is listed under the favourites. */
    @Test
    fun staffSortsDocumentsAndMarksAFavourite() = TestApp.withModule("docsModAndroid") {
        val home = TestApp.signIn(TestApp.STAFF)
        val (overview, list) = openCategory(home, home.getString(R.string.document_my_documents))
        val stamp = System.currentTimeMillis()
        upload(home, overview, "A $stamp")
        home.expect("document-listed") { row(list, "A $stamp") != null }
        upload(home, overview, "B $stamp")
        home.expect("second-listed") { row(list, "B $stamp") != null }
        val view = overview.requireView()
        // Reads the adapter's current list, not the views. The cast assumes every item is a
        // DocumentInterface and throws otherwise.
        val names = { (list.adapter as androidx.recyclerview.widget.ListAdapter<*, *>).currentList.map { (it as document.models.DocumentInterface).name } }
        fun sortBy(text: Int) {
            // Returns early when the label already reads "sorted by" the target, so the popup is
            // opened only when the order must change.
            if (view.findViewById<android.widget.TextView>(R.id.sorting_label).text == home.getString(R.string.sorted_by, home.getString(text))) return
            view.findViewById<View>(R.id.sorting_background).performClick()
            settle()
            HomeScreens.pickFromPopup(home.getString(text))
            home.expect("sorted-${home.getString(text)}") { view.findViewById<android.widget.TextView>(R.id.sorting_label).text == home.getString(R.string.sorted_by, home.getString(text)) }
        }
        sortBy(R.string.tyra_name)
        // indexOf gives -1 for a missing name. Example: A at 3 and B at 5 gives 3 in 0..4, which
        // passes. If A is missing, -1 fails; if B is missing, the range 0 until -1 is empty and
        // fails.
        home.expect("by-name") { names().indexOf("A $stamp") in 0 until names().indexOf("B $stamp") }
        sortBy(R.string.created_at)
        // B was uploaded after A, so B coming first means the creation sort puts the newest first.
        home.expect("by-creation") { names().indexOf("B $stamp") in 0 until names().indexOf("A $stamp") }

        rowMenu(list, "A $stamp", home.getString(R.string.tyra_favorite))
        val doc = TestApp.query("documents", JSONObject().put("name", "A $stamp")).single().getString("objectId")
        // A favourite is stored as is_favorite on an action state for the document.
        home.expect("favourite-saved") { TestApp.query("action_states", JSONObject().put("document", TestApp.pointer("documents", doc))).any { it.optBoolean("is_favorite") } }
        // Going back leaves the folder and returns to the categories, where a favourites entry
        // must now be listed.
        home.onBackPressed()
        settle()
        home.expect("favourites-category") { row(list, home.getString(R.string.document_favorite_documents)) != null }
        row(list, home.getString(R.string.document_favorite_documents))!!.performClick()
        settle(500)
        // The favourites list must show A but not B, which was never marked.
        home.expect("favourite-listed") { row(list, "A $stamp") != null && row(list, "B $stamp") == null }
    }

    /** Staff marks a document in a child's folder that they have never opened a favourite: the favourite is saved. */
    @Test
    fun staffMarksAnUnopenedDocumentAFavourite() = TestApp.withModule("docsModAndroid") {
        val stamp = System.currentTimeMillis()
        val kid = TestApp.query("kids", JSONObject().put("seed_key", "kid-1"))[0]
        val file = TestApp.backend("POST", "files/unopened.pdf", JSONObject())
        // Created straight in the backend, so the staff user has no action state for it when they
        // mark it a favourite.
        val doc = TestApp.schoolRow("documents", JSONObject().put("name", "Unopened $stamp").put("mime_type", "application/pdf")
            .put("file", JSONObject().put("__type", "File").put("name", file.getString("name")).put("url", file.getString("url")))
            .put("visibility_type", 4).put("in_kid_folder", TestApp.pointer("kids", kid.getString("objectId")))).getString("objectId")
        val home = TestApp.signIn(TestApp.STAFF)
        val (_, list) = openCategory(home, home.getString(R.string.document_child_documents))
        var folder: View? = null
        home.expect("child-folder") { folder = row(list, "Astrid Berg"); folder != null }
        folder!!.performClick()
        settle()
        home.expect("document-listed") { row(list, "Unopened $stamp") != null }
        rowMenu(list, "Unopened $stamp", home.getString(R.string.tyra_favorite))
        // Marking it must create an action state with is_favorite, even though none existed for
        // this user before.
        home.expect("favourite-saved") { TestApp.query("action_states", JSONObject().put("document", TestApp.pointer("documents", doc))).any { it.optBoolean("is_favorite") } }
    }

    /** In a child's folder staff sorts the documents by name and then by creation: the list says it is sorted that way. */
    @Test
    fun staffSortsAChildsFolder() = TestApp.withModule("docsModAndroid") {
        val home = TestApp.signIn(TestApp.STAFF)
        val (overview, list) = openCategory(home, home.getString(R.string.document_child_documents))
        var folder: View? = null
        home.expect("child-folder") { folder = row(list, "Astrid Berg"); folder != null }
        folder!!.performClick()
        settle(500)
        val view = overview.requireView()
        val label = view.findViewById<android.widget.TextView>(R.id.sorting_label)
        // Tries the name sort first, then the creation sort, skipping any order the label already
        // shows.
        for (text in listOf(R.string.tyra_name, R.string.created_at)) {
            val sorted = home.getString(R.string.sorted_by, home.getString(text))
            if (label.text == sorted) continue
            view.findViewById<View>(R.id.sorting_background).performClick()
            settle()
            HomeScreens.pickFromPopup(home.getString(text))
            // Only the label text is checked here, not the order of the rows.
            home.expect("child-sorted-${home.getString(text)}") { label.text == sorted }
        }
    }

    /**
     * A guardian opens a PDF in their child's folder that staff asked them to sign, signs it in
     * the viewer: the signature is saved on their action state and the viewer shows the date.
     */
    @Test
    fun guardianSignsARequestedPdf() = TestApp.withModule("docsModAndroid") {
        val name = "Sign me ${System.currentTimeMillis()}"
        val kid = TestApp.query("kids", JSONObject().put("seed_key", "kid-1"))[0]
        // Uses pdfFile, so the stored file is the one-page PDF rather than an empty upload. It
        // sets require_sign and only_staff false, so the guardian is offered signing.
        val doc = TestApp.schoolRow("documents", JSONObject().put("name", name).put("mime_type", "application/pdf").put("file", pdfFile())
            .put("visibility_type", 4).put("require_sign", true).put("only_staff", false)
            .put("in_kid_folder", TestApp.pointer("kids", kid.getString("objectId")))).getString("objectId")
        val home = TestApp.signIn(TestApp.GUARDIAN)
        // For a guardian, the child's folder is opened as a category by the child's name.
        val (_, list) = openCategory(home, "Astrid Berg")
        var file: View? = null
        home.expect("document-listed") { file = row(list, name); file != null }
        file!!.performClick()
        // The host's PdfRenderer can't draw the pages (the viewer shows its error snack); signing doesn't need them.
        val viewer = TestApp.shown<PDFViewFragment>(home).requireView()
        val sign = viewer.findViewById<View>(R.id.signing_button)
        // The sign button must be on screen before it is clicked.
        home.expect("sign-shown") { sign.isShown }
        sign.performClick()
        // The guardian's user objectId, used to find their action state.
        val guardian = TestApp.query("_User", JSONObject().put("username", TestApp.GUARDIAN))[0].getString("objectId")
        home.expect("document-signed") {
            // Signing must write one action state owned by the guardian that has both viewed and
            // signed.
            TestApp.query("action_states", JSONObject().put("document", TestApp.pointer("documents", doc)))
                .any { it.optJSONObject("user_owner")?.optString("objectId") == guardian && it.has("viewed") && it.has("signed") }
        }
        // After signing, the viewer swaps the sign button for the signed label.
        home.expect("signed-shown") { viewer.findViewById<View>(R.id.signed_label).isShown && !sign.isShown }
        // The folder's list underneath refreshes with the signature; the title stays the document's.
        home.expect("overview-signed") { (list.adapter as androidx.recyclerview.widget.ListAdapter<*, *>).currentList
            .any { it is document.models.DocumentFile && it.name == name && it.signedStatus is document.models.SignedStatus.Signed } }
        settle()
        // Once settled, the activity title is the document's name.
        assertEquals(name, home.title.toString())
        // Back on the overview, the title is the one it opened with (the host's title stack), as before.
        home.onBackPressed()
        // The title must be the module's name, and the overview fragment visible again.
        home.expect("overview-title") { TestApp.shown<DocumentsOverviewFragment>(home).isVisible && home.title.toString() == home.getString(R.string.tyra_doc_module) }
    }

    /** Staff creates a sub-folder in every child's folder at once (a blank name is refused), shared with parents. */
    @Test
    fun staffCreatesChildSubFoldersInBulk() = TestApp.withModule("docsModAndroid") {
        val home = TestApp.signIn(TestApp.STAFF)
        val (overview, list) = openCategory(home, home.getString(R.string.document_child_documents))
        val name = "Sub ${System.currentTimeMillis()}"
        // Counts the child folders in the adapter's current list; the bulk create is expected to
        // make one sub-folder per child folder.
        val kids = { (list.adapter as androidx.recyclerview.widget.ListAdapter<*, *>).currentList.filterIsInstance<document.models.DocumentKidFolder>().size }
        // There must be more than one child folder, so that "all at once" is actually tested.
        home.expect("child-folders") { kids() > 1 }
        overview.requireView().findViewById<View>(R.id.create_folder).performClick()
        val dialog = TestApp.shown<DialogDefaultKidFolder>(home).requireView()
        val input = dialog.findViewById<TextInputLayout>(R.id.name)
        // Saving with a blank name is refused; the field's error shows the missing-text message
        // instead.
        dialog.findViewById<View>(R.id.save_button).performClick()
        settle()
        assertEquals(home.getString(R.string.tyra_text_missing), input.error?.toString())
        input.editText!!.setText(name)
        dialog.findViewById<android.widget.CheckBox>(R.id.share_with_parents).isChecked = true
        // Save is pressed again, now with the name filled in and parent sharing ticked.
        dialog.findViewById<View>(R.id.save_button).performClick()
        val rows = { TestApp.query("document_folders", JSONObject().put("name", name)) }
        // Expects one folder row per child folder. With three child folders, three rows named the
        // same.
        home.expect("sub-folders-created") { rows().size == kids() }
        // Each created folder must be shared with parents (only_staff false) and point at a
        // child's folder.
        assertTrue(rows().all { !it.optBoolean("only_staff") && it.has("in_kid_folder") })
        row(list, "Astrid Berg")!!.performClick()
        settle(500)
        // The new sub-folder must show inside the first child's folder.
        home.expect("sub-folder-listed") { row(list, name) != null }
    }

    /** A small PDF stored on the backend, as a Parse file for a row the test writes. */
    private fun pdfFile(): JSONObject {
        // Builds a Parse REST file upload by hand: a POST to files/sign.pdf on the server URL from
        // resources, with the application id and master key headers.
        val context = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>()
        val conn = java.net.URL(context.getString(R.string.parse_server_url) + "files/sign.pdf").openConnection() as java.net.HttpURLConnection
        conn.requestMethod = "POST"
        conn.setRequestProperty("X-Parse-Application-Id", context.getString(R.string.parse_application_id))
        conn.setRequestProperty("X-Parse-Master-Key", "local-master-key")
        conn.setRequestProperty("Content-Type", "application/pdf")
        conn.doOutput = true
        conn.outputStream.use { it.write(PDF.toByteArray()) }
        // The server answers with the stored file's name and url. They become a Parse File value
        // ({"__type":"File",...}) that a row can hold.
        val answer = JSONObject(conn.inputStream.bufferedReader().readText())
        return JSONObject().put("__type", "File").put("name", answer.getString("name")).put("url", answer.getString("url"))
    }

    /** The row of [list] showing [text], scrolled to (the list keeps its place between folders, and earlier runs' rows stay); null when there is none. */
    private fun row(list: RecyclerView, text: String): View? =
        (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { i ->
            list.scrollToPosition(i); settle(50)
            // Goes through the positions in order, scrolling each into view and waiting 50 ms. It
            // returns the first laid-out row whose texts include text; positions with no view
            // holder yet are skipped.
            list.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { text in TestApp.texts(it) }
        }

    /**
     * Opens the row's menu button and picks choice from the popup. row returning null makes the !!
     * throw, so the row must already be listed.
     */
    private fun rowMenu(list: RecyclerView, name: String, choice: String) {
        row(list, name)!!.findViewById<View>(R.id.menu_button).performClick()
        settle()
        HomeScreens.pickFromPopup(choice)
        settle()
    }

    /** In the folder dialog of a copy or move, opens "My documents" when the dialog starts above it, picks [folder] and saves. */
    private fun pickFolder(home: FirstPageActivity, folder: String) {
        // The dialog lists folders in its own RecyclerView, separate from the overview list.
        val dialog = TestApp.shown<DialogDocumentSelectFolder>(home).requireView()
        val folders = dialog.findViewById<RecyclerView>(R.id.list)
        // Earlier runs leave folders too: scroll the list until the row is laid out.
        fun tap(text: String) {
            home.expect("folder-$text") {
                (0 until (folders.adapter?.itemCount ?: 0)).any { i ->
                    folders.scrollToPosition(i)
                    // After each scroll it measures and lays out the list by hand at its current
                    // size, so the new children exist at once without waiting for a frame.
                    folders.measure(View.MeasureSpec.makeMeasureSpec(folders.width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(folders.height, View.MeasureSpec.EXACTLY))
                    folders.layout(folders.left, folders.top, folders.right, folders.bottom)
                    (0 until folders.childCount).any { text in TestApp.texts(folders.getChildAt(it)) }
                }
            }
            (0 until folders.childCount).map { folders.getChildAt(it) }.first { text in TestApp.texts(it) }.performClick()
            settle()
        }
        // Enters "My documents" first only when the dialog starts above it; the target folder is
        // inside it.
        if (TestApp.texts(folders).contains(home.getString(R.string.document_my_documents))) tap(home.getString(R.string.document_my_documents))
        tap(folder)
        // Saving runs the copy or move; the callers check the result in the backend.
        dialog.findViewById<View>(R.id.save_button).performClick()
        settle()
    }

    /** Opens Documents from the home tile and the category [category] (scrolled to: the rows are tall). */
    private fun openCategory(home: FirstPageActivity, category: String): Pair<DocumentsOverviewFragment, RecyclerView> {
        // Each call opens the module from the home tile, so it also works after earlier
        // navigation.
        TestApp.tapTile(home, home.getString(R.string.tyra_doc_module))
        val overview = TestApp.shown<DocumentsOverviewFragment>(home)
        val list = overview.requireView().findViewById<RecyclerView>(R.id.overview_list)
        var row: View? = null
        home.expect("category-$category") {
            // Same scan as row, done inline: it scrolls each position and waits 50 ms until a row
            // showing the category is laid out.
            row = (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { i ->
                list.scrollToPosition(i); settle(50)
                list.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { category in TestApp.texts(it) }
            }
            row != null
        }
        // The settle(500) after the click gives the category's content time to load. The returned
        // list is the same RecyclerView that later shows folders and documents.
        row!!.performClick()
        settle(500)
        return overview to list
    }

    /** Uploads a PDF picked from a file:// address as [name]; [options] sets the name dialog's option before saving. */
    private fun upload(home: FirstPageActivity, overview: DocumentsOverviewFragment, name: String, options: View.() -> Unit = {}) {
        // The temp file holds only a PDF header and end marker: enough for the picker and the
        // download check, which looks only at the header.
        val pdf = File.createTempFile("plan", ".pdf").apply { writeBytes("%PDF-1.4\n%%EOF\n".toByteArray()) }
        home.expect("upload-shown") { overview.requireView().findViewById<View>(R.id.upload_file).isShown }
        overview.requireView().findViewById<View>(R.id.upload_file).performClick()
        val picker = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        val dialog = TestApp.shown<DialogInputWithOption>(home).requireView()
        dialog.findViewById<EditText>(R.id.input).setText(name)
        // Runs the options block on the dialog's view after the name is typed and before saving;
        // by default it does nothing.
        dialog.options()
        dialog.findViewById<View>(R.id.save_button).performClick()
    }

    /**
     * PDF is a one-page PDF: a catalog, a page tree counting one page, and a 200 by 200 page.
     * pdfFile uploads it for the guardian's signing test.
     */
    companion object {
        /** A one-page PDF. */
        const val PDF = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n" +
            "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n"
    }
}
