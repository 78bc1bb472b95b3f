/*
 * Declares a single bind step that fills a drawer header view from a Realm.
 */
package menu.drawer.model

import model.Realm

interface DrawerHeaderViewHolderInterface {
    fun bind(realm: Realm)
}
