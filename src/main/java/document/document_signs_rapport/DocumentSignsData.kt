/*
 * Holds what a signatures report needs: the save Uri, the downloaded PDF, the document's name and
 * id, the signers, and whether to include the document itself.
 */
package document.document_signs_rapport

import android.net.Uri
import custom.filehandler.interfaces.UriDataHandler
import java.time.LocalDateTime
import java.io.File

data class DocumentSignsData(
    override val uri: Uri?,
    val pdfDocument: File,
    val name: String,
    val id: String,
    val signedUsers: List<DocumentSignedUser>,
    val includeDocument: Boolean = true,
) : UriDataHandler {
    data class DocumentSignedUser(
        val name: String,
        val username: String?,
        val signedDate: LocalDateTime,
        val isAnonymous: Boolean
    )
}
