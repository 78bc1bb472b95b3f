/*
 * Function value taking a tab position. It asks the fragment's view model to update the recycler
 * position only while the binding's tab layout is not VISIBLE.
 */
package events.screens.calendar_list_view

import android.view.View
import se.weltalor.android.tyra.databinding.EventsCalendarListFragmentBinding

internal class TabVisibilityListener(
    private val binding: EventsCalendarListFragmentBinding,
    private val fragment: EventsCalendarListFragment
) : (Int) -> Unit {
    override fun invoke(tabPosition: Int) {
        // INVISIBLE and GONE both count as hidden here.
        val tabsVisible = binding.tabLayout.visibility == View.VISIBLE

        // Only forward the position while the tabs are hidden
        if (tabsVisible) {
            return
        }

        fragment.vm.updateRecyclerPosition(tabPosition)
    }
}
