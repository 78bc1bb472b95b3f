package statistics.screens.charts.adapter

import statistics.models.AreaItem

/**
 * Rows are the same goal when their (area, sub-area, goal) triple matches; a changed count
 * rebinds the row.
 */
internal class DiffUtil :
    androidx.recyclerview.widget.DiffUtil.ItemCallback<Pair<Triple<AreaItem, AreaItem, String>, Int>>() {
    override fun areItemsTheSame(
        oldItem: Pair<Triple<AreaItem, AreaItem, String>, Int>,
        newItem: Pair<Triple<AreaItem, AreaItem, String>, Int>
    ): Boolean = oldItem.first == newItem.first

    override fun areContentsTheSame(
        oldItem: Pair<Triple<AreaItem, AreaItem, String>, Int>,
        newItem: Pair<Triple<AreaItem, AreaItem, String>, Int>
    ): Boolean = oldItem == newItem
}
