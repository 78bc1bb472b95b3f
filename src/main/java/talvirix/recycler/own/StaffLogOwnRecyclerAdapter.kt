/*
 * Shows one row per StaffLogOwnWeek. Each holder is created with one shared sub-view pool, the
 * scope, the viewed-logs callback and a "d MMM" formatter. Tapping a row passes that row's week to
 * detailCallback. Weeks are matched by year and week number, and a row is rebound only when
 * daysNotInDateRange differs.
 */
package talvirix.recycler.own

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import custom.ViewPool

import java.time.format.DateTimeFormatter

import kotlinx.coroutines.CoroutineScope

import se.weltalor.android.tyra.R

import talvirix.model.StaffLogOwnWeek

class StaffLogOwnRecyclerAdapter(
    context: Context,
    val scope: CoroutineScope,
    val logsViewedCallback: StaffLogOwnLogsViewed,
    val detailCallback: (StaffLogOwnWeek) -> Unit,
) : ListAdapter<StaffLogOwnWeek, StaffLogOwnViewHolder>(ItemDiffer()) {

    /**
     * Created once per adapter and handed to every holder it creates.
     */
    private val viewPool = ViewPool(
        context = context,
        viewRes = R.layout.viewholder_staff_log_my_own_day_sub_view,
    )
    private val df = DateTimeFormatter.ofPattern("d MMM")


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaffLogOwnViewHolder {
        return StaffLogOwnViewHolder.newInstance(
            parent = parent,
            scope = scope,
            viewPool = viewPool,
            viewedCallback = logsViewedCallback,
            dateFormatter = df,
        ).apply {
            itemView.setOnClickListener {
                // The position is read when the tap happens, not when the holder was created. A
                // NO_POSITION value, such as during a removal, skips the callback.
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) detailCallback(getItem(pos))
            }
        }
    }

    override fun onBindViewHolder(holder: StaffLogOwnViewHolder, position: Int) {
        holder.bind(getItem(position))
    }


    private class ItemDiffer : DiffUtil.ItemCallback<StaffLogOwnWeek>() {
        override fun areItemsTheSame(oldItem: StaffLogOwnWeek, newItem: StaffLogOwnWeek): Boolean {
            return oldItem.year == newItem.year && oldItem.week == newItem.week
        }

        override fun areContentsTheSame(oldItem: StaffLogOwnWeek, newItem: StaffLogOwnWeek): Boolean {
            return oldItem.daysNotInDateRange == newItem.daysNotInDateRange
        }

    }
}
