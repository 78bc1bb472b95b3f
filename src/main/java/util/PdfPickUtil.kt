package util

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import timber.log.Timber

/**
 * Request code the PDF picker result comes back with (the SKA card screens check 345).
 */
const val PICK_PDF_REQUEST_CODE = 345

/**
 * Opens the system picker for one PDF; the result arrives in onActivityResult with request code 345.
 */
fun Fragment.findPdf() {
    val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
        type = "application/pdf"
        addCategory(Intent.CATEGORY_OPENABLE)
    }
    @Suppress("DEPRECATION")
    startActivityForResult(intent, PICK_PDF_REQUEST_CODE)
}

/**
 * Reads the picked PDF and hands back its bytes and display name. On failure the bytes are null;
 * the error text is null too, so the caller shows its generic message.
 */
fun Uri?.addPdfToCard(context: Context?, callback: (bytes: ByteArray?, name: String?, errorMessage: String?) -> Unit) {
    if (this == null || context == null) {
        callback(null, null, null)
        return
    }
    try {
        val bytes = context.contentResolver.openInputStream(this)?.use { it.readBytes() }
        val name = getFileNameAndSize(context)?.first ?: lastPathSegment
        callback(bytes, name, null)
    } catch (e: Exception) {
        Timber.e(e)
        callback(null, null, null)
    }
}
