/*
 * Shows a list of DocumentContainer folders and turns taps on a row into calls of the given
 * lambdas. Each holder is built through SmallDocumentFolderViewHolder.newInstance with handlers
 * that take an adapter position, and those handlers look the item up only when the tap happens.
 * When menuClick is set, the holder wires only its edit button, so row taps do not reach callback.
 * The selectedFolder flow and the coroutine scope are passed straight through to every holder.
 */
package document.adapter.small_folder

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import document.models.DocumentContainer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

import timber.log.Timber

class SmallDocumentFolderAdapter(
    val scope: CoroutineScope,
    val callback: (DocumentContainer) -> Unit = {},
    val selectedFolder: StateFlow<DocumentContainer?>? = null,
    val menuClick: ((DocumentContainer, View) -> Unit)? = null
) : ListAdapter<DocumentContainer, SmallDocumentFolderViewHolder>(DiffUtil()) {

    // The position comes from bindingAdapterPosition at tap time and can be NO_POSITION, which
    // makes getItem throw; the exception is logged, not rethrown.
    private fun onFolderClick(position: Int) {
        try {
            callback(getItem(position))
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun onFolderMenuClicked(position: Int, view: View) {
        try {
            menuClick?.invoke(getItem(position), view)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SmallDocumentFolderViewHolder {
        // A null menuClick gives holders a row-wide click listener; a non-null one gives them an
        // edit-button listener instead.
        return if (menuClick == null) {
            SmallDocumentFolderViewHolder.newInstance(
                scope, parent, this::onFolderClick, null, selectedFolder
            )
        } else {
            SmallDocumentFolderViewHolder.newInstance(
                scope, parent, this::onFolderClick, this::onFolderMenuClicked, selectedFolder
            )
        }
    }

    override fun onBindViewHolder(holder: SmallDocumentFolderViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<DocumentContainer>() {
        override fun areItemsTheSame(
            oldItem: DocumentContainer,
            newItem: DocumentContainer
        ): Boolean {
            return oldItem == newItem
        }

        /**
         * Because contents always compare equal, an item that is still equal after submitList is
         * never rebound; only inserted, removed or moved entries get bind calls.
         */
        override fun areContentsTheSame(
            oldItem: DocumentContainer,
            newItem: DocumentContainer
        ): Boolean {
            return true
        }
    }
}
