/*
 * Passes its image and both labels to DrawerItem tagged TYPE.HEADER.
 */
package model

data class DrawerHeaderItem(
        val hImage: String?,
        val hHeaderLabel: String,
        val hSubLabel: String
) : DrawerItem(TYPE.HEADER, hImage, hHeaderLabel, hSubLabel)
