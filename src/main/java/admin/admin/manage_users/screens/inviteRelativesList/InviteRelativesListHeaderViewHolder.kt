/*
 * View holder for a section header in the invite-relatives list. newInstance inflates the header
 * layout, and bind writes the section name into its label.
 */
package admin.admin.manage_users.screens.inviteRelativesList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import se.weltalor.android.tyra.R

class InviteRelativesListHeaderViewHolder(itemView: View?) : StickyHeaderGridAdapter.HeaderViewHolder(itemView) {

    fun bind(headerTitle: String) {
        // Safe call: if the label was not found, binding does nothing.
        mTitle?.text = headerTitle
    }

    /**
     * Initialized during construction even though it is declared after bind. It stays null when
     * the item view or the label view is missing.
     */
    private val mTitle: TextView? = itemView?.findViewById(R.id.events_header_label)


    companion object {
        fun newInstance(parent: ViewGroup): StickyHeaderGridAdapter.HeaderViewHolder {
            // The false flag leaves attaching the view to the RecyclerView.
            return InviteRelativesListHeaderViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_header_background_light, parent, false)
            )
        }
    }
}
