/*
 * Paged counterpart of BPDocumentAdapter, with the same holder creation and the same shared tag
 * and audio pools. It also acts as the callback for its holders, resolving a clicked position to
 * its document before forwarding. Items come from PagingData, so getItem may return null for a
 * placeholder. Reading an item also signals which positions are being accessed, which can trigger
 * loading of further pages.
 */
package documentation.blog.bpdocument_adapter

import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import enums.BlogDocType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import model.BPDocument
import model.IMedia
import model.UserRole

class BPDocumentPagingAdapter(
    val scope: CoroutineScope,
    val state: BlogDocType,
    val callback: BPDocumentCallback,
    val getCurrentRole: () -> UserRole,
    val getAllDepartmentSize: () -> Int,
    val translatedContent: StateFlow<Map<String, BlogTranslation>>?
) : PagingDataAdapter<BPDocument, BPDocumentViewHolder>(BPDocumentDiffCallback()),
    BPDocumentCallback {

    private val tagViewPool = RecyclerView.RecycledViewPool()
    private val audioViewPool = RecyclerView.RecycledViewPool()

    override fun blogClick(
        view: View,
        choice: BPDocumentCallbackEnum,
        position: Int,
        blogDoc: BPDocument?,
        mediaSelected: Int?,
        audioSelected: IMedia?
    ) {
        // Negative positions are dropped. The document passed on may be null when that position is
        // an unloaded placeholder.
        position.takeIf { it >= 0 }?.let {
            callback.blogClick(view, choice, it, getItem(it), mediaSelected, audioSelected)
        }
    }

    override fun onBindViewHolder(holder: BPDocumentViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BPDocumentViewHolder {

        // Passing this rather than the outer callback routes every holder click through blogClick
        // above.
        return BPDocumentViewHolder.newInstance(parent, state, this, getCurrentRole, getAllDepartmentSize, translatedContent, scope, tagViewPool, audioViewPool)

    }
}
