package documentation.blog

import model.BPDocument

suspend fun BlogPortViewModel.updateItemAt(item: BPDocument, position: Int) {
    // Drafts invalidate the whole list; other items are refreshed at their position.
    if (item.draft)
        // For drafts, position is ignored and only invalidate is emitted.
        invalidate.emit(Unit)
    else
        _updateItem.send(position)
}
