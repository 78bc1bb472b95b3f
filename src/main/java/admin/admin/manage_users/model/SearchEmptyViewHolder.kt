/*
 * Holds a row inflated from the manage_search_empty_item layout and has nothing to bind.
 * newInstance inflates it against the parent without attaching it.
 */
package admin.admin.manage_users.model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.R

class SearchEmptyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    companion object {
        fun newInstance(parent: ViewGroup?): SearchEmptyViewHolder{
            return SearchEmptyViewHolder(
                LayoutInflater
                    .from(parent?.context)
                    .inflate(R.layout.manage_search_empty_item, parent, false)
            )
        }
    }
}
