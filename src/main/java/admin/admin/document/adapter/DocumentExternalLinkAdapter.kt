/*
 * Shows external links in a RecyclerView. Each view holder reports a tap as an adapter position
 * plus a flag. The adapter turns that position into the current link before calling the owner's
 * callback. ListAdapter works out list changes with the nested DiffUtil callback.
 */
package admin.admin.document.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import document.models.DocumentExternalLink
import timber.log.Timber

class DocumentExternalLinkAdapter(
    val itemClick: (DocumentExternalLink, Boolean, view: View) -> Unit
) : ListAdapter<DocumentExternalLink, DocumentExternalLinkViewHolder>(
    DiffUtil()
) {
    /**
     * Turns a holder's position into its link. getItem throws for a stale position, such as -1
     * once the holder is unbound. That exception, like any the callback throws, is only logged, so
     * the tap is dropped.
     */
    fun itemClick(position: Int, menu: Boolean, view: View) {
        try {
            val item = getItem(position)
            itemClick.invoke(item, menu, view)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentExternalLinkViewHolder {
        return DocumentExternalLinkViewHolder.newInstance(parent) { position, menu, view ->
            itemClick(position, menu, view)
        }
    }

    override fun onBindViewHolder(holder: DocumentExternalLinkViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<DocumentExternalLink>() {
        override fun areItemsTheSame(oldItem: DocumentExternalLink, newItem: DocumentExternalLink): Boolean {
            // Items match only when fully equal, so a link whose name or URL changes counts as a
            // different item. It is shown as a removal plus an insertion rather than an update.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: DocumentExternalLink, newItem: DocumentExternalLink): Boolean {
            return oldItem == newItem
        }
    }
}
