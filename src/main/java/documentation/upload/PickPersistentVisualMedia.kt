/*
 * Builds an ACTION_OPEN_DOCUMENT intent that picks one openable image or video, and reads the
 * picked uri back from the result. The activity result API calls createIntent when the contract is
 * launched and parseResult when the picker returns.
 */
package documentation.upload

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContract

/**
 * Picks one image or video through the document picker, whose result uri can be kept readable
 * with takePersistableUriPermission. A cancelled pick gives null.
 */
class PickPersistentVisualMedia : ActivityResultContract<PickVisualMediaRequest, Uri?>() {

    override fun createIntent(context: Context, input: PickVisualMediaRequest): Intent =
        Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            val mimeType = PickDynamicMultipleVisualMedia.getVisualMimeType(input.mediaType)
            // A single mime type for the requested media type is used as it is. When none is
            // found, the type is left open and EXTRA_MIME_TYPES limits the picker to images and
            // videos.
            if (mimeType != null) {
                type = mimeType
            } else {
                type = "*/*"
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
            }
            // Asks for read access that can be made persistent on the returned uri.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        }

    /**
     * Any result code other than RESULT_OK gives null, and so does an OK result with no intent or
     * no data.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        if (resultCode == Activity.RESULT_OK) intent?.data else null
}
