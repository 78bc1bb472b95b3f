/*
 * Delegates the nullable-tag callback straight to the view model's updateSelectedTag.
 */
package events.screens.type_info_important_meeting_and_activity.create

import model.TagJson

internal class UpdateSelectedTagReference(private val receiver: EventsCreateViewModel) : (TagJson?) -> Unit by receiver::updateSelectedTag
