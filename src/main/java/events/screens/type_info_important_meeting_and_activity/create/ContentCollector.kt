/*
 * Forwards every string emitted by a collected flow to the view model's setContent, one value at a
 * time.
 */
package events.screens.type_info_important_meeting_and_activity.create

import kotlinx.coroutines.flow.FlowCollector

internal class ContentCollector(private val model: EventsCreateViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) = model.setContent(value)
}
