/*
 * Upload states: progress as an Int, a failure with a required ParseException, or the uploaded
 * ParseFile.
 */
package util

import com.parse.ParseException
import com.parse.ParseFile

sealed interface ParseFileUploadStatus {
    @JvmInline
    value class Progress(val progress: Int) : ParseFileUploadStatus
    data class Failure(val error: ParseException) : ParseFileUploadStatus
    data class Success(val file: ParseFile) : ParseFileUploadStatus
}
