/*
 * Callback that receives the single clicked item, typed by the listener's type parameter.
 */
package ska.model

interface OnChoseAddressableClickedListener<T : Addressable> {
    fun onChoseAddressableClicked(addressable: T)
}
