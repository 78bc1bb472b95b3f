/*
 * Applies each emitted view-model state to the dialog's views. It hides the book button for staff,
 * sets menu visibility from the user's role, and hands the tags, topic content, location, files
 * and responsible people to the dialog's handlers. Staff also get the tab-count overview and the
 * staff scroll layout.
 */
package events.screens.bookings.dialogs

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import model.IsReadOnly

internal class EventStateCollector(
    private val dialog: EventBookingsOverviewDialog
) : FlowCollector<EventBookingsOverviewViewModel.State> {

    override suspend fun emit(value: EventBookingsOverviewViewModel.State) = with(dialog.binding) {
        
        // Every later view handler reads from this details object.
        val event = value.details
        
        bookButton.visibility = if (value.isStaff) {
            View.GONE
        } else {
            View.VISIBLE
        }
        
        // Staff only see the menu when their role may edit events
        menuButton.visibility =
            if (value.isStaff && dialog.vm.userRole.first().isReadOnly(IsReadOnly.EVENT).not()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        
        scrollDown.visibility = View.VISIBLE
        // Only the first tag is shown; the handler receives null when there are no tags.
        dialog.handleTagView(
            this,
            event.tags?.firstOrNull()
        )
        dialog.handleTopicContentViews(
            this,
            event,
            value.translationState
        )
        dialog.handleLocationView(
            this,
            event.location
        )
        dialog.handleFileViews(
            this,
            event.files
        )
        dialog.handleResponsible(
            this,
            event.eventResponsible
        )
        
        // Both branches call setScrollLayout, and the flag picks the staff or non-staff layout.
        if (value.isStaff) {
            dialog.handleStaffOverview(
                this,
                value.details.tabcounts
            )
            dialog.setScrollLayout(
                this,
                true
            )
        } else {
            dialog.setScrollLayout(
                this,
                false
            )
        }
    }
}
