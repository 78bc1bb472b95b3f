/*
 * Sorts a MIME type string into a sealed family of Parcelable wrappers, each keeping the original
 * string in mimeType.
 */
package enums

import android.os.Parcelable

sealed interface MimeType : Parcelable {
    val mimeType: String
    companion object {
        fun getMimeType(type: String): MimeType {
            // Checks run top to bottom and the first match wins, with case-sensitive comparisons:
            // "image/png" gives Image("image/png"), "text/csv" gives CSV, and "text/plain" or
            // "IMAGE/PNG" fall through to Unknown.
            return when {
                type == "application/pdf" -> PDF(type)
                type.startsWith("image/") -> Image(type)
                type.startsWith("video/") -> Video(type)
                type.startsWith("audio/") -> Audio(type)
                type == "text/csv" || type == "text/comma-separated-values" -> CSV(type)
                type.startsWith("application/vnd.ms-excel") || type == "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> Excel(type)
                type == "application/msword" || type.startsWith("application/vnd.ms-word") || type.startsWith("application/vnd.openxmlformats-officedocument.wordprocessingml") -> Word(type)
                else -> Unknown(type)
            }

        }
    }
}
