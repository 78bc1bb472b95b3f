package events.shared.media

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

object FileHelperUtils {

    /**
     * The display name of a picked file: the provider's DISPLAY_NAME for content uris, else the
     * last path segment. Null when neither is known.
     */
    fun getFileNameFromUri(context: Context, uri: Uri): String? {
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (index >= 0) cursor.getString(index)?.let { return it }
                    }
                }
        }
        return uri.lastPathSegment
    }
}
