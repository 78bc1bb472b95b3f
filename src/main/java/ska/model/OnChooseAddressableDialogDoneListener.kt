/*
 * Callback that receives the list of items selected when the dialog finishes.
 */
package ska.model

interface OnChooseAddressableDialogDoneListener<T : Addressable> {

    fun onChooseAddressableDialogDone(selected: List<T>)
}
