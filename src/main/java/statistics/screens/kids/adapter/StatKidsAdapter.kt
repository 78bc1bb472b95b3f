/*
 * Lists kids paired with their number of achieved goals. Each row is built by StatKidsViewHolder
 * with the shared maxGoals flow and a click callback that turns an adapter position back into its
 * kid. DiffUtil matches rows by kid and passes a changed goal count as a payload, so a changed row
 * only redraws its chart with animation instead of doing a full rebind.
 */
package statistics.screens.kids.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import kotlinx.coroutines.flow.StateFlow

import model.KidSubClassKotlin

class StatKidsAdapter(
    val maxGoals: StateFlow<Int>,
    val itemClicked: (KidSubClassKotlin) -> Unit
) : ListAdapter<Pair<KidSubClassKotlin, Int>, StatKidsViewHolder>(DiffUtil()) {

    private fun positionClicked(position: Int) {
        // A holder that is no longer tied to an adapter row reports position -1
        // (RecyclerView.NO_POSITION), so a click at that moment is ignored.
        if (position < 0) return
        itemClicked(getItem(position).first)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatKidsViewHolder {
        return StatKidsViewHolder.newInstance(
            parent,
            maxGoals,
            this::positionClicked
        )
    }

    override fun onBindViewHolder(holder: StatKidsViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * When several changes have been merged, the latest count wins: payloads [3, 5] draw 5.
     */
    override fun onBindViewHolder(
        holder: StatKidsViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A payload carries only the new number of achieved goals
        if (payloads.isEmpty()) super.onBindViewHolder(holder, position, payloads)
        else holder.updateChart(payloads.last() as Int)
    }

    private class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<Pair<KidSubClassKotlin, Int>>() {
        override fun areItemsTheSame(
            oldItem: Pair<KidSubClassKotlin, Int>,
            newItem: Pair<KidSubClassKotlin, Int>
        ) = oldItem.first == newItem.first

        override fun areContentsTheSame(
            oldItem: Pair<KidSubClassKotlin, Int>,
            newItem: Pair<KidSubClassKotlin, Int>
        ) = oldItem.second == newItem.second

        override fun getChangePayload(
            oldItem: Pair<KidSubClassKotlin, Int>,
            newItem: Pair<KidSubClassKotlin, Int>
        ) = if (oldItem.second != newItem.second) newItem.second else null
    }
}
