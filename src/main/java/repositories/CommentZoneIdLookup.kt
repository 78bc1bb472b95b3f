/*
 * Resolves the zone used for a role's comments: the school subclass timezone, fetched if needed,
 * else the realm's current zone.
 */
package repositories

import java.time.ZoneId
import model.UserRole
import user_role.RealmController
import util.fetchAsNeeded

internal suspend fun UserRole.lookupCommentZoneId(): ZoneId {
    val currentRolesSchoolSubClass = this.schoolSubClass
    if (currentRolesSchoolSubClass == null) {
        return RealmController.currentTimeZone
    }
    
    val fetchedSubClass = currentRolesSchoolSubClass.fetchAsNeeded()
    
    // A null fetch result or a missing timezone both fall back to the realm zone.
    return if (fetchedSubClass == null) {
        RealmController.currentTimeZone
    } else {
        fetchedSubClass.timezone ?: RealmController.currentTimeZone
    }
}
