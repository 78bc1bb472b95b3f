package events.shared

import events.models.EventDetailsData
import kotlinx.coroutines.flow.FlowCollector

// Refreshes the views and adapters whenever a new event detail arrives
internal class DetailsCollector(private val fragment: EventsDetailDialogFragment) : FlowCollector<EventDetailsData?> {
    override suspend fun emit(value: EventDetailsData?) {
        // Null details are ignored, so the views keep the last shown event.
        if (value != null) {
            this.fragment.updateViews(value)
            this.fragment.updateStatusCounts(value)
            val files = value.files
            // Null lists are never submitted, so the adapters keep their previous items;
            // an empty list clears them.
            if (files != null) {
                this.fragment.fileAdapter.submitList(value.files)
            }
            val comments = value.comments
            if (comments != null) {
                this.fragment.commentsAdapter.submitList(value.comments)
            }
        }
    }
}
