/*
 * Holds the chip container and label found in the inflated tag_item layout. Both are nullable
 * because findViewById returns null if the layout lacks those ids.
 */
package admin.admin.manage_users.model

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import se.weltalor.android.tyra.R

class ManageUsersDepViewHolder constructor(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {

    val mRelLay: RelativeLayout? = itemView.findViewById(R.id.tag_item_rel_lay)
    val mDepName: TextView? = itemView.findViewById(R.id.tag_item_label)

    companion object {
        fun newInstance(parent: ViewGroup?): ManageUsersDepViewHolder {
            val itemView = LayoutInflater.from(parent?.context)
                .inflate(R.layout.tag_item, parent, false)

            // A null parent fails here, so callers must pass a real parent group. The view is
            // inflated without being attached, since RecyclerView attaches it itself.
            return ManageUsersDepViewHolder(itemView, parent?.context!!)
        }
    }

}
