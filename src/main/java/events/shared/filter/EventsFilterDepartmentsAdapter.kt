/*
 * Lists selectable departments in the events filter, each row showing the department name as a
 * checked text next to its thumbnail. Taps are reported through onDepartmentClicked. Rows come
 * from lists submitted to the ListAdapter, and DepDiffUtil decides which rows change. The adapter
 * never toggles selection itself, so the checkmark only changes when the caller submits a list
 * with updated isSelected values.
 */
package events.shared.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import model.DepartmentSubClassSelectable
import se.weltalor.android.tyra.databinding.EventsFilterDepartmentItemBinding
import util.setProfileImageDepartment

class EventsFilterDepartmentsAdapter(
    val onDepartmentClicked: (DepartmentSubClassSelectable) -> (Unit),
) : ListAdapter<DepartmentSubClassSelectable, EventsFilterDepartmentsAdapter.DepartmentsViewHolder>(DepDiffUtil) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DepartmentsViewHolder {
        val binding = EventsFilterDepartmentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DepartmentsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DepartmentsViewHolder, position: Int) {
        val departmentSelectable = getItem(position)
        holder.bind(departmentSelectable)
    }

    /**
     * Rows are matched by department uniqueId, so a department keeps its row across list updates
     * even when its selection changes.
     */
    private object DepDiffUtil : DiffUtil.ItemCallback<DepartmentSubClassSelectable>() {
        override fun areItemsTheSame(
            oldItem: DepartmentSubClassSelectable,
            newItem: DepartmentSubClassSelectable,
        ) =
            oldItem.department.uniqueId == newItem.department.uniqueId

        /**
         * A row is left untouched only when both selection and hashCode match; a difference in
         * either rebinds it.
         */
        override fun areContentsTheSame(
            oldItem: DepartmentSubClassSelectable,
            newItem: DepartmentSubClassSelectable,
        ) =
            (oldItem.isSelected == newItem.isSelected && oldItem.hashCode() == newItem.hashCode())
    }

    inner class DepartmentsViewHolder(val binding: EventsFilterDepartmentItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The listener is attached once per holder, not in bind, and looks up the item at click
         * time from the current adapter position.
         */
        init {
            binding.filterDepartmentItemCheckedTextview.setOnClickListener {
                val position = bindingAdapterPosition
                // NO_POSITION shows up while a holder is being removed or the list is changing,
                // and such taps are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    onDepartmentClicked.invoke(getItem(position))
                }
            }
        }

        fun bind(department: DepartmentSubClassSelectable) {
            binding.filterDepartmentItemCheckedTextview.text = department.department.depName
            binding.filterDepartmentItemImage.setProfileImageDepartment(department.department.thumbImage)
            // The checked state is set on every bind because recycled holders would otherwise keep
            // the previous row's check.
            binding.filterDepartmentItemCheckedTextview.isChecked = department.isSelected
        }

    }
}
