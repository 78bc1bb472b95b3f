/*
 * Draws one folder row and keeps its selection marker in step with an optional StateFlow. A
 * DocumentCategory shows its own icon on a coloured card, and any other container shows a folder
 * image tinted by its type, plus a users badge for shared folders. newInstance sets the click
 * listeners once, and they read the holder's current position when tapped. With a selectedFolder
 * flow, each bind launches a collector in the shared scope and cancels the one from the previous
 * bind, so a recycled holder follows only its current folder.
 */
package document.adapter.small_folder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.GradientDrawable

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import document.models.DocumentCategory
import document.models.DocumentContainer
import document.models.DocumentType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderSmallDocumentFolderBinding

import util.setTint

class SmallDocumentFolderViewHolder(
    val scope: CoroutineScope,
    val binding: ViewholderSmallDocumentFolderBinding,
    val selectedFolder: StateFlow<DocumentContainer?>?
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(
            scope: CoroutineScope,
            parent: ViewGroup,
            folderClick: (Int) -> Unit,
            folderMenuClick: ((Int, View) -> Unit)?,
            selectedFolder: StateFlow<DocumentContainer?>?
        ): SmallDocumentFolderViewHolder {
            val binding = ViewholderSmallDocumentFolderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            val holder = SmallDocumentFolderViewHolder(scope, binding, selectedFolder)
            // Only one listener is attached, either on the edit button or on the whole row, never
            // both.
            if (folderMenuClick != null) {
                holder.binding.editButton.isVisible = true
                holder.binding.editButton.setOnClickListener {
                    folderMenuClick(holder.bindingAdapterPosition, it)
                }
            } else {
                holder.binding.root.setOnClickListener {
                    folderClick(holder.bindingAdapterPosition)
                }
            }
            return holder
        }
    }

    /**
     * Holds the collector launched by the latest bind; it stays null when selectedFolder is null.
     */
    private var selectedFolderJob: Job? = null

    fun bind(folder: DocumentContainer) {
        // A recycled holder would otherwise keep an old collector that compares the selection
        // against the folder it showed before.
        selectedFolderJob?.cancel()
        binding.folderName.text = folder.name
        if (folder is DocumentCategory) {
            binding.folderImage.isInvisible = true
            binding.headerImage.setImageResource(folder.icon)
            binding.headerHolder.setCardBackgroundColor(
                ContextCompat.getColor(binding.root.context, folder.iconBackgroundColor)
            )
            binding.headerHolder.isVisible = true
            binding.folderImageUsers.isGone = true
        } else {
            binding.headerHolder.isInvisible = true
            // A folder with no type falls back to black.
            binding.folderImage.setTint(folder.type?.colorRes ?: R.color.black)
            binding.folderImage.isVisible = true
            // For example, a SCHOOL folder shows the badge, a CHILD folder with onlyStaff false
            // shows it, and a CHILD folder with onlyStaff true hides it.
            val isSchoolOrSharedChild = folder.type == DocumentType.SCHOOL ||
                    (folder.type == DocumentType.CHILD && !folder.onlyStaff)
            binding.folderImageUsers.isVisible = isSchoolOrSharedChild
        }
        if (selectedFolder !== null) {
            selectedFolderJob = scope.launch {
                selectedFolder.collect {
                    // Selection is decided by equals, so a different instance that is equal to
                    // this folder still counts as selected.
                    val isSelected = it == folder
                    if (isSelected) {
                        // The gradient runs from colour int 0, which is fully transparent, to the
                        // folder's type colour.
                        binding.selectedLabel.setTint(folder.type?.colorRes ?: R.color.black)
                        (binding.selectedBackground.drawable as GradientDrawable).setColors(
                            intArrayOf(
                                0,
                                ContextCompat.getColor(
                                    binding.root.context, folder.type?.colorRes ?: R.color.black
                                )
                            )
                        )
                    }
                    // These run on every emission, so deselecting a folder hides the marker even
                    // though the tinting above is skipped.
                    binding.selectedLabel.isInvisible = !isSelected
                    binding.selectedBackground.isInvisible = !isSelected
                }
            }
        }
    }
}
