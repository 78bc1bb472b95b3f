package events.screens.calendar_list_view

import events.models.EventListItemData
import events.models.EventType

/**
 * Places IMPORTANT_INFORMATION event types before the others on an ascending sort.
 */
internal object NotImportantInformationSortKey : (EventListItemData) -> Comparable<*> {

    /**
     * false sorts before true, so IMPORTANT_INFORMATION comes first ascending.
     */
    override fun invoke(it: EventListItemData): Comparable<*> =
        it.eventType != EventType.IMPORTANT_INFORMATION
}
