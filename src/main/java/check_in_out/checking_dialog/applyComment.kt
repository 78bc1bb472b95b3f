package check_in_out.checking_dialog

import kotlinx.coroutines.flow.first
import model.KidSubClassKotlin

suspend fun KidCheckInOutViewModel.applyComment(option: Int, source: KidSubClassKotlin) {
    val kid = _kid.first()
    // Same option numbers as deleteCommentOption; other values just re-emit the kid.
    when (option) {
        1 -> kid.note = source.pinnedNote
        2 -> kid.pickupInfo = source.tempNote
        3 -> kid.hiddenNote = source.hiddenNote
    }
    _kid.emit(kid)
}
