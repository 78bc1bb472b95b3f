/*
 * Supplies the list view model from a provider scoped to the owner fragment, built by an inline
 * factory.
 */
package events.screens.calendar_list_view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.Function0
import kotlin.jvm.internal.Lambda

class ViewModelProviderLambda(
    private val owner: Fragment,
    private val listFragment: EventsCalendarListFragment
) : Lambda<EventsCalendarListViewModel>(0), Function0<EventsCalendarListViewModel> {
    /**
     * Each call makes a new provider, yet it reuses any view model the owner's store already
     * holds.
     */
    override fun invoke(): EventsCalendarListViewModel =
        ViewModelProvider(
            owner,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Ignores modelClass; requireContext means the list fragment must be attached
                    // when the factory runs.
                    return EventsCalendarListViewModel(
                        listFragment.requireContext(),
                        listFragment.groupId,
                        listFragment.timeId,
                        listFragment.destType,
                        listFragment.kidId
                    ) as T
                }
            }
        )[EventsCalendarListViewModel::class.java]
}
