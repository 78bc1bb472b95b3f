/*
 * Starts a download of a media file from a URL and reports failures to the UI. Each call launches
 * its own coroutine on the main dispatcher in GlobalScope, so it runs apart from this view model's
 * lifecycle. Errors are caught, passed to the snackbar LiveData and logged.
 */
package documentation

import android.content.Context
import android.os.Build
import androidx.lifecycle.ViewModel
import com.parse.ParseException
import enums.FileType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import se.weltalor.android.tyra.R
import timber.log.Timber
import util.DownloadUtil
import util.generateRandomUUID

class ImageViewerDialogViewModel(val context: Context) : ViewModel() {

    private val downloadUtil = DownloadUtil(context)
    val snackbar = SnackBarLiveData(context)

    fun downloadMediaFile(
        url: String,
        fileType: FileType,
        action: Action,
        notificationName: String?
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Each download gets a fresh random UUID, and the flag is true only on API 29 (Q)
                // and above.
                downloadUtil.download(
                    url,
                    generateRandomUUID(),
                    fileType,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q,
                    when(action) {
                        // Only PORT uses the caller's notificationName, falling back to the module
                        // string when it is null.
                        Action.PORT -> notificationName ?: context.getString(R.string.tyra_port_module)
                        Action.SKA -> context.getString(R.string.tyra_ska_module)
                        else -> context.getString(R.string.tyra_blogg_module)
                    }
                )
            } catch (e: Exception) {
                // `as?` yields null for any exception that is not a ParseException.
                snackbar.showError(e as? ParseException)
                Timber.e(e)
            }
        }
    }
}
