/*
 * Opens a document by id from a FirstPageActivity. It loads the document and resolves the user's
 * role at the same time, checks that the document belongs to the role's school, then shows PDFs in
 * an in-app fragment or downloads any other file and hands it to an external app. Progress and
 * errors appear as snackbars or a toast. Opening a non-PDF also marks the matching document notice
 * as read, first on the server and then locally; the list overload does the same for many
 * documents in one batch save.
 */
package document.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.enums.SnackbarType
import com.parse.ParseException
import com.parse.ParseObject

import custom.exception.MissingSchoolException

import document.models.DocumentFile
import document.screens.pdf.PDFViewFragment

import java.util.Date

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch

import kotlin.jvm.JvmStatic

import model.DestType

import milenex.NoticeController

import push.PDestType

import repositories.ActionStateRepository
import repositories.DocumentRepository

import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R

import timber.log.Timber

import user_role.RealmController

import util.ErrorUtils
import util.ParseFileDownloadStatus
import util.ParseResponse
import util.downloadFile
import util.getCurrentUserRole
import util.getCurrentUserRoleOrNull
import util.set
import util.tryOpenFileWithExternalApp

object OpenDocument {
    @JvmStatic
    fun documentFromId(activity: FirstPageActivity, documentId: String, destType: DestType?, fromNotice: Boolean = false) {
        // The work runs in the activity's lifecycleScope, so it is cancelled if the activity is
        // destroyed mid-load.
        activity.lifecycleScope.launch {
            showSnack(activity, activity.getString(R.string.tyra_loading), R.color.green_check_in_color)
            // Both requests start before either is awaited, so the network load and the role
            // lookup overlap; the role result is awaited only on the Success branch.
            val docRequest = async { DocumentRepository().loadDocument(documentId) }
            val userRoleRequest = async {
                var userRole = RealmController.getCurrentUserRoleOrNull(activity, destType)
                // No role for the given destination: retry with a destination covering both target types
                if (userRole == null && destType != null)
                    userRole = RealmController.getCurrentUserRoleOrNull(activity, destType.copy(destination = PDestType.BOTH.value))
                // Falls back to the current role with no destination filter when destType is null
                // or both filtered lookups return null.
                userRole ?: RealmController.getCurrentUserRole(activity)
            }
            val docResponse = docRequest.await()
            when (docResponse) {
                is ParseResponse.Failure -> {
                    showSnack(activity, ErrorUtils.getErrorMsg(activity, docResponse.exception))
                    return@launch
                }
                is ParseResponse.NoData -> {
                    Toast.makeText(activity.applicationContext, activity.getString(R.string.register_error_missing, activity.getString(R.string.tyra_doc_module)), Toast.LENGTH_LONG).show()
                    return@launch
                }
                is ParseResponse.Success -> {
                    val document = docResponse.result
                    val userRole = userRoleRequest.await()
                    // A document from a school other than the role's school gets a generic error
                    // and a logged MissingSchoolException, and no file is generated.
                    if (document.school.objectId != userRole.schoolSubClass.objectId) {
                        showSnack(activity, ErrorUtils.getErrorMsg(activity, null))
                        Timber.e(MissingSchoolException())
                        return@launch
                    }
                    val actionStateRepository = ActionStateRepository()
                    val documentFile = try {
                        // Whether an action state already exists is passed into generate; a thrown
                        // exception yields a specific message only when it is a ParseException,
                        // otherwise getErrorMsg receives null.
                        DocumentFile.generate(document, actionStateRepository.hasActionState(userRole, document), userRole)
                    } catch (e: Exception) {
                        showSnack(activity, ErrorUtils.getErrorMsg(activity, e as? ParseException))
                        Timber.e(e)
                        return@launch
                    }
                    // The PDF branch neither marks the notice read nor sets the action state here.
                    if (documentFile?.mimeType == "application/pdf") {
                        activity.openFragmentFactory(PDFViewFragment.newInstance(userRole, documentFile))
                    } else {
                        // The notice is marked read before the download starts, so it is marked
                        // even if the download or the opening fails.
                        documentOpenedSetNotice(activity, documentId)
                        // last() suspends until the flow's final status; a null documentFile or
                        // file yields null, which fails the check below.
                        val downLoadStatus = documentFile?.file?.downloadFile()?.last()
                        if (downLoadStatus !is ParseFileDownloadStatus.Success) {
                            showSnack(activity, ErrorUtils.getErrorMsg(activity, (downLoadStatus as? ParseFileDownloadStatus.Failure)?.error))
                            return@launch
                        }
                        // Here downLoadStatus is smart-cast to Success. The action state is
                        // recorded only when an external app accepted the file.
                        if (downLoadStatus.file.tryOpenFileWithExternalApp(activity, documentFile!!.mimeType)) {
                            actionStateRepository.setActionState(userRole, document)
                        } else {
                            showSnack(activity, activity.getString(R.string.error_opening_unsupported_file_type))
                        }
                    }
                }
            }
        }
    }

    /**
     * The background defaults to red for errors; the loading message passes green instead.
     */
    private fun showSnack(activity: Activity, error: String, backGroundColorRes: Int = R.color.red_check_out_picker_color) {
        val context = activity as Context
        Snackbar.with(context)
                .text(error)
                .textColor(Color.WHITE)
                .color(ContextCompat.getColor(context, backGroundColorRes))
                .type(SnackbarType.MULTI_LINE)
                .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                .show(activity)
    }

    fun documentOpenedSetNotice(context: Context, documentId: String) {
        val noticeController = NoticeController.getDefaultController(context)
        // Returns silently when no notice exists for this document.
        val notice = noticeController.getDocumentNotice(documentId) ?: return
        //We don't overwrite previous set at read dates since it might have actually been read before.
        if (notice.readAt == null) {
            val parseObject = ParseObject.createWithoutData("notifications", notice.objectId)
            parseObject.set("readAt", Date())
            parseObject.saveInBackground {
                if (it != null) {
                    Timber.e(it)
                } else {
                    // The local notice is marked read only after the server save succeeds; on
                    // failure the error is just logged and the local copy stays unread.
                    noticeController.setNoticesRead(arrayListOf(notice.objectId))
                }
            }
        }
    }

    fun documentOpenedSetNotice(context: Context, documentIds: List<String>) {
        val noticeController = NoticeController.getDefaultController(context)
        // toSet collapses duplicate ids, and notices that already have a readAt date are dropped.
        val notices = noticeController.getDocumentNotice(documentIds.toSet()).filter { it.readAt == null }
        if (notices.isNotEmpty()) {
            // One timestamp is shared by every notice in the batch.
            val readAt = Date()
            val parseObjects = notices.map { ParseObject.createWithoutData("notifications", it.objectId) }
                    .onEach { it.set("readAt", readAt) }
            // All objects are saved in one batch call; on error none of them is marked read
            // locally.
            ParseObject.saveAllInBackground(parseObjects.filterNotNull()) {
                if (it != null) {
                    Timber.e(it)
                } else {
                    noticeController.setNoticesRead(ArrayList(notices.map { notice -> notice.objectId }))
                }
            }
        }
    }
}
