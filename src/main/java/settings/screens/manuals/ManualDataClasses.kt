/*
 * Adds two helpers to ManualsFilter: one reports whether no catalog, category or tag is chosen,
 * the other joins the chosen values with commas.
 */
package settings.screens.manuals

/*
*      ManualsFilter extensions
* */
fun ManualsFilter.isAllNull(): Boolean {
    return !(this.chosenCatalog != null || this.chosenCategory != null || this.chosenTag != null)
}

fun ManualsFilter.toText(): String {
    val list = mutableListOf<String>()
    this.chosenCatalog?.let { list.add(it) }
    this.chosenCategory?.let { list.add(it) }
    this.chosenTag?.let { list.add(it) }
    return list.joinToString(", ")
}
