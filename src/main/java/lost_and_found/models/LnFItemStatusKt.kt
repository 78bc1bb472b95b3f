/*
 * Maps a mode to an item status; EDIT, ADD and null give null.
 */
package lost_and_found.models

fun EnumLostAndFoundMode?.asItemStatus() = when(this){
        EnumLostAndFoundMode.FOUND -> LnFItemStatus.FOUND
        EnumLostAndFoundMode.RETRIEVED -> LnFItemStatus.RETRIEVED
        else -> null
    }
