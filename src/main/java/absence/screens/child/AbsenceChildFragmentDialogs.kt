/*
 * Extension functions that open absence dialogs from an AbsenceChildFragment. Each one suspends
 * until vm.state emits its first value. It then passes that state's role, active absence and old
 * logs to AbsenceAddAndEditDialog, to one of the fragment's info dialogs or to handleMenuClicked.
 * Because first() suspends, these must be called from a coroutine.
 */
package absence.screens.child

import absence.AbsenceAddAndEditDialog
import absence.screens.child.AbsenceChildViewModel.HistoryViewItem
import absence.utils.ActionEnum
import android.view.View
import kotlinx.coroutines.flow.first

/**
 * Edits a past log: the history row's oldLogItem is the log to edit, passed alongside the current
 * active absence.
 */
suspend fun AbsenceChildFragment.showEditOldLogDialog(logViewItem: HistoryViewItem) {
    val state = vm.state.first()

    AbsenceAddAndEditDialog.show(
        childFragmentManager,
        ActionEnum.EDIT_OLD_LOG,
        state.role,
        state.activeAbsence,
        logViewItem.oldLogItem,
        state.oldAbsenceLogs
    )
}

/**
 * A new absence has no active absence or old log to prefill, so both are passed as null.
 */
suspend fun AbsenceChildFragment.showAddAbsenceDialog() {
    val state = vm.state.first()

    AbsenceAddAndEditDialog.show(
        childFragmentManager,
        ActionEnum.ADD_ABSENCE,
        state.role,
        null,
        null,
        state.oldAbsenceLogs
    )
}

suspend fun AbsenceChildFragment.showAddHistoricAbsenceDialog() {
    val state = vm.state.first()

    AbsenceAddAndEditDialog.show(
        childFragmentManager,
        ActionEnum.ADD_HISTORIC_ABSENCE,
        state.role,
        state.activeAbsence,
        null,
        state.oldAbsenceLogs
    )
}

suspend fun AbsenceChildFragment.showEditActiveLogDialog() {
    val state = vm.state.first()

    val activeAbsence = state.activeAbsence
    // A confirmed active absence is not edited here: guardians get the guardian info dialog and
    // staff get the staff one. The edit dialog opens only when there is no active absence or it is
    // unconfirmed.
    if (!state.role.isStaff && activeAbsence != null && activeAbsence.confirmed) {
        showGuardianEditInfoDialog()
    } else if (state.role.isStaff && activeAbsence != null && activeAbsence.confirmed) {
        showStaffEditInfoDialog()
    } else {
        AbsenceAddAndEditDialog.show(
            childFragmentManager,
            ActionEnum.EDIT_ACTIVE_LOG,
            state.role,
            state.activeAbsence,
            null,
            state.oldAbsenceLogs
        )
    }
}

suspend fun AbsenceChildFragment.showConfirmInfoDialog() {
    val state = vm.state.first()

    val activeAbsence = state.activeAbsence
    // Only a guardian with a confirmed active absence gets the guardian dialog; every other case
    // goes to the overload that takes the whole state.
    if (!state.role.isStaff && activeAbsence != null && activeAbsence.confirmed) {
        showGuardianConfirmInfoDialog()
    } else {
        showConfirmInfoDialog(state)
    }
}

suspend fun AbsenceChildFragment.onMenuItemClicked(view: View) {
    handleMenuClicked(vm.state.first(), view.id, view)
}
