/*
 * Immutable row model; id decides which row a click toggles.
 */
package custom.adapter.check_list

data class CheckListItem(
    val origin: Any? = null,
    val id: String,
    val name: String,
    val selected: Boolean = false,
    val image: String? = null
)
