/*
 * Suspends until the view model holds an event item, then opens the response confirmation dialog
 * for any type except a booking meeting, which does nothing.
 */
package events.shared

import events.models.EventType
import events.screens.type_info_important_meeting_and_activity.RequiresResponseConfirmationDialog
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal class ResponseConfirmAction(private val fragment: EventsDetailDialogFragment) {
    suspend fun run() {
        val item = this.fragment.vm.item.filterNotNull().first()
        if (item.type != EventType.BOOK_MEETING) {
            RequiresResponseConfirmationDialog.show(fragment, item, true)
        }
    }
}
