package settings.screens.downloadcenter

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.parse.ParseException
import com.parse.ParseUser
import java.time.LocalDateTime
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.FileJob
import model.FileJob.STATUS
import model.User
import milenex.NoticeController
import milenex.origins.DownloadCenterOrigin
import milenex.setNoticeRead
import object_version.ObjectVersionLiveData
import object_version.ObjectVersionUtil
import util.ParseFileDownloadStatus
import util.ParseFileDownloadStatus.Failure
import util.ParseFileDownloadStatus.Progress
import util.ParseFileDownloadStatus.Success
import util.downloadFile
import util.handleParseExceptionsOrEmpty

class DownloadCenterViewModel(application: Application): AndroidViewModel(application) {

    val snackbar = SnackBarLiveData(application)
    val objectVersion = ObjectVersionLiveData()

    private val _repo = FileJobRepository()
    private val _user = MutableSharedFlow<User>(replay = 1)
    private val _downloadStatus = MutableSharedFlow<Map<FileJob, FileBucketStatus>>(replay = 1)
    val status = _downloadStatus.asSharedFlow()

    private val _openFile = Channel<Triple<FileJob, FileBucketStatus, FileJobAdapter.Action>>()
    val openFile get() = _openFile.receiveAsFlow()

    private val context: Context get() = getApplication<Application>().applicationContext

    /**
     * Each user emission reloads the files. Each result also prunes expired entries and marks
     * unread download-center notices read.
     */
    val files = ObjectVersionUtil.hasValidVersioning(
        _user.map { _repo.getUsersFiles(it) }.handleParseExceptionsOrEmpty(snackbar), objectVersion)
        .onEach { clearTTLFileBuckets() }
        .onEach { updateNotices(fromNotice = false) }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * The default needs a current ParseUser of type User; otherwise the cast throws.
     */
    fun loadUser(user: User = ParseUser.getCurrentUser() as User) {
        viewModelScope.launch {
            val current = _user.replayCache.firstOrNull()

            // Prevent replaying a cache of the users files if the user changes.
            // If the user is the same, then it doesn't matter.
            if(current != user) {
                _downloadStatus.emit(emptyMap())
            }

            _user.emit(user)
            validateFiles()
        }
    }

    /**
     * Validate that the files tracked in the download status still exist on the device.
     */
    private suspend fun validateFiles() {
        // One missing file clears the whole map, not just that entry.
        val status = _downloadStatus.first().values
        for(fileJob in status) {
            val file = DocumentFile.fromSingleUri(context, fileJob.destFile)
            if(file == null || !file.exists()) {
                // File doesn't exist on device. Clear the status flow.
                _downloadStatus.emit(emptyMap())
                return
            }
        }
    }

    /**
     * The Uri isn't necessary when updating status with a status.
     * If it has already been added to the queue, it probably already has the Uri
     * and if it is the first time adding it, its not possible to have one yet.
     */
    fun downloadFile(fileBucket: FileJob, uri: Uri? = null, action: FileJobAdapter.Action) {
        viewModelScope.launch {
            val file = fileBucket.file
            // Without a ParseFile there is nothing to download. This failure is recorded only if
            // the job is already tracked.
            if(file == null) {
                updateStatus(fileBucket, Failure(ParseException(ParseException.OBJECT_NOT_FOUND, "Object not found")))
                return@launch
            }

            // Passing the Uri here is what creates the entry; later progress updates only change
            // an existing one.
            updateStatus(fileBucket, Progress(0), uri)
            val downloadStatus = file.downloadFile().onEach {
                // Success is left out here because it is handled after the flow completes, once a
                // shareable Uri exists.
                if(it !is Success) { updateStatus(fileBucket, it) }
            }.last()
            if(downloadStatus is Success) {
                var downloadUri: Uri? = null
                try {
                    downloadUri = FileProvider.getUriForFile(
                        context, "${context.packageName}.fileprovider", downloadStatus.file)
                    // The default Channel has no buffer, so this suspends until a collector of
                    // openFile receives it. The updates below wait until then.
                    _openFile.send(
                        Triple(fileBucket, FileBucketStatus(fileBucket, STATUS.COMPLETE, downloadStatus, downloadUri), action)
                    )
                    updateStatus(fileBucket, Progress(100), downloadUri)
                } catch (e: Exception) {
                    updateStatus(fileBucket, Failure(ParseException(ParseException.OTHER_CAUSE, "")))
                    return@launch
                }
                updateFileBucketStatusToOpened(fileBucket)
                updateStatus(fileBucket, downloadStatus)
            } else { updateStatus(fileBucket, downloadStatus) }
        }
    }

