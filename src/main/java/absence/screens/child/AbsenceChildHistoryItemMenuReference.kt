/*
 * Wraps a fragment as a function that forwards each history row to handleHistoryItemMenu.
 */
package absence.screens.child

class AbsenceChildHistoryItemMenuReference(private val fragment: AbsenceChildFragment) :
    Function1<AbsenceChildViewModel.HistoryViewItem, Unit> {

    override fun invoke(item: AbsenceChildViewModel.HistoryViewItem) {
        fragment.handleHistoryItemMenu(item)
    }
}
