/*
 * Classifies a mime type string into a file category carrying an icon resource and a printable
 * flag. getMimeType tests entries in declaration order and returns the first whose predicate
 * matches, so DEFAULT, which matches everything, must stay last.
 */
package enums

import se.weltalor.android.tyra.R

enum class FileMimeType(val fileDrawable: Int, val isPrintable: Boolean, private val isType: (String) -> Boolean) {
    PDF(R.drawable.ic_file_pdf_solid_24dp, true, { it == "application/pdf" }),
    CSV(R.drawable.ic_file_csv_solid_24dp, true, { it == "text/csv" || it == "text/comma-separated-values" }),
    IMAGE(R.drawable.ic_file_image_solid_24dp, true, { it.startsWith("image/") }),
    VIDEO(R.drawable.ic_file_video_solid_24dp, false, { it.startsWith("video/") }),
    AUDIO(R.drawable.ic_file_audio_solid_24dp, false, { it.startsWith("audio/") }),
    EXCEL(R.drawable.ic_file_excel_solid_24dp, true, { it.startsWith("application/vnd.ms-excel") || it == "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" }),
    WORD(R.drawable.ic_file_word_solid_24dp, true, { it == "application/msword" || it.startsWith("application/vnd.ms-word") || it.startsWith("application/vnd.openxmlformats-officedocument.wordprocessingml") }),
    DEFAULT(R.drawable.ic_file_alt_solid_24dp, false, { true });

    companion object {
        fun getMimeType(mimeType: String): FileMimeType {
            // Matching is case-sensitive: "image/png" fails PDF and CSV and matches IMAGE, while
            // "IMAGE/PNG" or "application/zip" falls through to DEFAULT.
            return values().firstOrNull { it.isType(mimeType) } ?: DEFAULT
        }
    }
}
