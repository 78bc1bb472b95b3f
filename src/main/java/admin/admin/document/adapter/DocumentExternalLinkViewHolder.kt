/*
 * Binds one external-link row and forwards its clicks. The whole row and its edit button share one
 * listener, which reports the holder's current adapter position. The flag is false for a row tap
 * and true for the edit button.
 */
package admin.admin.document.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import document.models.DocumentExternalLink
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderDocumentExternalLinkBinding

class DocumentExternalLinkViewHolder(
    val binding: ViewholderDocumentExternalLinkBinding,
    val itemClick: (Int, Boolean, View) -> Unit
) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

    /**
     * The listeners are set once, but the position is read at click time, so a recycled holder
     * reports whichever item it currently shows.
     */
    init {
        binding.root.setOnClickListener(this)
        binding.editButton.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        if (view == binding.root) {
            itemClick(bindingAdapterPosition, false, view)
        } else if (view == binding.editButton) {
            itemClick(bindingAdapterPosition, true, view)
        }
    }

    fun bind(item: DocumentExternalLink) {
        // A blank or whitespace-only name falls back to the generic external-link label, while the
        // URL is shown as stored.
        binding.name.text = item.name.takeIf { it.isNotBlank() } ?: binding.root.context.getString(R.string.document_external_link)
        binding.url.text = item.link
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            itemClick: (Int, Boolean, view: View) -> Unit
        ): DocumentExternalLinkViewHolder {
            // attachToParent is false because RecyclerView adds the view itself, and the parent
            // still supplies the layout params.
            val binding = ViewholderDocumentExternalLinkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DocumentExternalLinkViewHolder(binding, itemClick)
        }
    }
}
