/*
 * A grid item view holder for the manage-users to-do list. The factory inflates the item layout,
 * the constructor looks up the child views and attaches a click handler, and bind fills the title,
 * description and typeface, tints the ball image and shows or hides it. A click passes whatever
 * Action was last bound to the listener, so bind must run before any click.
 */
package admin.admin.manage_users.screens.usersTodo

import admin.admin.manage_users.model.Action
import admin.admin.manage_users.model.ManageUsersItemClass

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter

import se.weltalor.android.tyra.R

class ManageUsersTodoViewHolderKotlin(
        itemView: View?,
        val mTf: Typeface,
        val listener: ManageUsersTodoAdapterKotlin.ItemClickListener) : StickyHeaderGridAdapter.ItemViewHolder(itemView) {
    /**
     * itemView is nullable, so every lookup is nullable too; if it is null, bind skips those views
     * silently.
     */
    private val mTitle: TextView? = itemView?.findViewById<TextView>(R.id.manage_users_item_title)
    private val mDesc: TextView? = itemView?.findViewById<TextView>(R.id.manage_users_item_desc)
    private val mBall: ImageView? = itemView?.findViewById<ImageView>(R.id.manage_users_item_desc_ball)
    private val mBallDesc: TextView? = itemView?.findViewById<TextView>(R.id.manage_users_item_desc_ball_letter)
    /**
     * Set on each bind; a click before the first bind would throw, because the lateinit value is
     * still unset.
     */
    private lateinit var mAction: Action

    init {
        itemView?.setOnClickListener {
            // Read at click time rather than captured, so a recycled holder reports the item it is
            // currently bound to.
            listener.onItemClicked(mAction)
        }
    }

    fun bind(itemClass: ManageUsersItemClass, position: Int) {
        mAction = itemClass.action
        // The title is a string resource id, resolved here, and the same id picks the tint below.
        mTitle?.setText(itemView.context.getResources().getString(itemClass.title))
        mDesc?.setText(itemClass.desc)
        mTitle?.setTypeface(mTf)
        mDesc?.setTypeface(mTf)

        mBall?.let { setImageTint(it, itemClass.title) }
        // -1 means no ball; any other value is used as a drawable resource, and ballAbrv is shown
        // over it.
        if (itemClass.ballColor != -1) {
            mBall?.visibility = View.VISIBLE
            mBallDesc?.visibility = View.VISIBLE
            mBall?.setImageResource(itemClass.ballColor)
            mBallDesc?.setText(itemClass.ballAbrv)
        } else {
            // The drawable is reset before hiding, so a recycled holder does not keep the previous
            // item's ball image.
            mBall?.setImageResource(R.drawable.white_circle)
            mBall?.visibility = View.GONE
            mBallDesc?.visibility = View.GONE
        }
    }


    companion object {
        /**
         * attachToRoot is false: the parent only supplies layout params, and the grid adds the
         * view itself.
         */
        fun newInstance(parent: ViewGroup, tf: Typeface, mItemClickListener: ManageUsersTodoAdapterKotlin.ItemClickListener): ManageUsersTodoViewHolderKotlin {
            return ManageUsersTodoViewHolderKotlin(
                    LayoutInflater.from(parent.context).inflate(R.layout.manage_users_item, parent, false), tf, mItemClickListener)
        }

        private fun setImageTint(imageView: ImageView, title: Int) {
            // Both waiting-on-approval titles share one color; any unlisted title falls back to
            // ab_blue.
            val imageViewColor = when (title) {
                R.string.invite_relatives_title -> R.color.children_icon
                R.string.manage_users_invite_staff -> R.color.school_account_icon
                R.string.manage_users_active_read -> R.color.tag_icon
                R.string.manage_users_invited_read -> R.color.app_setting_icon
                R.string.manage_users_paused_read -> R.color.grey
                R.string.manage_users_waiting_on_approval, R.string.manage_users_waiting_on_approval_from -> R.color.department_icon
                else -> R.color.ab_blue
            }
            // SRC_IN keeps the drawable's shape and alpha but replaces its color with the chosen
            // tint.
            imageView.setColorFilter(
                    ContextCompat.getColor(imageView.context, imageViewColor),
                    android.graphics.PorterDuff.Mode.SRC_IN)
        }
    }

}
