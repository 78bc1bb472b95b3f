/*
 * Clears the note field that option selects on the current kid and re-emits it, as the reverse of
 * applyComment.
 */
package check_in_out.checking_dialog

import check_in_out.comment.DialogCheckCommentInput
import kotlinx.coroutines.flow.first

suspend fun KidCheckInOutViewModel.deleteCommentOption(option: Int) {
    val kid = _kid.first()
    when (option) {
        DialogCheckCommentInput.OP_PINNED -> kid.note = null
        DialogCheckCommentInput.OP_TEMP -> kid.pickupInfo = null
        DialogCheckCommentInput.OP_HIDDEN -> kid.hiddenNote = null
    }
    // An unmatched option still re-emits the unchanged kid.
    _kid.emit(kid)
}
