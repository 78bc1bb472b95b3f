/*
 * Navigation callback whose parent flag defaults to the inverse of the current realm's staff flag.
 * Relying on that default requires mCurrentRealm to be set.
 */
package ska.model

import user_role.RealmController

interface OnGoToSkaListener {
    fun goToSka(skaType: SkaType, parent: Boolean = !RealmController.mCurrentRealm!!.isStaff )
}
