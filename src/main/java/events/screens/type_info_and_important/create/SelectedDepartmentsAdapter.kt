/*
 * Shows DepartmentSubClass entries as selected-looking, non-clickable rows that display depName.
 * Lists passed to submitList are diffed by the nested DiffUtil callback, and rows are built by
 * DepViewHolder.newInstance and filled by bind.
 */
package events.screens.type_info_and_important.create

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import model.DepartmentSubClass
import se.weltalor.android.tyra.databinding.EventsDepartmentItemBinding

class SelectedDepartmentsAdapter :
    ListAdapter<DepartmentSubClass, SelectedDepartmentsAdapter.DepViewHolder>(DiffUtil()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DepViewHolder {
        return DepViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(holder: DepViewHolder, position: Int) {
        val current = getItem(position)
        holder.bind(current)
    }

    class DepViewHolder(val binding: EventsDepartmentItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: DepartmentSubClass) {
            binding.department.text = item.depName
        }

        /**
         * This runs once per holder, so the look lasts across reuse, and bind only swaps the text.
         */
        init {
            binding.department.isSelected = true
            binding.department.elevation = 0f
            binding.department.isClickable = false
        }

        companion object {
            fun newInstance(parent: ViewGroup): DepViewHolder {
                // attachToRoot is false because RecyclerView attaches the row itself.
                val binding = EventsDepartmentItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return DepViewHolder(binding)
            }
        }
    }

    /**
     * The androidx base class is written out in full because this class is also named DiffUtil.
     */
    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<DepartmentSubClass>() {
        override fun areItemsTheSame(
            oldItem: DepartmentSubClass,
            newItem: DepartmentSubClass
        ): Boolean {
            // Identity uses equals, so when equals differs, the change shows as a removal plus an
            // insertion rather than an update.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: DepartmentSubClass,
            newItem: DepartmentSubClass
        ): Boolean {
            // This is checked only after areItemsTheSame returns true, and a change in any of
            // these three fields rebinds the row.
            return oldItem.depName == newItem.depName
                    && oldItem.objectId == newItem.objectId
                    && oldItem.contentSum == newItem.contentSum
        }
    }
}
