package document.screens.pdf

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.parse.ParseException
import document.models.DocumentFile
import document.models.SignedStatus
import document.util.DocumentTreeHandler
import document.util.OpenDocument
import java.io.File
import java.time.LocalDateTime
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.DestType
import model.UserRole
import object_version.ObjectVersionLiveData
import object_version.ObjectVersionUtil
import timber.log.Timber
import user_role.RealmController
import util.ParseFileDownloadStatus
import util.downloadFile
import util.getCurrentUserRole
import util.toLocalDateTime

/**
 * Exposes the PDF screen's state as flows built from one document and the viewer's role. Either a
 * ready file or a documentId must be passed, otherwise init only shows an error.
 */
class PDFViewViewModel(
    context: Context,
    val snackBarLiveData: SnackBarLiveData,
    val objectVersion: ObjectVersionLiveData,
    passedUserRole: UserRole?,
    destType: DestType?,
    childId: String?,
    file: DocumentFile?,
    documentId: String?
) : ViewModel() {

    /**
     * The role is resolved once: a passed role is fetched if needed, otherwise it is looked up
     * from destType and childId. Eagerly sharing with replay 1 lets every later collector reuse
     * that single result.
     */
    val userRole: SharedFlow<UserRole> = flow<UserRole> {
        if (passedUserRole != null) emit(passedUserRole.fetchIfNeeded())
        else emit(RealmController.getCurrentUserRole(context, destType, childId))
    }.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    /**
     * The handler depends on the role, so init and signDocument wait for it with first().
     */
    private val treeHandler = userRole.map { DocumentTreeHandler[context, it] }
        .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    /**
     * Replay 1 gives late collectors, such as signedAt and signDocument, the latest document
     * version.
     */
    val documentFile =
        MutableSharedFlow<DocumentFile>(replay = 1)

    /**
     * Nothing is replayed and at most one pending value is kept, so tryEmit during a download
     * never suspends; null means no download is running.
     */
    val pdfProgress = MutableSharedFlow<Int?>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val docsWithVersioning = ObjectVersionUtil.hasValidVersioningSingle(
        documentFile,
        objectVersion
    )

    /**
     * Repeated document emissions that carry the same file do not trigger another download.
     */
    private val docVersionsWithFile = docsWithVersioning.map { it.file }.distinctUntilChanged()

    /**
     * WhileSubscribed starts downloading only while the screen collects this flow, and replay
     * keeps the last file.
     */
    val pdfDocument: SharedFlow<File> = flow {
        // Files are downloaded one after another; last() waits for each download to finish, so
        // only its final status counts.
        docVersionsWithFile.collect { file ->
            // download the file, publishing progress updates while it runs
            val latestValue =
                file.downloadFile()
                    .onEach {
                        if (it is ParseFileDownloadStatus.Progress)
                            pdfProgress.tryEmit(it.progress)
                    }
                    .last()

            // Any final status other than Success or Failure shows a generic error, and no file is
            // emitted.
            when (latestValue) {
                is ParseFileDownloadStatus.Success -> emit(latestValue.file)
                is ParseFileDownloadStatus.Failure -> snackBarLiveData.showError(latestValue.error)
                else -> snackBarLiveData.showError()
            }

            // reset the progress once the download has finished
            pdfProgress.emit(null)
        }
    }.shareIn(viewModelScope, SharingStarted.WhileSubscribed(), replay = 1)

    val showSigning = documentFile.map {
        it.signedStatus == SignedStatus.Required
    }.conflate()

    /**
     * Only a Signed status yields a date, converted with the timezone of the role's school; every
     * other status gives null.
     */
    val signedAt: Flow<LocalDateTime?> = combine(userRole, documentFile) { role, file ->
        (file.signedStatus as? SignedStatus.Signed)?.date?.toLocalDateTime(
            role.schoolSubClass.timezone
        )
    }

    val showOverview = userRole.map { it.isStaff }

    /**
     * Emits a new pair whenever either the staff flag or the signing flag changes.
     */
    val show = showOverview.combine(showSigning, ::Pair)

    init {
        viewModelScope.launch {
            try {
                val fileHandler = treeHandler.first()

                // A passed file is used as is; otherwise documentId loads it, and if both are null
                // the coroutine stops after showing an error.
                val documentFileInit = file ?: fileHandler.loadDocumentFile(
                    documentId ?: return@launch snackBarLiveData.showError()
                )

                documentFile.emit(documentFileInit)

                // Updated versions delivered by the handler are republished, so downstream flows
                // follow them.
                fileHandler.readDocumentFile(documentFileInit) {
                    documentFile.emit(it)
                }

                // When no documentId was passed, the loaded file's objectId identifies the notice.
                OpenDocument.documentOpenedSetNotice(
                    context, documentId ?: documentFileInit.objectId
                )
            } catch (e: ParseException) {
                snackBarLiveData.showError(e)
            } catch (e: Exception) {
                snackBarLiveData.showError()
            }
        }
    }

    fun signDocument() {
        viewModelScope.launch {
            try {
                // Signing waits until some emitted version has a non-null actionState; only
                // ParseException is caught here.
                documentFile.first()
                    .let {
                        // wait for a file with an action state before signing
                        if (it.actionState != null) it
                        else documentFile.first { file -> file.actionState != null }
                    }.let { file ->
                        treeHandler.first().signDocumentFile(file) {
                            documentFile.emit(it)
                        }
                    }
            } catch (e: ParseException) {
                snackBarLiveData.showError(e)
                Timber.e(e, "signDocumentFailed")
            }
        }
    }
}
