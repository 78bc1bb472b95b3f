/*
 * Binds one row of the user-roles list. A staff role shows the school name and the user's
 * thumbnail, and any other role shows the relation and the child's name with the child's picture.
 * Images load through Picasso with CircleTransform and fall back to a blank round drawable when no
 * image URL is set. On every bind the delete button is wired to report the bound role to the
 * StandardClickListener, and it is hidden while the role is pending.
 */
package login.screens.myUserRoles

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import com.squareup.picasso.Picasso
import custom.CircleTransform
import login.model.UserRoleStatus
import login.screens.myUserRoles.MyUserRolesAdapter.MyUserRolesViewHolder
import login.screens.myUserRoles.MyUserRolesAdapter.StandardClickListener
import model.UserRole
import se.weltalor.android.tyra.R
import util.getSchoolName

class MyUserRolesStandardViewHolder(itemView: View,
                                     val context: Context,
                                     val listener: StandardClickListener): StickyHeaderGridAdapter.ItemViewHolder(itemView), MyUserRolesViewHolder{

    /**
     * Shows the user's thumbnail for staff roles and the child's picture for all other roles.
     */
    private val mKidOrUserImage: ImageView = itemView.findViewById(R.id.my_user_roles_standard_user_image)
    private val mInfoTxt: TextView = itemView.findViewById(R.id.my_user_roles_standard_info_text)
    private val mDeleteBtn: Button = itemView.findViewById(R.id.my_user_roles_standard_delete_button)

    override fun bind(userRole: UserRole, tf: Typeface) {

        if(userRole.isStaff){
            mInfoTxt.text = context.getString(R.string.my_user_roles_staff_at, getSchoolName(context, userRole.school))
            // With no user the image is not loaded, so a recycled row keeps the
            // picture from its previous bind.
            userRole.user?.let {
                // A null or empty thumbnail URL loads the blank round drawable instead, and the
                // placeholder shows while Picasso is loading.
                if(it.thumbImage.isNullOrEmpty()) Picasso.get().load(R.drawable.blank_user_small_round).placeholder(R.drawable.temp_placeholder_round).transform(CircleTransform()).into(mKidOrUserImage)
                else Picasso.get().load(it.thumbImage).transform(CircleTransform()).placeholder(R.drawable.temp_placeholder_round).into(mKidOrUserImage)
            }
        } else {
            userRole.child?.let {
                // A missing relation or child name is formatted as an empty string, so the text is
                // still built.
                mInfoTxt.text = context.getString(R.string.document_report_parent_of, userRole.relation ?: "", it.kidName ?: "")
                if(it.image.isNullOrEmpty()) Picasso.get().load(R.drawable.blank_user_small_round).placeholder(R.drawable.temp_placeholder_round).transform(CircleTransform()).into(mKidOrUserImage)
                else Picasso.get().load(it.image).transform(CircleTransform()).placeholder(R.drawable.temp_placeholder_round).into(mKidOrUserImage)
            } ?: run {
                // This is a non-staff role without a child, so text and image are reset and a
                // recycled row does not keep the previous role's content.
                mInfoTxt.text = ""
                Picasso.get().load(R.drawable.blank_user_small_round).placeholder(R.drawable.temp_placeholder_round).transform(CircleTransform()).into(mKidOrUserImage)
            }
        }

        // Pending roles cannot be deleted from this row, and every other status shows the button.
        if(userRole.status == UserRoleStatus.Pending.value) {
            mDeleteBtn.visibility = View.GONE
        } else {
            mDeleteBtn.visibility = View.VISIBLE
        }

        // The click listener is replaced on each bind, so a click always reports the role bound
        // now and not one from an earlier use of this recycled row.
        mDeleteBtn.setOnClickListener {
            listener.onClickedDelete(userRole)
        }
    }

    companion object {
        /**
         * Inflates without attaching to parent because the list adds the view itself; a null
         * parent makes construction fail with an exception.
         */
        fun newInstance(parent: ViewGroup?, listener: StandardClickListener): MyUserRolesStandardViewHolder{
            return MyUserRolesStandardViewHolder(
                    LayoutInflater.from(parent?.context).inflate(R.layout.my_user_roles_standard_item, parent, false),
                    parent!!.context,
                    listener
            )
        }
    }
}
