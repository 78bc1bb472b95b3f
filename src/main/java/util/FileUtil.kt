/*
 * Turns Android Uris and Files into local files and metadata, opens them in other apps, and wraps
 * Parse file transfers as flows. Uri.getFile copies content Uris into a file.
 * File.tryOpenFileWithExternalApp shares a file through the app's FileProvider, and if the
 * provider rejects the path it first moves the file into the cache "docs" folder. downloadFile and
 * uploadFile turn Parse callbacks into Progress events and one Success or Failure, after which the
 * flow closes.
 */
package util

import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import androidx.fragment.app.Fragment
import com.parse.ParseException
import com.parse.ParseFile
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber

/**
 * For content Uris the bytes are copied into toFile, or into a new temp file named from the
 * current time in milliseconds. File Uris map directly, and any other scheme is treated as a plain
 * path. If the resolver gives no stream, the file is returned uncopied, which is empty when it was
 * just created.
 */
fun Uri.getFile(context: Context, toFile: File? = null): File {
    return when (scheme) {
        ContentResolver.SCHEME_CONTENT -> {
            val file = toFile ?: run {
                val generateRandomFileName = System.currentTimeMillis().toString()
                File.createTempFile(generateRandomFileName, null)
            }
            // use closes both streams even if the copy throws. The output stream is not in append
            // mode, so any earlier contents of toFile are replaced.
            context.contentResolver.openInputStream(this)?.use { inputStream ->
                file.outputStream().use { fileOutputStream ->
                    inputStream.copyTo(fileOutputStream)
                }
            }
            file
        }
        ContentResolver.SCHEME_FILE -> this.toFile()
        else -> File(path)
    }
}

fun Uri.getMimeType(context: Context): String? {
    // A file:// address has no content provider to ask, so its type comes from the extension.
    return context.contentResolver.getType(this)
        ?: android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(android.webkit.MimeTypeMap.getFileExtensionFromUrl(toString()))
}

fun Uri.getFileNameAndSize(context: Context): Pair<String, Long>? {
    context
        .contentResolver
        .query(this, null, null, null, null)
        ?.use { cursor ->
            val displayNameColumnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeColumnIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
            // getColumnIndex gives -1 for an absent column, and only the first row is read.
            if (!cursor.moveToFirst() || displayNameColumnIndex < 0 || sizeColumnIndex < 0) return null
            // Returning inside use closes the cursor first. Null is returned when the query gives
            // no cursor, no row, or lacks the name or size column.
            return cursor.getString(displayNameColumnIndex) to cursor.getLong(sizeColumnIndex)
        }

    return null
}

/**
 * The authority is the package name plus ".fileprovider". getUriForFile throws
 * IllegalArgumentException for a file outside the provider's configured paths, and the File
 * overload of tryOpenFileWithExternalApp catches that to use its fallback.
 */
fun File.getPublicUri(context: Context): Uri {
    return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", this)
}

/**
 * Gives the file cache/images/name, creating the folder and an empty file when absent. An existing
 * file is returned with its contents kept. Returns null if either cannot be created or an
 * IOException is thrown.
 */
fun createCacheImageFile(context: Context, name: String): File? {
    try {
        val path = File(context.cacheDir, "images")

        if (!path.exists() && !path.mkdir()) return null

        val file = File(path, name)

        if (!file.exists() && !file.createNewFile()) return null

        return file
    } catch (ex: IOException) {
        Timber.e(ex)
    }

    return null
}

fun File.tryOpenFileWithExternalApp(fragment: Fragment, mimeType: String): Boolean {
    // requireContext throws if the fragment is not attached.
    return tryOpenFileWithExternalApp(context = fragment.requireContext(), mimeType)
}

fun File.tryOpenFileWithExternalApp(context: Context, mimeType: String): Boolean {
    val intent = Intent(Intent.ACTION_VIEW)

    try {
        intent.setDataAndType(getPublicUri(context), mimeType)
    } catch (ex: IllegalArgumentException) {
        // The file provider can't serve this path, so move the file into the cache "docs" folder
        val pathForDocuments = File(context.cacheDir, "docs")
        if (!pathForDocuments.exists())
            pathForDocuments.mkdir()
        val accessibleFile = File(pathForDocuments, name)
        // renameTo moves rather than copies, so after a successful fallback the file no longer
        // exists at its old path. If the move fails, nothing is opened and false is returned.
        if (!renameTo(accessibleFile)) return false
        intent.setDataAndType(accessibleFile.getPublicUri(context), mimeType)
    }

    // Lets the receiving app read the content Uri; without this grant the viewer could not open
    // the provider's file.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // Only a missing handler for ACTION_VIEW and this type gives false; other exceptions
    // propagate.
    return try {
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

fun Uri.tryOpenFileWithExternalApp(context: Context, mimeType: String): Boolean {
    val intent = Intent(Intent.ACTION_VIEW)
    // The Uri is passed on as given, with no FileProvider fallback.
    intent.setDataAndType(this, mimeType)

    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    return try {
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

fun ParseFile.downloadFile(): Flow<ParseFileDownloadStatus> = callbackFlow {
    getFileInBackground(
        { file: File?, e: ParseException? ->
            if (e != null || file == null) {
                // e can be null here when the SDK gives neither a file nor an error. The final
                // status uses trySendBlocking so it waits for buffer space instead of being
                // dropped, while progress uses trySend, which may drop updates.
                trySendBlocking(ParseFileDownloadStatus.Failure(e))
            } else {
                trySendBlocking(ParseFileDownloadStatus.Success(file))
            }
            close()
        },
        { downloadPercentage: Int ->
            trySend(ParseFileDownloadStatus.Progress(downloadPercentage))
        }
    )
    // awaitClose keeps the producer alive until close() runs in the callback or collection stops,
    // then runs its block.
    awaitClose { cancel() }
}.flowOn(Dispatchers.IO)

fun ParseFile.uploadFile(): Flow<ParseFileUploadStatus> = callbackFlow {
    saveInBackground(
        { e: ParseException? ->
            if (e != null) {
                trySendBlocking(ParseFileUploadStatus.Failure(e))
            } else {
                // Success carries this same ParseFile, now saved.
                trySendBlocking(ParseFileUploadStatus.Success(this@uploadFile))
            }
            close()
        },
        { downloadPercentage: Int ->
            trySend(ParseFileUploadStatus.Progress(downloadPercentage))
        }
    )
    awaitClose { cancel() }
}.flowOn(Dispatchers.IO)
