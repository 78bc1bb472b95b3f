/*
 * Builds and fills the list row for one document file. newInstance inflates the row and sends both
 * row taps and menu-button taps to one callback, with a flag telling them apart. bind fills name,
 * type icon and tint, a date chosen by the current sorting, favourite and shared icons, an owner
 * label, the signature state and the unread and menu marks. Every view is set on each bind,
 * because a recycled holder keeps what the previous file left.
 */
package document.adapter.detail_overview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import custom.DefaultSortingType
import custom.SortingType
import document.models.DocumentCategoryType
import document.models.DocumentFile
import document.models.SignedStatus
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderDocumentFileItemBinding
import util.setTint

/**
 * A file: type icon, name, date, favourite, shared and signature marks, unread mark and the menu
 * button.
 */
class DocumentFileViewHolder(
    val view: ViewholderDocumentFileItemBinding
) : RecyclerView.ViewHolder(view.root) {

    companion object {
        /**
         * Created once and shared by every holder; it formats in the default locale in effect when
         * the class loads.
         */
        private val dateFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)

        fun newInstance(
            parent: ViewGroup,
            click: (Int, Boolean, View) -> Unit
        ): DocumentFileViewHolder {
            val binding = ViewholderDocumentFileItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            val holder = DocumentFileViewHolder(binding)
            binding.root.setOnClickListener { click(holder.bindingAdapterPosition, false, it) }
            // The same callback as the row, with true so the caller opens the item menu instead of
            // the file.
            binding.menuButton.setOnClickListener { click(holder.bindingAdapterPosition, true, it) }
            return holder
        }
    }

    fun bind(file: DocumentFile, showOptions: Boolean, category: DocumentCategoryType?, sorting: SortingType) {
        val context = view.root.context
        view.name.text = file.name
        view.headerImage.setImageResource(file.mimeTypeFile.fileDrawable)
        view.headerImage.setTint(file.type.colorRes)

        // Sorted by modification the file shows when it changed, otherwise when it was added
        val date = if (sorting == DefaultSortingType.MODIFIED) file.updatedAt else file.createdAt
        // A file with no date of the chosen kind hides the label rather than showing empty text.
        view.dateLabel.isVisible = date != null
        view.dateLabel.text = date?.format(dateFormatter)

        // These two views are never shown for a file.
        view.fileNr.isVisible = false
        view.freeText.isVisible = false
        view.favoriteIcon.isVisible = file.isFavorite
        view.userSharedIcon.isVisible = file.isShared

        // Outside the shared category the owner is known from the place of the file
        val owner = file.origin.owner
        // Shown only when the open category is SHARED and an owner is known; a null category hides
        // it.
        view.userOwnerLabel.isVisible = category == DocumentCategoryType.SHARED && owner != null
        view.userOwnerLabel.text = owner?.fullName

        // The when is exhaustive over the sealed status, and each branch sets both views so no
        // stale signature state survives recycling.
        when (val status = file.signedStatus) {
            SignedStatus.NotRequired -> {
                view.signatureIcon.isVisible = false
                view.signedLabel.isVisible = false
            }
            SignedStatus.Required -> {
                view.signatureIcon.isVisible = true
                view.signedLabel.isVisible = true
                view.signedLabel.text = context.getString(R.string.document_request_signature)
            }
            is SignedStatus.Signed -> {
                view.signatureIcon.isVisible = true
                view.signedLabel.isVisible = true
                // A signed file shows its signing time in the same short format as the row date.
                view.signedLabel.text = context.getString(
                    R.string.document_signed_date,
                    status.getDateTime().format(dateFormatter)
                )
            }
        }

        // A read file hides the unread mark but keeps its space.
        view.unreadLabel.isInvisible = file.isRead
        // Without options the button is made invisible, not removed, so rows with and without a
        // menu line up.
        view.menuButton.isInvisible = !showOptions
    }
}
