/*
 * Exposes the nullable Uri that data types such as CSVData carry.
 */
package custom.filehandler.interfaces

import android.net.Uri

interface UriDataHandler {
    val uri: Uri?
}
