/*
 * Pairs any payload with a header-or-item view type and a random default UUID id.
 */
package events.models

import util.generateRandomUUID

data class SectionedItem(
    val id: String = generateRandomUUID(),
    val type: Int,
    val data: Any,
) {
    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_ITEM = 1
    }
}
