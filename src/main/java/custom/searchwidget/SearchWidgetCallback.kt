/*
 * Receives the search text each time the search field changes.
 */
package custom.searchwidget

interface SearchWidgetCallback {
    fun searchFilterOn(search: String?)
}
