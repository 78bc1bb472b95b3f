/*
 * Supplies the dialog's EventDetailViewModel through a ViewModelProvider scoped to the fragment,
 * so repeated calls return the same stored instance.
 */
package events.shared

import androidx.lifecycle.ViewModelProvider

internal class EventDetailViewModelProvider(
    private val fragment: EventsDetailDialogFragment,
) : () -> EventDetailViewModel {

    override fun invoke(): EventDetailViewModel = ViewModelProvider(
        owner = fragment,
        factory = EventDetailViewModelFactory(
            fragment = fragment,
        ),
    )[EventDetailViewModel::class.java]
}
