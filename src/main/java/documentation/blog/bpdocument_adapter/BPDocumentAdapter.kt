/*
 * Lists blog documents from a plain list and builds each item through
 * BPDocumentViewHolder.newInstance. The adapter is itself the callback its holders receive. A
 * click arrives with a position, is resolved to the document at that position, and is forwarded to
 * the outer callback. Two view pools are shared by all the holders it creates.
 */
package documentation.blog.bpdocument_adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import enums.BlogDocType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import model.BPDocument
import model.IMedia
import model.UserRole

class BPDocumentAdapter(
    val callback: BPDocumentCallback,
    val state: BlogDocType,
    val getCurrentRole: () -> UserRole,
    val getAllDepartmentSize: () -> Int,
    val translatedContent: StateFlow<Map<String, BlogTranslation>>?,
    val scope: CoroutineScope
) : ListAdapter<BPDocument, BPDocumentViewHolder>(BPDocumentDiffCallback()) ,
    BPDocumentCallback {

    /**
     * Shared by every document holder, so nested tag and audio lists reuse views instead of
     * inflating new ones.
     */
    private val tagViewPool = RecyclerView.RecycledViewPool()
    private val audioViewPool = RecyclerView.RecycledViewPool()

    /**
     * The blogDoc argument is ignored and the document is looked up by position instead. Negative
     * positions such as -1 are dropped and never reach the outer callback.
     */
    override fun blogClick(
        view: View,
        choice: BPDocumentCallbackEnum,
        position: Int,
        blogDoc: BPDocument?,
        mediaSelected: Int?,
        audioSelected: IMedia?
    ) {
        // Pass the click on with the document at the clicked position
        position.takeIf { it >= 0 }?.let { callback.blogClick(view, choice, it, getItem(it), mediaSelected, audioSelected) }
    }

    override fun onBindViewHolder(holder: BPDocumentViewHolder, position: Int) {
        return holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BPDocumentViewHolder {
        return BPDocumentViewHolder.newInstance(parent, state, this, getCurrentRole, getAllDepartmentSize, translatedContent, scope, tagViewPool, audioViewPool)
    }
}
