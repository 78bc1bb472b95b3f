/*
 * Triggers the signing push for a document only when request is true; otherwise it does nothing.
 */
package repositories

import document.models.DocumentParse
import model.UserRole

suspend fun DocumentRepository.requestSignature(
    request: Boolean,
    document: DocumentParse,
    userRole: UserRole
) {
    if(request) setPushForDocumentRequireSign(document, userRole, true)
}
