/*
 * Waits for a server-side file job and then downloads its file for the print dialog. loadData
 * polls the job through the repository and turns each poll result into a dialog state of Waiting,
 * TimeOut or Error. When the last poll reports a finished job with a file, it downloads that file,
 * sends progress through a channel, and finally sends the file and its name on openFileAndDismiss.
 * userCancel needs loadData to have run first, because it cancels the job that loadData stores.
 */
package settings.screens.downloadcenter

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.time.Duration
import java.time.LocalDateTime
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.FileJob
import model.FileJob.STATUS
import settings.screens.downloadcenter.DialogWaitForPrint.WaitForPrintStatus
import util.ParseFileDownloadStatus.Failure
import util.ParseFileDownloadStatus.Progress
import util.ParseFileDownloadStatus.Success
import util.ParseResponse
import util.downloadFile

class DialogWaitForPrintViewModel(application: Application) : AndroidViewModel(application) {
  val snackbar: SnackBarLiveData = SnackBarLiveData(application)
  /**
   * Passing this limit only changes the state to TimeOut; polling and the later download still go
   * on.
   */
  private val maxWaitTime = Duration.ofSeconds(20)
  private val repo: FileJobRepository = FileJobRepository()
  private lateinit var loadDataJob: Job

  /**
   * Rendezvous channel, so each send suspends until a collector takes the value; with
   * receiveAsFlow each value reaches one collector only.
   */
  private val _progress = Channel<Int>()
  val progress: Flow<Int>
    get() = _progress.receiveAsFlow()

  private val _openFile = Channel<Pair<File, String>>()
  val openFileAndDismiss: Flow<Pair<File, String>>
    get() = _openFile.receiveAsFlow()

  private val _state = MutableStateFlow(WaitForPrintStatus.Waiting)
  val state: StateFlow<WaitForPrintStatus>
    get() = _state.asStateFlow()

  fun loadData(fileJobId: String) {
    loadDataJob = viewModelScope.launch {
      val startTime = LocalDateTime.now()
      // last() suspends until polling finishes and returns the final result, while onEach updates
      // the state for every result on the way.
      val response = repo.pollFileJobUntilStatus(fileJobId).onEach { handleStatusUpdate(it, startTime) }.last()
      // Throws if userCancel cancelled the job, so no later step can overwrite the UserExit state.
      ensureActive()
      if (response !is ParseResponse.Success) {
        _state.value = WaitForPrintStatus.Error
        return@launch
      }
      val job = response.result
      ensureActive()
      // Only COMPLETE or OPENED with a file leads to a download; for example, a final QUEUED
      // result ends in Error.
      if ((job.status == STATUS.COMPLETE || job.status == STATUS.OPENED) && job.file != null) {
        ensureActive()
        // Each Progress send waits for the UI to collect it, so a slow collector also slows this
        // loop.
        val status = job.file!!.downloadFile().onEach { if (it is Progress) _progress.send(it.progress) }.last()
        ensureActive()
        if (status is Failure) {
          _state.value = WaitForPrintStatus.Error
          return@launch
        }
        // A final status that is neither Failure nor Success leaves the state as it was.
        if (status is Success) {
          ensureActive()
          // Falls back to "document.pdf" when the job has no name.
          _openFile.send(status.file to (job.name ?: "document.pdf"))
        }
      } else {
        _state.value = WaitForPrintStatus.Error
      }
    }
  }

  // Switches to TimeOut once a still pending job has been polled for longer than maxWaitTime.
  private fun handleStatusUpdate(response: ParseResponse<FileJob>, startTime: LocalDateTime) {
    // Non-success responses are skipped here; loadData handles the final one.
    if (response is ParseResponse.Success) {
      when (response.result.status) {
        STATUS.ERROR, STATUS.UNKNOWN -> _state.value = WaitForPrintStatus.Error
        STATUS.QUEUED,
        STATUS.IN_PROGRESS,
        STATUS.COMPLETE,
        STATUS.OPENED ->
          if (Duration.between(startTime, LocalDateTime.now()) > maxWaitTime) {
            _state.value = WaitForPrintStatus.TimeOut
          } else _state.value = WaitForPrintStatus.Waiting
      }

    }
  }

  /**
   * Calling this before loadData throws, because loadDataJob is lateinit.
   */
  fun userCancel(fileJobId: String) {
    // Must run before the state becomes UserExit, since askForPush checks the current state.
    askForPush(fileJobId)
    loadDataJob.cancel()
    _state.value = WaitForPrintStatus.UserExit
  }

  fun askForPush(id: String) {
    if (_state.value == WaitForPrintStatus.TimeOut || _state.value == WaitForPrintStatus.Waiting) {
      // GlobalScope keeps the request alive after viewModelScope is cancelled.
      GlobalScope.launch { repo.askForPush(id) }
    }
  }
}
