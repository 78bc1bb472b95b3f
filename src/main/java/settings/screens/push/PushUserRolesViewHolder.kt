/*
 * Shows one user role row. newInstance inflates the row layout, init looks up the four views once,
 * and bind fills them from a UserRole. Roles with roleType above 350 show the user's thumbnail and
 * relation, and all others show the kid's image and name; both show the school name. Selection is
 * shown through row alpha and the selected circle, a touch listener dims the image while pressed,
 * and clicks go to the adapter's listener with the row position.
 */
package settings.screens.push

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import custom.CircleTransform
import model.UserRole
import se.weltalor.android.tyra.R
import util.getSchoolName

// Provide a reference to the type of views you're using
class PushUserRolesViewHolder(itemView: View, val context: Context, val itemClickListener: PushUserRolesAdapter.ItemClickListener) : RecyclerView.ViewHolder(itemView) {
    // References to the views
    private val mRoleTextView: TextView?
    private val mImageView: ImageView?
    private val mFirstName: TextView?
    private val mSelectedCircle: View?
    fun bind(ur: UserRole) {
        // The split is strict: roleType 350 takes the kid branch, and 351 takes the user branch.
        if (ur.roleType > 350) {
            // School name
            if (mRoleTextView != null) mRoleTextView.text = getSchoolName(context, ur.school)

            // image
            if (ur.user.thumbImage != null) {
                // Remote thumbnails are resized to 200x200 before the circle transform, and the
                // round placeholder shows while loading.
                Picasso.get().load(ur.user.thumbImage).resize(200, 200).placeholder(R.drawable.temp_placeholder_round).transform(CircleTransform()).into(mImageView)
            } else {
                Picasso.get().load(R.drawable.blank_user_small_round).resize(200, 200).placeholder(R.drawable.temp_placeholder_round).transform(CircleTransform()).into(mImageView)
            }

            // SUBTITLE IS RELATION
            var relation = ur.relation
            if (relation == null) {
                relation = ""
            }
            mFirstName?.setText(relation)
        } else {
            // School name
            if (mRoleTextView != null) mRoleTextView.text = getSchoolName(context, ur.school)

            // image
            if (ur.kid?.get("kidImage") != null) {
                // Presence is checked with get("kidImage"), but the URL comes from getParseFile;
                // unlike the user branch, this branch does not resize.
                Picasso.get().load(ur.kid?.getParseFile("kidImage")?.url).placeholder(R.drawable.temp_placeholder_round).transform(CircleTransform()).into(mImageView)
            } else {
                Picasso.get().load(R.drawable.blank_user_small_round).placeholder(R.drawable.temp_placeholder_round).transform(CircleTransform()).into(mImageView)
            }

            // SUBTITLE IS KID NAME
            var kidName = ur.kid?.getString("kidName") ?: ""
            mFirstName?.setText(kidName)
        }

        // Role label colour
        if (mRoleTextView != null) mRoleTextView.setTextColor(ContextCompat.getColor(context, R.color.black))

        // Selections
        if (ur.isSelected) {
            // Selected rows are fully opaque with the circle visible; unselected rows drop to 0.5
            // alpha and the circle goes fully transparent.
            itemView.alpha = 1.0f
            if (mSelectedCircle != null) mSelectedCircle.alpha = 1.0f
        } else {
            itemView.alpha = 0.5f
            if (mSelectedCircle != null) mSelectedCircle.alpha = 0.0f
        }

        // Touch listener
        itemView.setOnTouchListener { view, event ->
            when (event?.action) {
                // Pressing sets the image to 0.9 if selected or 0.7 if not, and MOVE keeps that
                // same pressed value.
                MotionEvent.ACTION_DOWN -> if (mImageView != null) mImageView.alpha = if (ur.isSelected) 0.9f else 0.7f
                // Release sets the image to 1.0 whatever the selection state.
                MotionEvent.ACTION_UP -> if (mImageView != null) mImageView.alpha = 1.0f
                // Cancel and outside touches return the image to its resting value: 1.0 when
                // selected and 0.5 when not.
                MotionEvent.ACTION_CANCEL -> if (mImageView != null) mImageView.alpha = if (ur.isSelected) 1.0f else 0.5f
                MotionEvent.ACTION_OUTSIDE -> if (mImageView != null) mImageView.alpha = if (ur.isSelected) 1.0f else 0.5f
                MotionEvent.ACTION_MOVE -> if (mImageView != null) mImageView.alpha = if (ur.isSelected) 0.9f else 0.7f
            }
            // Handing the event to the view's own onTouchEvent keeps normal click handling, so the
            // click listener below still fires; true is returned only when view is null.
            view?.onTouchEvent(event) ?: true
        }

        //Set on click listener
        itemView.setOnClickListener { itemClickListener.onUserRoleItemClicked(ur, adapterPosition) }
    }

    companion object {
        fun newInstance(parent: ViewGroup?, itemClickListener: PushUserRolesAdapter.ItemClickListener): PushUserRolesViewHolder {
            val itemView = LayoutInflater.from(parent?.context).inflate(R.layout.new_push_settings_ur_item, parent, false)
            return PushUserRolesViewHolder(itemView, parent?.context!!, itemClickListener)
        }
    }

    init {
        mRoleTextView = itemView.findViewById<View>(R.id.new_push_settings_ur_item_role_label) as TextView?
        mImageView = itemView.findViewById<View>(R.id.new_push_settings_ur_item_image_circle) as ImageView?
        mFirstName = itemView.findViewById<View>(R.id.new_push_settings_ur_item_label) as TextView?
        mSelectedCircle = itemView.findViewById<View>(R.id.new_push_settings_ur_item_blue_circle)
    }
}
