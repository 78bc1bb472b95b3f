/*
 * Opens the participant picker with kids from the view model: the first value of selectableKids as
 * the choices, and the upload event's selected kids as the preselection.
 */
package events.screens.type_info_important_meeting_and_activity.create

import events.models.EventType
import events.shared.SelectParticipantsDialogFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

/**
 * Shows [SelectParticipantsDialogFragment] with the currently selected kids, waits a second,
 * then re-registers the participants click listener.
 */
internal suspend fun EventsCreateDialogFragment.selectParticipantsAfterDelay(isEdit: Boolean) {
    val items = vm.selectableKids.first()
    // Booking meetings read separateBookingKids with null entries dropped; other types read
    // participatingKids, where a null list gives no preselection.
    val preselectedKids = if (vm.uploadEvent.value.eventType == EventType.BOOK_MEETING) {
        vm.uploadEvent.value.separateBookingKids.filterNotNull().filter {
            it.isSelected
        }.map { it.kid }
    } else {
        vm.uploadEvent.value.participatingKids?.filter { it.isSelected }?.map { it.kid } ?: emptyList()
    }

    SelectParticipantsDialogFragment.show(
        this@selectParticipantsAfterDelay,
        items,
        preselectedKids
    )
    delay(1_000)
    selectParticipantsSetOnClickListener(isEdit)
}
