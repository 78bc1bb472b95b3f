/*
 * Passes the loaded snapshot item with the given ID and its index to updateLikeFor; missing IDs do
 * nothing.
 */
package documentation.blog

import androidx.paging.ItemSnapshotList

import model.BPDocument

suspend fun BlogPortViewModel.updateLikeForItem(snapshot: ItemSnapshotList<BPDocument>, bpDocumentId: String) {
    val index = snapshot.items.indexOfFirst { it.id == bpDocumentId }
    if (index < 0) return
    val item = snapshot.items[index]
    updateLikeFor(item, index)
}
