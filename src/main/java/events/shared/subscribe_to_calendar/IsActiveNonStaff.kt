/*
 * Accepts a realm only when it is active and not staff.
 */
package events.shared.subscribe_to_calendar

import model.Realm

internal object IsActiveNonStaff : (Realm) -> Boolean {
    override fun invoke(realm: Realm): Boolean = realm.isActive && !realm.isStaff
}
