/*
 * A callback that receives a Realm plus two boolean flags, whose handling the implementer defines.
 */
package menu.drawer.model

import model.Realm

interface OnItemClickListener {
    fun onDrawerItemClicked(realm: Realm, resetRealm:Boolean,tryAgain:Boolean)
}
