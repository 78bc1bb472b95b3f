/*
 * Activity extensions that show a dialog after a successful export and that open the print-wait
 * dialog for a file job.
 */
package settings.screens.downloadcenter

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R

fun AppCompatActivity.showDownloadCenterDialog(
    message: CharSequence = buildString {
      append(getString(R.string.tyra_export_pdf_success))
      append('\n')
      append('\n')
      append(getString(R.string.download_push_content_go_to_download_center))
    }
): AlertDialog = MaterialAlertDialogBuilder(this, R.style.DeviceDialogTheme)
    .setMessage(message)
    .setPositiveButton(R.string.tyra_ok) { di, _ -> di.dismiss() }
    .setNeutralButton(R.string.tyra_download_center) { di, _ ->
      (this@showDownloadCenterDialog as? FirstPageActivity)?.openFragmentFactory(DownloadCenterFragment.Factory)
      di.dismiss()
    }
    .show()

fun AppCompatActivity.showPrintDialog(objectId: String) {
  // Shown under the tag "WaitForPrintDialog" in the activity's fragment manager.
  DialogWaitForPrint.newInstance(objectId).show(supportFragmentManager, "WaitForPrintDialog")
}
