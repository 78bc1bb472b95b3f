/*
 * Uploads the content behind a Uri to Parse under the given name and returns the final upload
 * status. It tries three ways to read the bytes, one after another, and returns a Failure status
 * if all three throw.
 */
package documentation.usecase

import android.content.Context
import android.net.Uri

import com.parse.ParseException
import com.parse.ParseFile

import java.io.File

import kotlinx.coroutines.flow.last

import timber.log.Timber

import util.ParseFileUploadStatus
import util.getFile
import util.uploadFile

/**
 * Action that uploads a new file to Parse
 *
 * uses util.uploadFile
 *
 */
class UploadParseFileAction(
    private val uri: Uri,
    private val context: Context,
    private val name: String,
) {
    /**
     * Each attempt reads the whole content into memory before uploading. Any exception moves on to
     * the next attempt, whether it comes from reading or from the upload flow, including the one
     * last() throws when the flow emits nothing.
     */
    suspend operator fun invoke(): ParseFileUploadStatus {
        try {
            val file = uri.getFile(context)
            val parseFile = ParseFile(name, file.readBytes())
            return parseFile.uploadFile().last()
        } catch (e: Exception) {
            try {
                // The !! turns a null stream into an exception, so that case also falls through to
                // the last attempt.
                context.contentResolver.openInputStream(uri)!!.use {
                    val parseFile = ParseFile(name, it.readBytes())
                    return parseFile.uploadFile().last()
                }
            } catch (e: Exception) {
                try {
                    // Treats the Uri's path as a local file path. A Uri with no path makes File
                    // throw, which ends in the final catch.
                    context.contentResolver.openInputStream(
                        Uri.fromFile(
                            File(
                                uri.path
                            )
                        )
                    )!!.use {
                        val parseFile = ParseFile(name, it.readBytes())
                        return parseFile.uploadFile().last()
                    }
                } catch (e: Exception) {
                    // Only the exception from the third attempt is logged.
                    Timber.e(e)
                }
            }
        }

        // Earlier exceptions are not carried over, so this failure always wraps a new
        // NullPointerException.
        return ParseFileUploadStatus.Failure(ParseException(NullPointerException()))
    }

}
