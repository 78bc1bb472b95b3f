/*
 * Shows SuperUserMenuOption items in a RecyclerView through ListAdapter, which diffs each
 * submitted list against the previous one using the nested callback. Every holder comes from
 * SuperUserViewHolder.newInstance with the adapter's listener, and binding hands it the item at
 * that position.
 */
package admin

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

class SuperUserAdapter(val listener : OnSuperUserAdapterClickedListener):
ListAdapter<SuperUserMenuOption, SuperUserViewHolder>(DiffUtil()) {

    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<SuperUserMenuOption>() {
        /**
         * compare items = necessary to know if to animate
         */
        override fun areItemsTheSame(oldItem: SuperUserMenuOption, newItem: SuperUserMenuOption): Boolean {
            // Items match only when they are the same instance, so a new list of equal but newly
            // created objects is diffed as removals and insertions.
            return oldItem === newItem
        }

        /**
         * compare items = necessary to know if to animate
         */
        override fun areContentsTheSame(oldItem: SuperUserMenuOption, newItem: SuperUserMenuOption): Boolean {
            // Contents of matched items are always reported equal, so an item kept across lists is
            // not rebound by the diff.
            return true
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperUserViewHolder {
        return SuperUserViewHolder.newInstance(parent, listener)
    }

    override fun onBindViewHolder(holder: SuperUserViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }


}
