/*
 * Builds the intent for picking several images or videos and reads the chosen URIs back. The
 * Boolean in the input forces the system document picker; otherwise the photo picker intent is
 * tried, and the document picker is the fallback if building it throws. Both paths ask for read
 * permission on the returned URIs, and parseResult gathers them from the result's data and clip
 * data.
 */
package documentation.upload

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import kotlin.NoWhenBranchMatchedException

class PickDynamicMultipleVisualMedia(private val remainingNumbers: () -> Int): ActivityResultContract<Pair<PickVisualMediaRequest, Boolean>, List<@JvmSuppressWildcards Uri>>() {

    override fun createIntent(context: Context, input: Pair<PickVisualMediaRequest, Boolean>)= input.takeUnless { it.second }.let {
        it?.let {
            try {
                ActivityResultContracts.PickMultipleVisualMedia().createIntent(context, it.first)
            } catch (anf: Exception) {
                Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    type = getVisualMimeType(it.first.mediaType)
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    if (type == null) {
                        type = "*/*"
                        putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
                    }
                }
            }
        } ?: Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            type = getVisualMimeType(input.first.mediaType)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            if (type == null) {
                type = "*/*"
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
            }
        }
    }.apply {
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    /**
     * Any result other than RESULT_OK, or a missing intent, yields an empty list.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) = if(resultCode == Activity.RESULT_OK) intent?.let {
        it.getClipDataUris()
    } ?: emptyList() else emptyList()

    override fun getSynchronousResult(
        context: Context,
        input: Pair<PickVisualMediaRequest, Boolean>
    ): SynchronousResult<List<Uri>>? {
        // Returning null means the picker is always launched rather than answered at once.
        return null
    }

    companion object {
        fun getVisualMimeType(input: ActivityResultContracts.PickVisualMedia.VisualMediaType): String? {
            return when (input) {
                ActivityResultContracts.PickVisualMedia.ImageOnly -> "image/*"
                ActivityResultContracts.PickVisualMedia.VideoOnly -> "video/*"
                ActivityResultContracts.PickVisualMedia.ImageAndVideo -> null
                is ActivityResultContracts.PickVisualMedia.SingleMimeType -> input.mimeType
                else -> {
                    // Any other VisualMediaType is rejected by throwing.
                    throw NoWhenBranchMatchedException()
                }
            }
        }

        fun Intent.getClipDataUris(): List<Uri> {
            // Use a LinkedHashSet to maintain any ordering that may be
            // present in the ClipData
            val resultSet = LinkedHashSet<Uri>()
            // The single data URI goes in first, then each clip item; the set drops repeats, so a
            // URI present in both appears once.
            data?.let { data ->
                resultSet.add(data)
            }
            val clipData = clipData
            if (clipData == null && resultSet.isEmpty()) {
                return emptyList()
            } else if (clipData != null) {
                for (i in 0 until clipData.itemCount) {
                    val uri = clipData.getItemAt(i).uri
                    if (uri != null) {
                        resultSet.add(uri)
                    }
                }
            }
            return ArrayList(resultSet)
        }
    }
}
