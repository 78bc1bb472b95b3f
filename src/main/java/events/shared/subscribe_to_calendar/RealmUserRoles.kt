/*
 * Maps a realm to its user roles, passable wherever a lambda is expected.
 */
package events.shared.subscribe_to_calendar

import model.Realm
import model.UserRole

internal object RealmUserRoles : (Realm) -> List<UserRole> {
    override fun invoke(realm: Realm): List<UserRole> = realm.userRoles
}
