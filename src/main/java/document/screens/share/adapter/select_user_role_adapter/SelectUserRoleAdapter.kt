/*
 * Lists user roles, each paired with a selected flag, and reports taps back through
 * userRoleClicked. Holders report only their adapter position, and clickedPosition looks up the
 * pair and forwards it. The diff callback matches items by role and emits the new flag as a
 * payload, so a flag change only toggles the check mark instead of rebinding the whole row.
 */
package document.screens.share.adapter.select_user_role_adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import model.UserRole

class SelectUserRoleAdapter(
    val userRoleClicked: (userRole: UserRole, selected: Boolean) -> Unit,
) : ListAdapter<Pair<UserRole, Boolean>, SelectUserRoleViewHolder>(SelectedUserRoleDiffUtil()) {

    private fun clickedPosition(position: Int) {
        getItem(position).let { (userRole, selected) ->
            userRoleClicked(userRole, selected)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): SelectUserRoleViewHolder {
        return SelectUserRoleViewHolder.newInstance(
            parent = parent,
            clickedPosition = ::clickedPosition
        )
    }

    override fun onBindViewHolder(holder: SelectUserRoleViewHolder, position: Int) {
        val (userRole, selected) = getItem(position)
        holder.bind(userRole, selected)
    }

    override fun onBindViewHolder(
        holder: SelectUserRoleViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // No payload means a full bind, and the base implementation delegates to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else if (payloads.lastOrNull() is Boolean) {
            val selected = payloads.last() as Boolean
            holder.updateCheckMark(selected)
        }
    }

    class SelectedUserRoleDiffUtil : DiffUtil.ItemCallback<Pair<UserRole, Boolean>>() {
        override fun areItemsTheSame(
            oldItem: Pair<UserRole, Boolean>,
            newItem: Pair<UserRole, Boolean>
        ) =
            oldItem.first == newItem.first

        override fun areContentsTheSame(
            oldItem: Pair<UserRole, Boolean>,
            newItem: Pair<UserRole, Boolean>
        ) =
            oldItem.second == newItem.second

        /**
         * Example: (roleA, false) replaced by (roleA, true) is the same item with changed
         * contents, so the payload true reaches updateCheckMark(true).
         */
        override fun getChangePayload(
            oldItem: Pair<UserRole, Boolean>,
            newItem: Pair<UserRole, Boolean>
        ) =
            newItem.second
    }
}
