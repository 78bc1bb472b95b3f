/*
 * Checkable TYPE.ITEM drawer entry; passes image and labels to DrawerItem and keeps objectId
 * itself.
 */
package model

data class DrawerContentItem(
        val cImage: String?,
        val cHeaderLabel: String,
        val cSubLabel: String,
        val objectId : String,
        var checked: Boolean
) : DrawerItem(TYPE.ITEM, cImage, cHeaderLabel, cSubLabel)
