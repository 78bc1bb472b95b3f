/*
 * Shows departments as a list of checkable rows, each with a name and a thumbnail image.
 * ListAdapter diffs each submitted list against the previous one using DepDiffUtil, then binds
 * changed rows through onBindViewHolder and the holder's bind. A tap flips the row's check mark on
 * screen and passes the tapped Department to onDepartmentClicked. Each later bind resets the check
 * mark from the Department's isSelected.
 */
package documentation.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import model.Department
import se.weltalor.android.tyra.databinding.BlogFilterDepartmentItemBinding
import util.setProfileImageDepartment

class BlogFilterDepartmentsAdapter(
    val onDepartmentClicked: (Department) -> Unit
) : ListAdapter<Department, BlogFilterDepartmentsAdapter.BlogFilterDepartmentsViewHolder>(
    DepDiffUtil
) {

    private object DepDiffUtil : DiffUtil.ItemCallback<Department>() {
        override fun areItemsTheSame(oldItem: Department, newItem: Department): Boolean {
            // Rows count as the same item when their ids match, so an edited department is updated
            // in place rather than removed and re-inserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Department, newItem: Department): Boolean {
            // Contents count as unchanged when hash codes match, so the row is rebound only when a
            // field that feeds Department.hashCode differs.
            return oldItem.hashCode() == newItem.hashCode()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlogFilterDepartmentsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = BlogFilterDepartmentItemBinding.inflate(inflater, parent, false)

        return BlogFilterDepartmentsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BlogFilterDepartmentsViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class BlogFilterDepartmentsViewHolder(
        val binding: BlogFilterDepartmentItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.filterDepartmentItemCheckedTextview.setOnClickListener {
                // The adapter position is read at click time, not at creation, because recycled
                // holders move between positions.
                val position = bindingAdapterPosition
                // NO_POSITION occurs while a row is being removed or before layout, and
                // getItem(-1) would throw.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // The toggle is only visual; the next bind replaces it with department.isSelected.
                binding.filterDepartmentItemCheckedTextview.isChecked =
                    !binding.filterDepartmentItemCheckedTextview.isChecked

                onDepartmentClicked(getItem(position))
            }
        }

        fun bind(department: Department) {
            binding.apply {
                filterDepartmentItemCheckedTextview.text = department.depName
                filterDepartmentItemImage.setProfileImageDepartment(department.thumbImage)
                // Recycled holders keep the previous row's check state, so it must be set on every
                // bind.
                filterDepartmentItemCheckedTextview.isChecked = department.isSelected
            }
        }
    }

}
