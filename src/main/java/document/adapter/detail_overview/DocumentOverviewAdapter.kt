/*
 * Shows one level of the document tree (categories, folders and files) in a RecyclerView.
 * getItemViewType maps each item to one of three view types, onCreateViewHolder builds the
 * matching holder with onItemClick as its tap callback, and onBindViewHolder fills it.
 * currentCategory and sorting are read only when a row is bound. DiffUtil decides which rows are
 * kept or redrawn when a new list is submitted.
 */
package document.adapter.detail_overview

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import custom.SortingType
import document.models.DocumentCategory
import document.models.DocumentCategoryType
import document.models.DocumentContainer
import document.models.DocumentFile
import document.models.DocumentInterface
import document.util.ItemClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

/**
 * The list of the documents overview: categories, folders and files of the open container.
 *
 * @param hasOptions whether an item gets a menu button
 * @param currentCategory the category the open container lies in
 * @param sorting the sorting in use, which decides the date a file shows
 */
class DocumentOverviewAdapter(
    val scope: CoroutineScope,
    val itemClick: ItemClick,
    val hasOptions: (DocumentInterface) -> Boolean,
    val currentCategory: StateFlow<DocumentCategoryType?>,
    val sorting: StateFlow<SortingType>,
) : ListAdapter<DocumentInterface, RecyclerView.ViewHolder>(DiffUtil()) {

    companion object {
        const val TYPE_CATEGORY = 0
        const val TYPE_FOLDER = 1
        const val TYPE_FILE = 2
    }

    /**
     * DocumentCategory is tested before DocumentContainer, so a category that is also a container
     * still gets TYPE_CATEGORY.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is DocumentCategory -> TYPE_CATEGORY
        is DocumentContainer -> TYPE_FOLDER
        is DocumentFile -> TYPE_FILE
    }

    /**
     * Any exception from the click handler is logged and swallowed, so a failing tap does not
     * crash the list.
     */
    private fun onItemClick(position: Int, onMenu: Boolean, view: android.view.View) {
        try {
            itemClick.itemClicked(getItem(position), onMenu, view)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Any view type other than category or folder gets a file holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CATEGORY -> DocumentCategoryViewHolder.newInstance(parent, ::onItemClick)
            TYPE_FOLDER -> DocumentFolderViewHolder.newInstance(parent, ::onItemClick)
            else -> DocumentFileViewHolder.newInstance(parent, ::onItemClick)
        }
    }

    /**
     * Categories ignore showOptions; only folders and files can show a menu button.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val showOptions = hasOptions(item)
        when (holder) {
            is DocumentCategoryViewHolder -> holder.bind(item as DocumentCategory)
            is DocumentFolderViewHolder -> holder.bind(item as DocumentContainer, showOptions)
            is DocumentFileViewHolder -> holder.bind(item as DocumentFile, showOptions, currentCategory.value, sorting.value)
        }
    }

    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<DocumentInterface>() {
        /**
         * isSameAs ignores read or signed state, so a changed item keeps its row and is rebound
         * only when equals reports a difference.
         */
        override fun areItemsTheSame(oldItem: DocumentInterface, newItem: DocumentInterface): Boolean =
            oldItem.isSameAs(newItem)

        override fun areContentsTheSame(oldItem: DocumentInterface, newItem: DocumentInterface): Boolean =
            oldItem == newItem
    }
}
