/*
 * Declares binding a Realm into a row, plus whether that row is currently selected.
 */
package menu.drawer.model

import model.Realm

interface DrawerViewHolderInterface {
    fun bind(realm: Realm, selected:Boolean)
}
