/*
 * Download states: progress as an Int, a failure with an optional ParseException, or the finished
 * File.
 */
package util

import com.parse.ParseException
import java.io.File

sealed interface ParseFileDownloadStatus {
    @JvmInline
    value class Progress(val progress: Int) : ParseFileDownloadStatus
    data class Failure(val error: ParseException?) : ParseFileDownloadStatus
    data class Success(val file: File) : ParseFileDownloadStatus
}
