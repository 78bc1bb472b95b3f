/*
 * Lists KidSubClassKotlin entries in a RecyclerView, each row showing the kid's full name and
 * department through a view-binding layout. The adapter inflates one binding per row and the inner
 * view holder fills it; list updates match rows by objectId and compare their contents by hash
 * code.
 */
package admin.admin.manage_users.screens.inviteRelativesExistingDetailsDialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import model.KidSubClassKotlin
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.InviteRelativeUserItemBinding

class InviteRelativesExistingDetailsAdapter :
		ListAdapter<KidSubClassKotlin, InviteRelativesExistingDetailsAdapter.InviteRelativesExistingDetailsViewHolder>(DiffUtil()) {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteRelativesExistingDetailsViewHolder {
		val binding = InviteRelativeUserItemBinding.inflate(
				LayoutInflater.from(parent.context),
				parent,
				false
		)
		return InviteRelativesExistingDetailsViewHolder(binding)
	}

	override fun onBindViewHolder(holder: InviteRelativesExistingDetailsViewHolder, position: Int) {
		holder.bind(getItem(position))
	}

	inner class InviteRelativesExistingDetailsViewHolder(val binding: InviteRelativeUserItemBinding) :
			RecyclerView.ViewHolder(binding.root) {
		fun bind(kid: KidSubClassKotlin) {
			with(binding) {
				userName.text = kid.fullName
				// A kid without a department shows a fallback string instead of an empty detail
				// line.
				userDetail.text = kid.department ?: itemView.context.getString(R.string.personel_missing_dep)
			}
		}
	}

	private class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<KidSubClassKotlin>() {
		override fun areItemsTheSame(oldItem: KidSubClassKotlin, newItem: KidSubClassKotlin): Boolean {
			return oldItem.objectId == newItem.objectId
		}

		override fun areContentsTheSame(oldItem: KidSubClassKotlin, newItem: KidSubClassKotlin): Boolean {
			// Rows with the same objectId are rebound only when the hash codes differ, so whatever
			// KidSubClassKotlin includes in hashCode decides which edits get redrawn.
			return oldItem.hashCode() == newItem.hashCode()
		}
	}
}
