/*
 * Holds CSV content: an optional header row, the data rows and a separator. It is parcelable, and
 * iterating it yields only the data rows.
 */
package custom.filehandler.csv

import android.net.Uri
import android.os.Parcelable
import custom.filehandler.interfaces.UriDataHandler
import kotlinx.parcelize.Parcelize

@Parcelize
data class CSVData(
        override val uri: Uri?,
        val fileName: String = "temp",
        val headers: List<String>? = null,
        val data: List<List<String>>,
        val separator: CharSequence = ","
) : UriDataHandler, Iterable<List<String>> by data, Parcelable
