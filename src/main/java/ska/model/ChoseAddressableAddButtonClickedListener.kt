/*
 * A single callback, fired when the add button is clicked, that passes no data.
 */
package ska.model

interface ChoseAddressableAddButtonClickedListener {
    fun ChoseAddressableAddButtonClicked()

}
