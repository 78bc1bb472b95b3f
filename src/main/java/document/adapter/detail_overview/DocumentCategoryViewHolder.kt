/*
 * Builds and fills the list row for a top-level document category. newInstance inflates the row
 * and attaches the click handler. bind then copies name, icon, background colour, document count,
 * link text and the unread mark from a DocumentCategory into those views. The holder keeps no
 * state of its own, so each bind must set every view again for recycled rows.
 */
package document.adapter.detail_overview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import document.models.DocumentCategory
import document.models.DocumentCategoryType
import se.weltalor.android.tyra.databinding.ViewholderDocumentCategoryItemBinding

/**
 * A top-level category: icon on its colour, name, number of documents and an unread mark.
 */
class DocumentCategoryViewHolder(
    val view: ViewholderDocumentCategoryItemBinding
) : RecyclerView.ViewHolder(view.root) {

    companion object {
        fun newInstance(
            parent: ViewGroup,
            click: (Int, Boolean, View) -> Unit
        ): DocumentCategoryViewHolder {
            val binding = ViewholderDocumentCategoryItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            val holder = DocumentCategoryViewHolder(binding)
            // The position is read when the click happens, not when the holder is made, so it
            // follows moves; false marks a tap on the row rather than on a menu.
            binding.root.setOnClickListener { click(holder.bindingAdapterPosition, false, it) }
            return holder
        }
    }

    fun bind(category: DocumentCategory) {
        val context = view.root.context
        view.name.text = category.name
        view.headerImage.setImageResource(category.icon)
        view.headerHolder.setCardBackgroundColor(ContextCompat.getColor(context, category.iconBackgroundColor))
        // Links have no documents to count
        val isLink = category.categoryType == DocumentCategoryType.LINK
        // The count text is still set below when hidden, so a row recycled from a link to a
        // category shows the right number.
        view.fileNr.isVisible = !isLink
        view.fileNr.text = category.nrOfDocuments.toString()
        // A null, empty or blank link such as "  " hides the text view.
        view.freeText.isVisible = !category.link.isNullOrBlank()
        view.freeText.text = category.link
        // A count of 0 hides the mark, and isInvisible keeps its space so the name does not shift.
        view.unreadLabel.isInvisible = category.hasUnread == 0
    }
}
