/*
 * Shows one row per staff member's check data in a RecyclerView and updates the rows by diffing
 * each new list against the current one. setData feeds the inner diff callback, which reads the
 * adapter's current list as the old side, so the list is replaced only after the diff is computed.
 * Rows are either bound in full or, when a payload arrives, only have their checked-in tint
 * refreshed.
 */
package talvirix.recycler.check

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import model.UserRole

import talvirix.interfaces.StaffLogCheckListener
import talvirix.model.StaffCheckData

class StaffLogCheckAdapter(val listener: StaffLogCheckListener,
                           val userRole: UserRole) :
    RecyclerView.Adapter<StaffLogCheckViewHolder>() {

    private var data = listOf<StaffCheckData>()
    init {
        // Ids come from getItemId, so a row keeps its view while its user stays in the list.
        setHasStableIds(true)
    }

    fun setData(newData: List<StaffCheckData>){
        val diffUtil = StaffLogDiffUtil(newData)
        // The callback compares against the list still held in data; assigning newData first would
        // make both sides equal and dispatch no changes.
        val diffResult = DiffUtil.calculateDiff(diffUtil)
        data = newData
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemId(position: Int): Long {
        return data[position].user.objectId.hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaffLogCheckViewHolder {
        return StaffLogCheckViewHolder.newInstance(parent, listener, userRole)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(
        holder: StaffLogCheckViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val data = data[position]
            // The diff callback gives no payload, so a non-empty list comes from other notify
            // calls; a first payload that is not a Boolean counts as false.
            holder.bind(data, payloads.firstOrNull() as? Boolean ?: false)
        }
    }

    override fun onBindViewHolder(holder: StaffLogCheckViewHolder, position: Int) {
        holder.bind(data[position])
    }

    inner class StaffLogDiffUtil(private val newItems: List<StaffCheckData>) :
        DiffUtil.Callback() {

        override fun getOldListSize(): Int = data.size

        override fun getNewListSize(): Int = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return data[oldItemPosition].user.objectId == newItems[newItemPosition].user.objectId
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return data[oldItemPosition].updateGUI == newItems[newItemPosition].updateGUI && data[oldItemPosition].logs == newItems[newItemPosition].logs
        }

    }

}
