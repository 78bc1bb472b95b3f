/*
 * Grid span lookup for the time-slot adapter. Positions whose view type is 1 take 3 spans, and
 * every other view type takes 1.
 */
package events.screens.bookings.dialogs

import androidx.recyclerview.widget.GridLayoutManager
import events.shared.SelectedGroupedTimeSlotsAdapter

internal class TimeSlotSpanSizeLookup(
    private val timeSlotsAdapter: SelectedGroupedTimeSlotsAdapter
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return when (timeSlotsAdapter.getItemViewType(position)) {
            1 -> {
                3
            }

            else -> {
                1
            }
        }
    }
}
