/*
 * Pairs each tag with whether the item already has it, then orders the pairs with
 * selectableTagComparator: base tags first, then by name.
 */
package documentation.upload

import documentation.models.UploadItem
import model.DocTagSubClass

fun sortSelectedTags(list: List<DocTagSubClass>, item: UploadItem): List<Pair<DocTagSubClass, Boolean>> {
    val selectedTags = item.tags
    val pairs = list.map { it to selectedTags.contains(it) }
    return pairs.sortedWith(selectableTagComparator)
}
