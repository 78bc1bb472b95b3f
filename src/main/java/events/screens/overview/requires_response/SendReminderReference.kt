/*
 * Wraps the fragment's sendReminder as a one-argument function object, passing each list item
 * straight through.
 */
package events.screens.overview.requires_response

import events.models.OverviewListItem

internal class SendReminderReference(private val receiver: EventsOverviewRequiresResponseFragment) :
    Function1<OverviewListItem, Unit> {
    override fun invoke(listItem: OverviewListItem) {
        receiver.sendReminder(listItem)
    }
}
