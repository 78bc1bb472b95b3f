/*
 * Builds and fills the section header row of the user list. newInstance inflates the header layout
 * and can override the root view's gravity, and bind writes the label.
 */
package admin.admin.manage_users.screens.manageUserList

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import se.weltalor.android.tyra.databinding.ManageUsersListHeaderBinding

/** Describes a ViewHolder for header items representing Staff and Guardians */
class ManageUsersHeaderViewHolder(val binding: ManageUsersListHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(
            parent: ViewGroup,
            gravity: Int? = null
        ): ManageUsersHeaderViewHolder {
            val binding = ManageUsersListHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            // Gravity changes only when a value is given. The adapter calls newInstance without
            // one, so the layout's own gravity stays.
            gravity?.let { binding.root.gravity = it }

            return ManageUsersHeaderViewHolder(binding)
        }
    }

    fun bind(label: String?) {
        // takeUnless drops null and blank text, so a label of three spaces is shown as empty text,
        // not as whitespace.
        binding.manageUsersHeaderLabel.text = label.takeUnless { it.isNullOrBlank() } ?: ""
    }
}
