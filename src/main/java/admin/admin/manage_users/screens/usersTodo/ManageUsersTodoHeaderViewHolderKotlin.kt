/*
 * Holds the section header row of the manage-users lists. newInstance inflates the light header
 * layout without attaching it to the parent. bind writes the section title into its label.
 */
package admin.admin.manage_users.screens.usersTodo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter

import se.weltalor.android.tyra.R

/**
 * Section header of the manage-users lists: one label with the section title.
 */
class ManageUsersTodoHeaderViewHolderKotlin(itemView: View?) : StickyHeaderGridAdapter.HeaderViewHolder(itemView) {

    /**
     * Null when the view or the label is missing, in which case bind does nothing.
     */
    private val mTitle: TextView? = itemView?.findViewById(R.id.events_header_label)

    fun bind(title: String?) {
        mTitle?.text = title
    }

    companion object {
        fun newInstance(parent: ViewGroup): ManageUsersTodoHeaderViewHolderKotlin {
            return ManageUsersTodoHeaderViewHolderKotlin(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_header_background_light, parent, false)
            )
        }
    }
}
