/*
 * Shows departments as chips whose checked state is the paired flag, and reports taps as the
 * tapped department-and-flag pair. Each view holder gets a click listener that passes its adapter
 * position to callback(Int). That method looks up the current item and calls the constructor
 * callback. When selectable is false, no listener is set and the chips are made unclickable.
 */
package documentation.blogportselection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import model.DepartmentSubClass
import se.weltalor.android.tyra.databinding.ViewholderSmallDepartmentSelectorBinding

/*
An adapter that unfolds a list of Pair<DepartmentSubClass, Boolean> into a
RecyclerView, displaying the boolean as the checked state of a Chip, and
passing the clicked item to the callback.
Note that if its mode is set to non-selectable, the purpose is only to exhibit a list.
 */

class SmallDepartmentSelectorAdapter(
    val callback: (Pair<DepartmentSubClass, Boolean>) -> Unit,
    val selectable: Boolean = true
) :
    ListAdapter<Pair<DepartmentSubClass, Boolean>, SmallDepartmentSelectorAdapter.DepartmentSelectionViewholder>(
        SmallDepartmentSelectorAdapter.DiffUtil()
    ) {

    internal fun callback(position: Int) {

        // A holder no longer bound reports position -1, for example during removal, so such a tap
        // is dropped instead of reaching getItem.
        if (position >= 0) {

            val item = getItem(position)

            callback.invoke(item)
        }
    }

    /**
     * Here it is an Int, so this call goes to the position overload and keeps the bounds check.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DepartmentSelectionViewholder =
        DepartmentSelectionViewholder.newInstance(parent, selectable) { callback(it) }

    override fun onBindViewHolder(
        holder: DepartmentSelectionViewholder,
        position: Int
    ) =
        holder.bind(getItem(position))

    class DepartmentSelectionViewholder(
        val binding: ViewholderSmallDepartmentSelectorBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Pair<DepartmentSubClass, Boolean>) {
            binding.department.text = item.first.depName
            // The pair reported on a tap holds this listed flag, not the chip's state after the
            // tap.
            binding.department.isChecked = item.second
        }

        companion object {

            fun newInstance(
                parent: ViewGroup,
                selectable: Boolean,
                callback: (Int) -> Unit
            ) = DepartmentSelectionViewholder(
                ViewholderSmallDepartmentSelectorBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            ).apply {

                if (selectable) {

                    binding.department.setOnClickListener { callback(bindingAdapterPosition) }

                } else
                    binding.department.isClickable = false
            }

        }
    }


    /**
     * Items match by department id, but contents compare only the flag, so a renamed department
     * whose flag is unchanged is not rebound.
     */
    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<Pair<DepartmentSubClass, Boolean>>() {
        override fun areItemsTheSame(
            oldItem: Pair<DepartmentSubClass, Boolean>,
            newItem: Pair<DepartmentSubClass, Boolean>
        ) =
            oldItem.first.hasSameId(newItem.first)

        override fun areContentsTheSame(
            oldItem: Pair<DepartmentSubClass, Boolean>,
            newItem: Pair<DepartmentSubClass, Boolean>
        ) =
            oldItem.second == newItem.second
    }

}
