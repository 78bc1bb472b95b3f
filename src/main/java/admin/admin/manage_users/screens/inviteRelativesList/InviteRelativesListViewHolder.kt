/*
 * Shows one kid in a row of the sticky-header grid: full name, personal id number or a
 * not-specified text, and the kid's image. A click on the row passes the kid to the adapter's
 * ItemClickListener. newInstance inflates the row layout and builds the holder. Views are found
 * once at construction, and bind reuses them when rows are recycled.
 */
package admin.admin.manage_users.screens.inviteRelativesList

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import model.KidSubClassKotlin
import se.weltalor.android.tyra.R
import util.loadImage

class InviteRelativesListViewHolder(itemView: View?, val context: Context, val itemClickListener: InviteRelativesListAdapter.ItemClickListener) : StickyHeaderGridAdapter.ItemViewHolder(itemView) {
    private val inviteChildrenImage: ImageView? = itemView?.findViewById(R.id.inviteChildrenImage)
    private val inviteChildrenName: TextView? = itemView?.findViewById(R.id.inviteChildrenName)
    private val inviteChildrenPersNum: TextView? = itemView?.findViewById(R.id.invitePersNum)
    fun bind(kid: KidSubClassKotlin, tf: Typeface) {
        // A missing part becomes empty, so a kid with only a first name shows as "Anna ", and a
        // kid with neither shows a single space.
        inviteChildrenName?.text = "${kid.firstName ?: ""} ${kid.lastName ?: ""}"
        if (kid.persIdNum != null) {
            inviteChildrenPersNum?.text = kid.persIdNum
        } else {
            inviteChildrenPersNum?.text = context.getString(R.string.not_specified)
        }
        inviteChildrenImage?.loadImage(kid)
        // The listener is set again on each bind, so a recycled row reports the kid it currently
        // shows.
        itemView.setOnClickListener {
            itemClickListener.onItemClicked(kid)
        }
    }
    companion object {
        fun newInstance(parent: ViewGroup, itemClickListener: InviteRelativesListAdapter.ItemClickListener): StickyHeaderGridAdapter.ItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.invite_relatives_list_item, parent, false)
            return InviteRelativesListViewHolder(view, parent.context, itemClickListener)
        }
    }
}
