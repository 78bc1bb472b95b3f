/*
 * One click hook for document and audio views. choice says what was clicked, and optional
 * arguments carry details.
 */
package documentation.blog.bpdocument_adapter

import android.view.View
import model.BPDocument
import model.IMedia

interface BPDocumentCallback {
    fun blogClick(view: View, choice: BPDocumentCallbackEnum, position: Int, blogDoc: BPDocument? = null, mediaSelected: Int? = null, audioSelected: IMedia? = null)

}
