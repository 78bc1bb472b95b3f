/*
 * Copies a local file into a content Uri chosen by the user, then confirms the save with a green
 * snackbar.
 */
package document.screens.overview

import android.net.Uri
import java.io.File
import se.weltalor.android.tyra.R
import util.SnackColor

class SaveFileTask(
    private val file: File,
    private val fragment: DocumentsOverviewFragment,
    private val uri: Uri,
) {

    fun run() {
        file.inputStream().use { input ->
            fragment.requireContext().contentResolver.openOutputStream(uri)?.use { outputStream ->
                input.copyTo(outputStream)
                outputStream.flush()
            }
            // deleteOnExit only schedules removal for when the process exits, so the local file
            // stays on disk until then.
            file.deleteOnExit()
        }
        fragment.vm.snackBarLiveData.showSnack(SnackColor.Green, R.string.admin_saved)
    }
}