    fun updateStatus(fileBucket: FileJob, status: ParseFileDownloadStatus?, destFile: Uri? = null) = viewModelScope.launch {
        // Suspends until some map has been emitted. loadUser emits the first one, because an empty
        // replay cache never equals the incoming user.
        val map = _downloadStatus.first()
        val fileBucketStatus = map[fileBucket]

        // A job becomes tracked only when it has no entry yet and both a status and a destination
        // Uri are given. A status without a Uri for an untracked job is dropped, and a null status
        // removes an existing entry.
        if(fileBucketStatus == null && status != null && destFile != null) {
            val newMap = map.toMutableMap()
            newMap[fileBucket] = FileBucketStatus(fileBucket, fileBucket.status, status, destFile)
            _downloadStatus.emit(newMap.toMap())
        } else if(fileBucketStatus != null && status == null) {
            val newMap = map.toMutableMap()
            newMap.remove(fileBucket)
            _downloadStatus.emit(newMap.toMap())
        } else if(fileBucketStatus != null && status != null) {
            val newMap = map.toMutableMap()
            // Existing entries keep their original Uri; only the download status is replaced, so a
            // destFile passed here is ignored.
            newMap[fileBucket] = fileBucketStatus.copy(downloadStatus = status)
            _downloadStatus.emit(newMap.toMap())
        }
    }

    /**
     * Only remove the file bucket if it has expired and remove it from the
     * in-memory downloaded files queue. Note, this does not delete downloaded files.
     */
    private fun clearTTLFileBuckets() {
        viewModelScope.launch {
            val map = _downloadStatus.first()
            val now = LocalDateTime.now()
            val newMap = mutableMapOf<FileJob, FileBucketStatus>()

            // Keeps an entry only while its timeToLive is after now. For example, a timeToLive of
            // 10:00 checked at 10:05 drops the entry.
            map.forEach { (key, value) ->
                if(key.timeToLive > now) {
                    newMap[key] = value
                }
            }

            _downloadStatus.emit(newMap)
        }
    }

    fun updateFileBucketStatusToOpened(file: FileJob) {
        viewModelScope.launch { _repo.setOpenedStatus(file) }
    }

    /**
     * Relies on re-issuing a previous value of a query and should
     * be used when there is a change to a file that should
     * trigger it to update, such as setting the status to opened.
     */
    fun refresh() {
        viewModelScope.launch {
            _user.replayCache.firstOrNull()?.let {
                // MutableSharedFlow re-delivers equal values, so emitting the same user runs the
                // repository query again.
                _user.emit(it)
            }
        }
    }

    private fun updateNotices(fromNotice: Boolean) = viewModelScope.launch {
        val controller = NoticeController.getDefaultController(getApplication<Application>())
        // Polls every 100 ms until both fetches finish, so the notice list below is complete.
        while(controller.isFetchingPush || controller.isFetching)  {
            delay(100)
        }


        val unreadNotices = controller.notices.filter { it.origin is DownloadCenterOrigin && it.readAt == null }
        if(unreadNotices.isNotEmpty()) {
            getApplication<Application>().setNoticeRead(fromNotice, false, unreadNotices.map { it.objectId })
        }
    }

    /**
     * fileJobStatus defaults to the job's status at the time this object is built.
     */
    data class FileBucketStatus(
        val fileJob: FileJob,
        val fileJobStatus: STATUS = fileJob.status,
        val downloadStatus: ParseFileDownloadStatus,
        val destFile: Uri
    )
}
