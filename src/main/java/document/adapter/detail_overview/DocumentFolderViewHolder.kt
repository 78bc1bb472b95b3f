/*
 * Builds and fills the list row for any DocumentContainer that is not a category. newInstance
 * inflates the row and reports row taps with the menu flag false and menu-button taps with true.
 * bind shows the folder icon tinted by the container type, an archived badge, the document count,
 * the unread mark and an unsigned count.
 */
package document.adapter.detail_overview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import document.models.DocumentContainer
import document.models.DocumentKidSubFolder
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderDocumentFolderItemBinding
import util.setTint

/**
 * A folder (department, child, default child sub-folder or user folder): name, number of
 * documents, unread mark, unsigned count and the menu button.
 */
class DocumentFolderViewHolder(
    val view: ViewholderDocumentFolderItemBinding
) : RecyclerView.ViewHolder(view.root) {

    companion object {
        fun newInstance(
            parent: ViewGroup,
            click: (Int, Boolean, View) -> Unit
        ): DocumentFolderViewHolder {
            val binding = ViewholderDocumentFolderItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            val holder = DocumentFolderViewHolder(binding)
            binding.root.setOnClickListener { click(holder.bindingAdapterPosition, false, it) }
            binding.menuButton.setOnClickListener { click(holder.bindingAdapterPosition, true, it) }
            return holder
        }
    }

    fun bind(folder: DocumentContainer, showOptions: Boolean) {
        val context = view.root.context
        view.name.text = folder.name
        view.headerImage.setImageResource(R.drawable.ic_folder_solid)
        // Containers of several types have a null type and fall back to black.
        view.headerImage.setTint(folder.type?.colorRes ?: R.color.black)
        // The badge is only for DocumentKidSubFolder; every other container hides it.
        view.headerImageArchivedIcon.isVisible = folder is DocumentKidSubFolder && folder.isArchived
        view.fileNr.text = folder.nrOfDocuments.toString()
        view.freeText.isVisible = false
        view.unreadLabel.isInvisible = folder.hasUnread == 0
        // hasUnsigned walks every file below the container on each read, so it is read once and
        // kept.
        val unsigned = folder.hasUnsigned
        view.unsignedLabel.isVisible = unsigned > 0
        // The text is formatted even when 0 hides the label, so a later bind only needs to toggle
        // visibility.
        view.unsignedLabel.text = context.getString(R.string.document_unsigned_count, unsigned)
        view.menuButton.isInvisible = !showOptions
    }
}
