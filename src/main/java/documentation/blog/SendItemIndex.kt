/*
 * Sends the snapshot position of the document with the given ID to _updateItem; unmatched IDs send
 * nothing.
 */
package documentation.blog

import androidx.paging.ItemSnapshotList

import model.BPDocument

suspend fun BlogPortViewModel.sendItemIndex(snapshot: ItemSnapshotList<BPDocument>, objectId: String) {
    val index = snapshot.items.indexOfFirst { it.id == objectId }
    if (index >= 0) {
        if (snapshot[index]?.id == objectId)
            _updateItem.send(index)
    }
}
