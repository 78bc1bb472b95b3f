/*
 * Forwards each tag selection, a DocTagSubClass with its Boolean flag, to
 * UploadViewModel.selectedTag.
 */
package documentation.upload

import kotlin.Pair
import model.DocTagSubClass

internal class TagSelectionHandler(private val receiver: UploadViewModel) : (Pair<DocTagSubClass, Boolean>) -> Unit {
    override fun invoke(p: Pair<DocTagSubClass, Boolean>) {
        receiver.selectedTag(p)
    }
}
