package events.screens.type_info_important_meeting_and_activity.create

import events.models.ActionMode
import events.shared.locations.AddLocationDialogFragment
import kotlinx.coroutines.delay

/**
 * Shows [AddLocationDialogFragment], waits a second, then re-registers the location click listener.
 */
internal suspend fun EventsCreateDialogFragment.selectLocationAfterDelay(isEdit: Boolean) {
    AddLocationDialogFragment.show(
        this@selectLocationAfterDelay,
        if (isEdit) ActionMode.EDIT else ActionMode.CREATE
    )
    // delay is cancellable, so if the coroutine is cancelled during this second the listener is
    // not registered again.
    delay(1_000)
    selectLocationSetOnClickListener(isEdit)
}
