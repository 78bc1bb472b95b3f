/*
 * Shows departments as a list of selectable buttons and passes each tap, with the tapped item, to
 * callback. The adapter never changes selection itself, so the caller has to submit a new list
 * before a tap shows on screen. Rows are matched by department uniqueId, and a row is rebound when
 * its selection flag or hash changes.
 */
package events.screens.create_start

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import model.DepartmentSubClassSelectable
import se.weltalor.android.tyra.databinding.EventsDepartmentItemBinding

class EventsDepartmentSelectorAdapter(val callback : (DepartmentSubClassSelectable) -> Unit, val selectable : Boolean = true) :
    ListAdapter<DepartmentSubClassSelectable,EventsDepartmentSelectorAdapter.DepSelectionViewHolder>(
    DepDiffUtil
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DepSelectionViewHolder {
        val binding =  EventsDepartmentItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        val holder = DepSelectionViewHolder(binding)
        // This is set after the holder is built because the click listener added in the holder's
        // init makes the view clickable. Setting it earlier would undo selectable = false.
        holder.binding.department.isClickable = selectable
        return holder
    }

    override fun onBindViewHolder(
        holder: DepSelectionViewHolder,
        position: Int
    ) {
        holder.bind(getItem(position))
    }

    private object DepDiffUtil : DiffUtil.ItemCallback<DepartmentSubClassSelectable>() {
        override fun areItemsTheSame(
            oldItem: DepartmentSubClassSelectable,
            newItem: DepartmentSubClassSelectable
        ): Boolean {
            // Identity is the department's uniqueId. The same department with a new selection
            // state therefore counts as a changed row, not as a removal plus an insertion.
            return oldItem.department.uniqueId == newItem.department.uniqueId
        }

        override fun areContentsTheSame(
            oldItem: DepartmentSubClassSelectable,
            newItem: DepartmentSubClassSelectable
        ): Boolean {
            // The selection flag and the whole object's hashCode must both match for the row to be
            // left as it is.
            return oldItem.isSelected == newItem.isSelected
                    && oldItem.hashCode() == newItem.hashCode()
        }
    }

    inner class DepSelectionViewHolder(val binding: EventsDepartmentItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.department.setOnClickListener {
                // The position is read when the tap happens, not captured in bind. A tap at
                // NO_POSITION, such as during a pending update or removal, is dropped.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) callback.invoke(getItem(position))
            }
        }


        fun bind(item: DepartmentSubClassSelectable) {
            with(binding) {
                department.text = item.department.depName
                department.isSelected = item.isSelected
                // Selected buttons are drawn flat
                department.elevation = if (department.isSelected) 0f else 4f
            }
        }
    }
}
