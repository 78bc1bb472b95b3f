/*
 * Sends a share push only to users mapped to true; entries mapped to false are ignored, and
 * nothing is sent when none are true.
 */
package repositories

import document.models.DocumentParse
import model.User
import model.UserRole

suspend fun DocumentRepository.updateFileSharing(
    mapChanges: Map<User, Boolean>,
    documentParse: DocumentParse,
    userRole: UserRole,
    sendPush: Boolean?
) {
    val add = mapChanges.filter { it.value }
    if(add.isNotEmpty()) setPushForDocumentShare(
        documentParse,
        add.keys.toList(),
        userRole,
        sendPush ?: false
    )
}
