/*
 * Acts on a menu choice, given by index, using role, lock flag, state and end date fixed at
 * construction.
 */
package absence.screens.child

import java.time.LocalDate

class AbsenceChildMenuHandler(
    private val isStaff: Boolean,
    private val locked: Boolean,
    private val fragment: AbsenceChildFragment,
    private val state: AbsenceChildViewModel.AbsenceChildState,
    private val endDate: LocalDate
) :
    Function1<Int, Unit> {

    override fun invoke(which: Int) {
        // For a locked guardian the index is ignored, and moving to history is offered only once
        // the end date is today or earlier.
        if (!isStaff && locked) {
            if (endDate <= LocalDate.now()) {
                fragment.showMoveToHistoryDialog()
            }
        } else {
            when {
                // Indexes other than 0 and 1 do nothing.
                which == 0 -> state.activeAbsence?.let { fragment.showDeleteLogDialog(it) }
                which == 1 -> fragment.showMoveToHistoryDialog()
            }
        }
    }
}
