/*
 * Fetches the current user role's action state for one document by id, puts it in the caller's
 * ref, and appends it to actionStates.
 */
package document.util

import com.parse.ParseObject
import document.models.DocumentParse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first
import model.ActionState

internal suspend fun DocumentTreeHandler.loadDocumentFileActionState(actionState: Ref.ObjectRef<ActionState?>, documentId: String) {
  actionState.element =
    DocumentTreeHandler.actionStateRepo.hasActionState(userRole, ParseObject.createWithoutData(DocumentParse::class.java, documentId))
  // When no state is found, the ref stays null and nothing is emitted.
  if (actionState.element == null) return
  actionStates.emit(actionStates.first() + actionState.element!!)
}
