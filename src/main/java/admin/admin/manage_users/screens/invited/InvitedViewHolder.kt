/*
 * Binds one row of the invited-users list in a RecyclerView. `newInstance` inflates the shared
 * `manage_users_all_item` layout and builds the holder, and the adapter then calls `bind` with
 * each `UserRole`. All child views are looked up once, in the field initialisers, so `bind` only
 * sets text, visibility, selection and the image. Staff rows get a name, a login line and a round
 * thumbnail loaded through Picasso, while other rows only set the document-upload tag.
 */
package admin.admin.manage_users.screens.invited

import admin.admin.manage_users.model.ManageUsersAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import custom.CircleTransform

import enums.UserType

import model.UserRole

import se.weltalor.android.tyra.R

/**
 * Fills the adapter's shared `ManageUsersViewHolder` contract, so the adapter can call `bind`
 * without knowing which screen the row belongs to.
 */
class InvitedViewHolder(itemView: View, val context: Context, val mListener: ManageUsersAdapter.OnClickListener) : RecyclerView.ViewHolder(itemView), ManageUsersAdapter.ManageUsersViewHolder {
    private val invitedImage = itemView.findViewById<ImageView>(R.id.user_image)
    private val userHeader = itemView.findViewById<TextView>(R.id.user_header)
    private val userSubHeader = itemView.findViewById<TextView>(R.id.user_sub_header)

    private val adminTag = itemView.findViewById<TextView>(R.id.staff_admin_tag)
    private val modulesTag = itemView.findViewById<TextView>(R.id.staff_modules_tag)
    private val sensitiveTag = itemView.findViewById<TextView>(R.id.staff_sensitive_tag)
    private val scheduleTag = itemView.findViewById<TextView>(R.id.staff_schedule_tag)
    private val statisticsTag = itemView.findViewById<TextView>(R.id.staff_statistics_tag)
    private val userTagLayoutGroup = itemView.findViewById<Group>(R.id.manage_users_tag_group)
    private val childrenLayoutGroup = itemView.findViewById<Group>(R.id.manage_users_children_group)
    private val documentUploadTag = itemView.findViewById<TextView>(R.id.document_upload_tag)

    /**
     * Both branches make the tag group and the children group visible, so a recycled holder always
     * shows them whatever row it showed before.
     */
    override fun bind(userRole: UserRole) {
        if (userRole.isStaff) {
            userTagLayoutGroup.visibility = View.VISIBLE
            childrenLayoutGroup.visibility = View.VISIBLE

            // When `user` is null, the header, sub-header and image are not touched and keep
            // whatever they already hold.
            userRole.user?.let { user ->
                userHeader?.text = user.fullName ?: context.getString(R.string.not_specified)
                // The login name wins whenever it is set, and `userType` is read only when it is
                // null. For example, a BANKID user with no login name shows the "invited on civic
                // number" text, and every other type shows "not specified".
                userSubHeader?.text = user.loginName ?: when (user.userType) {
                    UserType.UNDEFINED -> context.getString(R.string.not_specified)
                    UserType.BANKID -> context.getString(R.string.invited_on_civic_no)
                    UserType.MULTI -> context.getString(R.string.not_specified)
                    UserType.EMAIL -> context.getString(R.string.not_specified)
                    UserType.PHONE -> context.getString(R.string.not_specified)
                }

                // Even the bundled blank avatar goes through `CircleTransform`, so rows with and
                // without a thumbnail get the same round shape.
                if (user.thumbImage == null) {
                    Picasso.get().load(R.drawable.blank_user_small_round).placeholder(R.drawable.temp_placeholder_round).transform(CircleTransform()).into(invitedImage)
                } else {
                    Picasso.get().load(user.thumbImage).transform(CircleTransform()).placeholder(R.drawable.temp_placeholder_round).into(invitedImage)
                }
            }
        } else {
            userTagLayoutGroup.visibility = View.VISIBLE
            childrenLayoutGroup.visibility = View.VISIBLE

            documentUploadTag.isSelected = userRole.isUploadDocumentParent

        }
    }

    companion object {
        /**
         * `parent?.context` lets `LayoutInflater.from` receive null, but `parent!!` throws
         * straight after it, so callers must pass a non-null parent.
         */
        fun newInstance(parent: ViewGroup?, listener: ManageUsersAdapter.OnClickListener): InvitedViewHolder {
            return InvitedViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.manage_users_all_item, parent, false), parent!!.context, listener)
        }
    }


}
