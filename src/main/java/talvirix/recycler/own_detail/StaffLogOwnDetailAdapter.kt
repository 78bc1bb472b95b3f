/*
 * Lists StaffLogOwnDay entries for one user. Every holder gets the same name, image, schedule
 * flag, scope and an "EEE d MMM" formatter, so rows differ only in their day item. Rows are
 * matched by day, and their content is compared by hashCode alone.
 */
package talvirix.recycler.own_detail

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import java.time.format.DateTimeFormatter

import kotlinx.coroutines.CoroutineScope

import talvirix.model.StaffLogOwnDay

class StaffLogOwnDetailAdapter (
    val lifeCycleScope: CoroutineScope,
    private val userName: String,
    private val userImage: String?,
    private val hasScheduleMod: Boolean,
) : ListAdapter<StaffLogOwnDay, StaffLogOwnDetailViewHolder>(DiffCallback()) {

    /**
     * Built once per adapter. DateTimeFormatter is immutable, so all holders can share it.
     */
    private val df = DateTimeFormatter.ofPattern("EEE d MMM")


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaffLogOwnDetailViewHolder {
        return StaffLogOwnDetailViewHolder.newInstance(
            parent = parent,
            lifeCycleScope = lifeCycleScope,
            df = df,
            userName = userName,
            userImage = userImage,
            hasScheduleMod = hasScheduleMod,
        )
    }

    override fun onBindViewHolder(holder: StaffLogOwnDetailViewHolder, position: Int) {
        holder.bind(item = getItem(position))
    }


    private class DiffCallback : DiffUtil.ItemCallback<StaffLogOwnDay>() {
        override fun areItemsTheSame(oldItem: StaffLogOwnDay, newItem: StaffLogOwnDay): Boolean {
            // A row keeps its identity across submitted lists as long as its day value is equal.
            return oldItem.day == newItem.day
        }

        override fun areContentsTheSame(oldItem: StaffLogOwnDay, newItem: StaffLogOwnDay): Boolean {
            return oldItem.hashCode() == newItem.hashCode()
        }
    }
}
