/*
 * Shows a list of UserRole items in a RecyclerView: each row comes from
 * InviteRelativesViewHolder.newInstance and is bound to the item at its position, and list updates
 * match rows by objectId.
 */
package admin.admin.manage_users.screens.inviteRelatives

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import model.UserRole

class InviteRelativesAdapter : ListAdapter<UserRole, InviteRelativesViewHolder>(DiffUtil()) {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteRelativesViewHolder {
		return InviteRelativesViewHolder.newInstance(parent)
	}

	override fun onBindViewHolder(holder: InviteRelativesViewHolder, position: Int) {
		holder.bind(getItem(position))
	}

	private class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<UserRole>() {
		override fun areItemsTheSame(oldItem: UserRole, newItem: UserRole): Boolean {
			return oldItem.objectId == newItem.objectId
		}

		override fun areContentsTheSame(oldItem: UserRole, newItem: UserRole): Boolean {
			// Always true, so a role whose fields change under the same objectId is not rebound.
			return true
		}
	}

}
