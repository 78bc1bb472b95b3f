/*
 * A single callback with no arguments, for a click on the add icon.
 */
package ska.model

interface OnChooseAdressableAddIconClickedListener {
    fun onChooseAdressableAddIconClicked()
}
