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
            // Null or empty lists are never submitted, so the adapters keep their previous items
            // instead of being cleared.
            if (!files.isNullOrEmpty()) {
                this.fragment.fileAdapter.submitList(value.files)
            }
            val comments = value.comments
            if (!comments.isNullOrEmpty()) {
                this.fragment.commentsAdapter.submitList(value.comments)
            }
        }
    }
}
