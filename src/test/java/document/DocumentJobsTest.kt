package document

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import contact.expect
import contact.settle
import home.HomeScreens
import document.dialog.move.DialogDocumentSelectFolder
import document.dialog.name.DialogInputWithOption
import document.screens.overview.DocumentsOverviewFragment
import java.io.File
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class DocumentJobsTest {

    /** Staff opens Documents from the home tile, "My documents", and uploads a PDF picked from a file:// address. */
    @Test
    fun staffUploadsAPdf() = TestApp.withModule("docsModAndroid") {
        val home = TestApp.signIn(TestApp.STAFF)
        val (overview, list) = openMyFolder(home)
        val name = "Plan ${System.currentTimeMillis()}"
        upload(home, overview, name)
        home.expect("document-uploaded") { TestApp.query("documents", JSONObject().put("name", name)).isNotEmpty() }
        home.expect("document-listed") { TestApp.texts(list).contains(name) }
    }

    /** Staff renames an uploaded document through its row menu. */
    @Test
    fun staffRenamesADocument() = TestApp.withModule("docsModAndroid") {
        val home = TestApp.signIn(TestApp.STAFF)
        val (overview, list) = openMyFolder(home)
        val name = "Menu ${System.currentTimeMillis()}"
        upload(home, overview, name)
        home.expect("document-listed") { TestApp.texts(list).contains(name) }
        rowMenu(list, name, home.getString(R.string.document_item_menu_rename))
        val dialog = TestApp.shown<DialogInputWithOption>(home).requireView()
        dialog.findViewById<EditText>(R.id.input).setText("$name renamed")
        dialog.findViewById<View>(R.id.save_button).performClick()
        home.expect("document-renamed") { TestApp.query("documents", JSONObject().put("name", "$name renamed")).isNotEmpty() }
        home.expect("rename-listed") { TestApp.texts(list).contains("$name renamed") }
    }

    /** Staff creates a folder in "My documents" and moves an uploaded document into it. */
    @Test
    fun staffMovesADocumentIntoANewFolder() = TestApp.withModule("docsModAndroid") {
        val home = TestApp.signIn(TestApp.STAFF)
        val (overview, list) = openMyFolder(home)
        val stamp = System.currentTimeMillis()
        overview.requireView().findViewById<View>(R.id.create_folder).performClick()
        TestApp.shown<DialogInputWithOption>(home).requireView().apply {
            findViewById<EditText>(R.id.input).setText("Folder $stamp")
            findViewById<View>(R.id.save_button).performClick()
        }
        home.expect("folder-created") { TestApp.query("document_folders", JSONObject().put("name", "Folder $stamp")).isNotEmpty() }
        val folder = TestApp.query("document_folders", JSONObject().put("name", "Folder $stamp"))[0].getString("objectId")
        upload(home, overview, "Moved $stamp")
        home.expect("document-listed") { TestApp.texts(list).contains("Moved $stamp") && TestApp.texts(list).contains("Folder $stamp") }
        rowMenu(list, "Moved $stamp", home.getString(R.string.tyra_move))
        val dialog = TestApp.shown<DialogDocumentSelectFolder>(home).requireView()
        val folders = dialog.findViewById<RecyclerView>(R.id.list)
        // Earlier runs leave folders too: scroll the list until the row is laid out.
        fun tap(text: String) {
            home.expect("move-$text") {
                (0 until (folders.adapter?.itemCount ?: 0)).any { i ->
                    folders.scrollToPosition(i)
                    folders.measure(View.MeasureSpec.makeMeasureSpec(folders.width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(folders.height, View.MeasureSpec.EXACTLY))
                    folders.layout(folders.left, folders.top, folders.right, folders.bottom)
                    (0 until folders.childCount).any { text in TestApp.texts(folders.getChildAt(it)) }
                }
            }
            (0 until folders.childCount).map { folders.getChildAt(it) }.first { text in TestApp.texts(it) }.performClick()
            settle()
        }
        if (TestApp.texts(folders).contains(home.getString(R.string.document_my_documents))) tap(home.getString(R.string.document_my_documents))
        tap("Folder $stamp")
        dialog.findViewById<View>(R.id.save_button).performClick()
        home.expect("document-moved") {
            TestApp.query("documents", JSONObject().put("name", "Moved $stamp")).single().optJSONObject("in_folder")?.optString("objectId") == folder
        }
    }

    /** Staff requests a signature on an uploaded PDF through its row menu, and cancels it again. */
    @Test
    fun staffRequestsAndCancelsASignature() = TestApp.withModule("docsModAndroid") {
        val home = TestApp.signIn(TestApp.STAFF)
        val (overview, list) = openMyFolder(home)
        val name = "Sign ${System.currentTimeMillis()}"
        upload(home, overview, name)
        home.expect("document-listed") { TestApp.texts(list).contains(name) }
        val requireSign = { TestApp.query("documents", JSONObject().put("name", name)).single().optBoolean("require_sign") }
        rowMenu(list, name, home.getString(R.string.document_request_signature))
        home.expect("signature-requested") { requireSign() }
        rowMenu(list, name, home.getString(R.string.document_cancel_signature))
        home.expect("signature-cancelled") { !requireSign() }
    }

    private fun rowMenu(list: RecyclerView, name: String, choice: String) {
        (0 until list.childCount).map { list.getChildAt(it) }.first { name in TestApp.texts(it) }
            .findViewById<View>(R.id.menu_button).performClick()
        settle()
        HomeScreens.pickFromPopup(choice)
        settle()
    }

    private fun openMyFolder(home: FirstPageActivity): Pair<DocumentsOverviewFragment, RecyclerView> {
        TestApp.tapTile(home, home.getString(R.string.tyra_doc_module))
        val overview = TestApp.shown<DocumentsOverviewFragment>(home)
        val list = overview.requireView().findViewById<RecyclerView>(R.id.overview_list)
        home.expect("document-categories") { list.childCount > 0 }
        TestApp.screenshot(home, "documents")
        val staff = home.getString(R.string.document_my_documents)
        home.expect("my-category") { TestApp.texts(list).contains(staff) }
        (0 until list.childCount).map { list.getChildAt(it) }.first { TestApp.texts(it).contains(staff) }.performClick()
        settle(500)
        home.expect("upload-shown") { overview.requireView().findViewById<View>(R.id.upload_file).isShown }
        return overview to list
    }

    private fun upload(home: FirstPageActivity, overview: DocumentsOverviewFragment, name: String) {
        val pdf = File.createTempFile("plan", ".pdf").apply { writeBytes("%PDF-1.4\n%%EOF\n".toByteArray()) }
        overview.requireView().findViewById<View>(R.id.upload_file).performClick()
        val picker = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        val dialog = TestApp.shown<DialogInputWithOption>(home).requireView()
        dialog.findViewById<EditText>(R.id.input).setText(name)
        dialog.findViewById<View>(R.id.save_button).performClick()
    }
}
