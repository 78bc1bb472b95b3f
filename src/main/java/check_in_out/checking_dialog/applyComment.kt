/*
 * Copies the note field that option selects from source onto the current kid, then re-emits the
 * kid.
 */
package check_in_out.checking_dialog

import check_in_out.comment.DialogCheckCommentInput
import kotlinx.coroutines.flow.first
import model.KidSubClassKotlin

suspend fun KidCheckInOutViewModel.applyComment(option: Int, source: KidSubClassKotlin) {
    val kid = _kid.first()
    when (option) {
        DialogCheckCommentInput.OP_PINNED -> kid.note = source.pinnedNote
        DialogCheckCommentInput.OP_TEMP -> kid.pickupInfo = source.tempNote
        DialogCheckCommentInput.OP_HIDDEN -> kid.hiddenNote = source.hiddenNote
    }
    // An unmatched option changes nothing, but the kid is still emitted.
    _kid.emit(kid)
}
