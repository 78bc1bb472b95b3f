/*
 * TYPE.HEADER_MULTI header that also holds a department list beyond DrawerItem's fields.
 */
package model

data class DrawerHeaderMultiItem(
        val hImage: String?,
        val hHeaderLabel: String,
        val hSubLabel: String,
        val departments: List<Department>
) : DrawerItem(TYPE.HEADER_MULTI, hImage, hHeaderLabel, hSubLabel)
