/*
 * Callback with no arguments for a click on an item's view; no item data is passed.
 */
package ska.model

interface OnChoseAddressableItemClickedListener {
    fun onItemViewClicked()
}
