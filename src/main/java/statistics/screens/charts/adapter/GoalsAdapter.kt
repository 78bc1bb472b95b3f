/*
 * Feeds goal rows to GoalsViewHolder, each row an (AreaItem, AreaItem, goal text) triple paired
 * with a count, along with the display mode and active-area list from the last submitList call.
 */
package statistics.screens.charts.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import statistics.ShowStatisticsFor
import statistics.models.AreaItem

class GoalsAdapter : ListAdapter<Pair<Triple<AreaItem, AreaItem, String>, Int>, GoalsViewHolder>(DiffUtil()) {
    /**
     * Set only by the three-argument submitList, and it is lateinit, so binding a row before that
     * call throws.
     */
    private lateinit var showStatFor: ShowStatisticsFor
    private var activeAreas: List<AreaItem> = listOf()
    fun submitList(list: List<Pair<Triple<AreaItem, AreaItem, String>, Int>>, showStatisticsFor: ShowStatisticsFor, activeAreas: List<AreaItem>?=null) {
        showStatFor = showStatisticsFor
        // A null argument keeps the areas from an earlier call, so callers may pass them once and
        // omit them afterwards.
        if (activeAreas!=null)
            this.activeAreas = activeAreas
        super.submitList(list)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoalsViewHolder = GoalsViewHolder.newInstance(parent)
    override fun onBindViewHolder(holder: GoalsViewHolder, position: Int) = holder.bind(getItem(position), showStatFor, activeAreas)

}
