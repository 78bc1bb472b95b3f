package documentation.blog.bpdocument_adapter

import androidx.recyclerview.widget.DiffUtil
import model.BPDocument

/**
 * Documents are the same item when they have the same id and kind, and unchanged when
 * [BPDocument.areContentsTheSame] says so.
 */
class BPDocumentDiffCallback : DiffUtil.ItemCallback<BPDocument>() {
    override fun areItemsTheSame(oldItem: BPDocument, newItem: BPDocument): Boolean =
        oldItem.areItemsTheSame(newItem)

    override fun areContentsTheSame(oldItem: BPDocument, newItem: BPDocument): Boolean =
        oldItem.areContentsTheSame(newItem)
}
