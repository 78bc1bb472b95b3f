/*
 * A callback that hands one Realm to its implementer, with no return value.
 */
package menu.drawer.model

import model.Realm

interface OnClickedMultiRealmListener {
    fun onClickedMultiRealm(realm: Realm)
}
