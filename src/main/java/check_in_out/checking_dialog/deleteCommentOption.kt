package check_in_out.checking_dialog

import kotlinx.coroutines.flow.first

suspend fun KidCheckInOutViewModel.deleteCommentOption(option: Int) {
    val kid = _kid.first()
    // Other option values clear nothing, yet the kid is still re-emitted.
    when (option) {
        1 -> kid.note = null
        2 -> kid.pickupInfo = null
        3 -> kid.hiddenNote = null
    }
    _kid.emit(kid)
}
