/*
 * Fetches the user's document action states from the repository and publishes them on
 * actionStates.
 */
package document.util

import model.UserRole

internal suspend fun DocumentTreeHandler.loadDataActionStates(
    userRole: UserRole
) {
    val states = DocumentTreeHandler.actionStateRepo.getAllActionStateOfDocumentsForUser(
        userRole,
        true
    )

    actionStates.emit(states)
}
