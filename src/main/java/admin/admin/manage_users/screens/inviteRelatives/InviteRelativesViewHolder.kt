/*
 * Holds the views of one invited-relative row and fills them from a UserRole with a thumbnail, a
 * display name, the login name and a status button whose label and colours follow the role's
 * status. Rows are built through the companion factory, which inflates the row layout and keeps
 * the parent's context for string and colour lookups; bind is then called for each item shown.
 */
package admin.admin.manage_users.screens.inviteRelatives

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import login.model.UserRoleStatus
import model.UserRole
import se.weltalor.android.tyra.R
import util.loadImage

class InviteRelativesViewHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {
	private val image: ImageView = itemView.findViewById(R.id.invited_image)
	private val name: TextView = itemView.findViewById(R.id.invited_name)
	private val loginName: TextView = itemView.findViewById(R.id.invited_login_name)
	private val statusButton: MaterialButton = itemView.findViewById(R.id.invited_status_button)

	fun bind(userRole: UserRole) {
		image.loadImage(thumbnail = userRole)

		// fullName is used only when firstName is set; otherwise the login name stands in, and a
		// role with neither shows an empty name.
		name.text = when {
			userRole.user.firstName != null -> userRole.user.fullName
			else -> userRole.user.loginName ?: ""
		}

		// Unlike the name field, a missing login name shows a placeholder text here.
		loginName.text = userRole.user.loginName ?: context.getString(R.string.not_specified)

		// Statuses below 35 are shown as invited, the rest as active
		if (userRole.status < UserRoleStatus.Paused.value) {
			statusButton.text = context.getString(R.string.invited)
			statusButton.setStrokeColorResource(R.color.ab_blue)
			statusButton.setTextColor(
					ContextCompat.getColor(
							context, R.color.ab_blue
					)
			)
		} else {
			statusButton.text = context.getString(R.string.invite_relatives_active)
			statusButton.setStrokeColorResource(R.color.green_check_in_merre_color)
			statusButton.setTextColor(
					ContextCompat.getColor(
							context, R.color.green_check_in_merre_color
					)
			)

		}
	}

	companion object {
		fun newInstance(parent: ViewGroup): InviteRelativesViewHolder {
			// attachToRoot is false because the RecyclerView adds the row itself; parent is still
			// passed so the layout params are resolved against it.
			val view = LayoutInflater.from(parent.context).inflate(
					R.layout.invited_relatives_item, parent, false
			)
			return InviteRelativesViewHolder(view, parent.context)
		}
	}
}
