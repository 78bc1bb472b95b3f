/*
 * Saves content by passing an OutputStream to saveToOutPut, given an optional Uri or a backup
 * name; returns a Uri.
 */
package custom.filehandler.interfaces

import android.content.Context
import android.net.Uri
import java.io.OutputStream

interface FileSaver {
    suspend fun saveFile(
            context: Context,
            saveUri: Uri?,
            backupName: String,
            saveToOutPut: suspend (OutputStream) -> Unit
    ): Uri
}
