/*
 * Binds one active staff role to a list row, showing a circular thumbnail, the user's full name, a
 * primary department label and a comma-separated list of permission labels. Rows with no
 * permissions hide the permissions line. The companion `newInstance` inflates the row layout and
 * hands the holder the application context, which is used for every string lookup.
 */
package admin.admin.manage_users.screens.active

import admin.admin.manage_users.model.ManageUsersAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import custom.CircleTransform
import model.UserRole
import se.weltalor.android.tyra.R

class ActiveStaffViewHolder(itemView: View, val context: Context, val listener: ManageUsersAdapter.OnClickListener): RecyclerView.ViewHolder(itemView), ManageUsersAdapter.ManageUsersViewHolder {
    private val image : ImageView = itemView.findViewById(R.id.active_staff_user_image)
    private val name : TextView = itemView.findViewById(R.id.active_staff_name)
    private val permissions : TextView = itemView.findViewById(R.id.active_staff_permissions)
    private val department : TextView = itemView.findViewById(R.id.active_staff_department)

    override fun bind(userRole: UserRole) {
        // Without a thumbnail URL a bundled blank-user drawable is loaded instead, so both
        // branches still go through `CircleTransform` and show the same placeholder.
        if (userRole.user.thumbImage == null) {
            Picasso.get().load(R.drawable.blank_user_small_round).placeholder(R.drawable.temp_placeholder_round).transform(CircleTransform()).into(image)
        } else {
            Picasso.get().load(userRole.user.thumbImage).transform(CircleTransform()).placeholder(R.drawable.temp_placeholder_round).into(image)
        }

        name.text = userRole.user.fullName

        // The department name is read from the `klassName` key of `primaryDep`; with no primary
        // department the label shows "-".
        department.text = context.getString(R.string.manage_users_primary_dep, userRole.primaryDep?.getString("klassName") ?: "-")

        // Labels are always joined in the order admin, schedule, sensitive info, invoice services,
        // and ", " is added only when a label is already present. For example, a super user with
        // invoice rights gets "admin, services" with no leading or trailing separator.
        val builder = StringBuilder()
        if (userRole.isSuperUser) {
            builder.append(context.getString(R.string.tyra_admin_module))
        }
        if (userRole.staffScheduleResponsable) {
            if (builder.isNotEmpty()) builder.append(", ")
            builder.append(context.getString(R.string.tyra_schedule_module))
        }

        if (userRole.hasSensitiveRights()) {
            if (builder.isNotEmpty()) builder.append(", ")
            builder.append(context.getString(R.string.manage_users_sensitive_info))
        }

        if (userRole.hasInvoiceRights()) {
            if (builder.isNotEmpty()) builder.append(", ")
            builder.append(context.getString(R.string.main_module_services))
        }

        // The text is set only in the visible branch; an empty builder collapses the view with
        // `GONE` so the row takes no space for it.
        permissions.visibility = if (builder.isNotEmpty()) {
            permissions.text = builder.toString()
            View.VISIBLE
        } else {
            View.GONE
        }

        itemView.setOnClickListener {
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup, listener: ManageUsersAdapter.OnClickListener) = ActiveStaffViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.manage_users_active_staff_item,
                    parent,
                    false
                ),
            parent.context.applicationContext,
            listener
        )
    }

}
