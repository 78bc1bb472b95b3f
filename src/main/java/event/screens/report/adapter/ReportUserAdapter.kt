/*
 * Shows users with their read state in a RecyclerView list. Rows are matched by user objectId, and
 * a row tap comes back from the holder as a position, which the adapter turns into its item for
 * itemCallback.
 */
package event.screens.report.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

class ReportUserAdapter(val itemCallback: (UserActionStateRead) -> Unit) :
    ListAdapter<UserActionStateRead, ReportUserViewHolder>(DiffUtil()) {

    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<UserActionStateRead>() {
        override fun areItemsTheSame(
            oldItem: UserActionStateRead,
            newItem: UserActionStateRead
        ): Boolean =
            oldItem.user.objectId == newItem.user.objectId

        override fun areContentsTheSame(
            oldItem: UserActionStateRead,
            newItem: UserActionStateRead
        ): Boolean =
            oldItem.actionState?.objectId == newItem.actionState?.objectId
    }

    fun clickCallback(position: Int) {
        // Drops out-of-range positions, such as -1 (NO_POSITION) from a holder that is no longer
        // bound.
        if (position in 0 until itemCount) itemCallback(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportUserViewHolder =
        ReportUserViewHolder.newInstance(parent, ::clickCallback)

    override fun onBindViewHolder(holder: ReportUserViewHolder, position: Int) =
        holder.bind(getItem(position))
}
