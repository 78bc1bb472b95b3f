/*
 * Callback that receives the current selection as an ArrayList when it changes.
 */
package ska.model

import java.util.ArrayList

interface OnChooseAddressableselectedChangedListener<T:Addressable> {
    fun onChooseAddressableSelectedChanged(selected : ArrayList<T>)
}
