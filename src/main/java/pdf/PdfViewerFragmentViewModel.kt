/*
 * Downloads a PDF into a cached file and hands it to the fragment through a single-event LiveData,
 * and it also opens a local file in an external viewer. downloadPDF runs in viewModelScope, so it
 * ends when the view model is cleared. A failed download is only logged, and no event is posted.
 */
package pdf

import android.content.Context
import android.content.Intent

import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app_controller.AppController

import com.parse.ParseUser

import java.io.File

import kotlinx.coroutines.launch

import model.User

import galrotro.SingleLiveEventKotlin

import timber.log.Timber

import util.DownloadUtil
import util.Seconds

class PdfViewerFragmentViewModel(context: Context) : ViewModel() {

  val pdfDone = SingleLiveEventKotlin<File>()
  private val downloadUtil = DownloadUtil(context)
  val mContext = context

  fun downloadPDF(url: String) {
    viewModelScope.launch {
      try {
        val document = downloadUtil.createCachedPDF(url)
        pdfDone.postValue(document)
      } catch (ex: Exception) {
        Timber.e(ex)
      }

    }
  }

  fun exportPdf(file: File) {
    // The file is shared as a content URI from the app's package-named fileprovider authority,
    // with read permission granted to the app the user picks.
    val uri = FileProvider.getUriForFile(
      mContext,
      mContext.packageName + ".fileprovider",
      file
    )
    val target = Intent()
    target.action = Intent.ACTION_VIEW
    target.setDataAndType(uri, "application/pdf")
    target.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    val intent = Intent.createChooser(target, file.name)

    val currentUser = ParseUser.getCurrentUser() as User
    // Multi-user accounts call AppController.stopRunning with ten seconds before leaving for the
    // external viewer.
    if(currentUser.isMultiUser) {
      AppController.stopRunning(Seconds.TenSeconds)
    }

    mContext.startActivity(intent)
  }


}
