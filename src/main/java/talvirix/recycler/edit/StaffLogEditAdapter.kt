/*
 * Binds a list of StaffLogStatDay entries to editable rows. Every new row holder gets the same
 * coroutine scope, schedule flag and EditLogCallback that were passed to the adapter. A submitted
 * list rebinds only the rows whose hash field changed.
 */
package talvirix.recycler.edit

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import kotlinx.coroutines.CoroutineScope

import model.StaffLog

import talvirix.model.StaffLogStatDay

class StaffLogEditAdapter(
    val scope: CoroutineScope,
    val hasScheduleMod: Boolean,
    val callback: EditLogCallback,
) : ListAdapter<StaffLogStatDay, StaffLogEditViewHolder>(DiffUtil()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaffLogEditViewHolder {
        return StaffLogEditViewHolder.newInstance(
            parent = parent,
            hasScheduleMod = hasScheduleMod,
            scope = scope,
            callback = callback,
        )
    }

    override fun onBindViewHolder(holder: StaffLogEditViewHolder, position: Int) {
        getItem(position).also {
            holder.bind(it)
        }
    }


    private class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<StaffLogStatDay>() {
        override fun areItemsTheSame(oldItem: StaffLogStatDay, newItem: StaffLogStatDay): Boolean {
            // Rows are matched by user id, so a new list for the same users rebinds or moves the
            // existing rows instead of treating them as new items.
            return oldItem.user.hasSameId(newItem.user)
        }

        override fun areContentsTheSame(oldItem: StaffLogStatDay, newItem: StaffLogStatDay): Boolean {
            return oldItem.hash == newItem.hash
        }
    }


    /**
     * Row holders receive this and call it to open the dialogs for editing a day's logs or its
     * schedule.
     */
    interface EditLogCallback {
        fun openEditDialog(day: StaffLogStatDay, startLog: StaffLog?, endLog: StaffLog?)
        fun openSetScheduleDialog(logDay: StaffLogStatDay)
    }
}
