package events.screens.bookings.dialogs

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import model.IsReadOnly

internal class EventStateCollector(
    private val dialog: EventBookingsOverviewDialog
) : FlowCollector<EventBookingsOverviewViewModel.State> {

    /**
     * Redraws every section from each emitted state. userRole.first() may suspend this emit until
     * a role value exists.
     */
    override suspend fun emit(value: EventBookingsOverviewViewModel.State) = with(dialog.binding) {
        
        val event = value.details
        
        // Staff never get the book button; they get the staff overview below instead.
        bookButton.visibility = if (value.isStaff) {
            View.GONE
        } else {
            View.VISIBLE
        }
        
        // Staff only see the menu when their role may edit events
        menuButton.visibility =
            if (value.isStaff && dialog.vm.userRole.first().isReadOnly(event = IsReadOnly.EVENT).not()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        
        scrollDown.visibility = View.VISIBLE
        dialog.handleTagView(
            eventsDetailDialogFragmentBinding = this,
            tag = event.tags?.firstOrNull()
        )
        dialog.handleTopicContentViews(
            eventsDetailDialogFragmentBinding = this,
            event = event,
            translationState = value.translationState
        )
        dialog.handleLocationView(
            eventsDetailDialogFragmentBinding = this,
            coordinates = event.location
        )
        dialog.handleFileViews(
            eventsDetailDialogFragmentBinding = this,
            images = event.files
        )
        dialog.handleResponsible(
            eventsDetailDialogFragmentBinding = this,
            responsible = event.eventResponsible
        )
        
        // The scroll layout gets hasTab true only when the staff overview is shown.
        if (value.isStaff) {
            dialog.handleStaffOverview(
                eventsDetailDialogFragmentBinding = this,
                tabCounts = value.details.tabcounts
            )
            dialog.setScrollLayout(
                eventsDetailDialogFragmentBinding = this,
                hasTab = true
            )
        } else {
            dialog.setScrollLayout(
                eventsDetailDialogFragmentBinding = this,
                hasTab = false
            )
        }
    }
}
