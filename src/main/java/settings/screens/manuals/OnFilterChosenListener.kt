/*
 * Callback for dialogs to report a chosen filter; cancelling does nothing unless overridden.
 */
package settings.screens.manuals

interface OnFilterChosenListener {
    fun filterChosen(filter: ManualsFilter)
    fun filterCanceled() {}
}
