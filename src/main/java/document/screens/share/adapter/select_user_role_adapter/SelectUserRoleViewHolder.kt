/*
 * Draws one role chip with an image, short name and connection text, plus a check mark shown when
 * the role is selected. bind fills all of it, while updateCheckMark changes only the mark.
 * newInstance wires the row tap to report the holder's current adapter position.
 */
package document.screens.share.adapter.select_user_role_adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import model.UserRole
import se.weltalor.android.tyra.databinding.ViewholderSelectUserRoleBinding
import util.loadImage
import util.toLocalDate

class SelectUserRoleViewHolder(val binding: ViewholderSelectUserRoleBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(userRole: UserRole, isSelected: Boolean) {
        binding.apply {
            image.loadImage(userRole)
            name.text = userRole.getShortName(binding.root.context)
            connection.text = userRole.connection
            checkMark.isVisible = isSelected
        }
    }

    fun updateCheckMark(selected: Boolean) {
        binding.apply {
            checkMark.isVisible = selected
            Date().toLocalDate()
        }
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            clickedPosition: (position: Int) -> Unit,
        ): SelectUserRoleViewHolder {
            val binding = ViewholderSelectUserRoleBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            val userRoleViewHolder = SelectUserRoleViewHolder(binding)
            // The position is read at click time rather than at creation, because the same holder
            // is rebound to different positions as the list changes.
            userRoleViewHolder.binding.root.setOnClickListener {
                clickedPosition(userRoleViewHolder.bindingAdapterPosition)
            }
            return userRoleViewHolder
        }
    }
}
