/*
 * Value holding a header's name, its selected and maximum counts, and an all-selected flag.
 */
package events.models

data class HeaderSelectable(
    val name: String,
    val selectedCount: Int,
    val selectableCountMax: Int,
    val isAllSelected: Boolean
)
