/*
 * Uploads a picked file's bytes to Parse and then saves a FileParseClass record that points to the
 * upload. uploadFile runs on the IO dispatcher and chooses an upload name from the mime type. It
 * waits for uploadParseFile's final status and, only on success, calls createFile. After the
 * record saves, it releases any persisted read grant on the source uri.
 */
package repositories

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.parse.ParseException
import com.parse.ParseFile
import enums.ArchiveState
import enums.Audio
import enums.Image
import enums.PDF
import enums.asEventMimeTypes
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.withContext
import model.FileInterface
import model.FileParseClass
import model.UserRole
import timber.log.Timber
import util.ParseFileUploadStatus
import util.ParseResponse
import util.getFile
import util.onSuccess
import util.saveWithResponse
import util.uploadFile

object FileRepository {
    suspend fun uploadFile(context: Context, item: FileInterface, userRole: UserRole): ParseResponse<FileParseClass> {
        return withContext(Dispatchers.IO){
            // Any mime type other than image, audio or PDF falls back to the image name.
            val name = when(item.mimeType.asEventMimeTypes()){
                is Image -> "image.jpg"
                is Audio -> "audio.mp4"
                is PDF -> "application.pdf"
                else -> "image.jpg"
            }
            // A null uri skips the upload and lands in the else branch, which returns NoData. A
            // final status still at Progress also returns NoData, and only Success goes on to save
            // the record.
            val parseFileResponse = when(val status = item.uri?.let { uploadParseFile(context, name, it) }) {
                is ParseFileUploadStatus.Failure -> return@withContext ParseResponse.Failure(status.error)
                is ParseFileUploadStatus.Progress -> return@withContext ParseResponse.NoData
                is ParseFileUploadStatus.Success -> status.file
                else -> return@withContext ParseResponse.NoData
            }
            // The read grant is released only after the record has saved, so a failed save keeps
            // access to the source uri.
            createFile(parseFileResponse, userRole, item).onSuccess {
                try {
                    // Only a grant the resolver reports as persisted is released. Exceptions are
                    // logged and do not change the returned response.
                    if (context.contentResolver.persistedUriPermissions.map { uriPermission ->
                            uriPermission.uri
                        }.contains(item.uri))
                        context.contentResolver.releasePersistableUriPermission(item.uri!!, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }catch (e: Exception){
                    Timber.e(e)
                }

            }
        }
    }

    // Tries the resolved file first, then the content stream, then the raw uri path.
    private suspend fun uploadParseFile(context: Context, name: String, uri: Uri): ParseFileUploadStatus{
        try {
            val parseFile = ParseFile(name, uri.getFile(context).readBytes())
            // last() suspends until the upload flow completes and returns its final status,
            // skipping the progress emissions before it.
            return parseFile.uploadFile().last()
        }catch (e: Exception) {}

        try {
            val parseFile = context.contentResolver.openInputStream(uri)!!.use { ParseFile(name, it.readBytes()) }
            return parseFile.uploadFile().last()
        }catch (e: Exception) {}

        try {
            val file = File(uri.path)
            val inputStream = context.contentResolver.openInputStream(Uri.fromFile(file))!!
            val nativeFile = inputStream.use { stream ->
                ParseFile(name, stream.readBytes())
            }
            return nativeFile.uploadFile().last()
        }catch (e: Exception) {
            Timber.e(e)
        }
        // Reached only when all three attempts threw.
        return ParseFileUploadStatus.Failure(ParseException(NullPointerException()))
    }

    private suspend fun uploadParseFile(name: String, bitmap: Bitmap): ParseFileUploadStatus {
        val stream = ByteArrayOutputStream(bitmap.allocationByteCount)
        // PNG is lossless, so the quality of 100 has no effect. The buffer above starts at the
        // bitmap's byte count.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val parseFile = ParseFile(name, stream.toByteArray())
        return parseFile.uploadFile().last()
    }

    private suspend fun createFile(file: ParseFile, userRole: UserRole, fileData: FileInterface): ParseResponse<FileParseClass> {
        return FileParseClass().apply {
            this@apply.file = file
            this@apply.name = fileData.name
            mimeTypeString = fileData.mimeType.mimeType
            metadata = fileData.metadata
            this@apply.uploader = userRole
            // The school comes from the uploader's role, not from the item.
            this.school = userRole.schoolSubClass
            archiveState = ArchiveState.ACTIVE
        }.saveWithResponse()
    }
}
