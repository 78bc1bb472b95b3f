package custom.selectdepartments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import custom.RecyclerItemClickListener
import se.weltalor.android.tyra.databinding.SelectDepartmentViewholderBinding
import util.setProfileImage

class SelectDepartmentViewHolder(
		val binding: SelectDepartmentViewholderBinding
) : RecyclerView.ViewHolder(binding.root), RecyclerItemClickListener.ViewHolderItem<Boolean> {

	// Object bound to the ViewHolder
	private var data: DepartmentSelected? = null

	/**
	 * Returns the selected state of the bound department for the item click listener
	 */
	override val item: Boolean get() {
		// An unbound holder reports not selected.
		return data?.selected ?: false
	}

	fun bind(data: DepartmentSelected) {
		this.data = data

		// Sets the profile image
		binding.selectDepartmentsViewholderImage.setProfileImage(data.department.thumbImage)

		// Setting the checked state and the name
		binding.selectDepartmentsViewholderCheckedtext.apply {
			// Holders are recycled, so the checked state is always reset from the bound object.
			isChecked = data.selected
			text = data.department.depName
		}

		// On click toggles the check and stores it in the bound object
		binding.root.setOnClickListener {
			binding.selectDepartmentsViewholderCheckedtext.apply {
				toggle()
				// The adapter's list shares this object, so the choice is kept when the list is
				// saved.
				data.selected = isChecked
			}
		}
	}

	companion object {
		fun newInstance(parent: ViewGroup): SelectDepartmentViewHolder {
			// Not attached here; RecyclerView attaches the item view itself.
			val binding = SelectDepartmentViewholderBinding.inflate(
					LayoutInflater.from(parent.context),
					parent,
					false
			)
			return SelectDepartmentViewHolder(binding)
		}
	}
}
