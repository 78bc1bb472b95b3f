/*
 * Gives the same result as LoadNoteZoneIdFunction: the subclass timezone, or
 * RealmController.currentTimeZone whenever the subclass, its fetch or its timezone is null.
 */
package repositories

import java.time.ZoneId
import model.SchoolSubClass
import model.UserRole
import user_role.RealmController
import util.fetchAsNeeded

internal class UpdateNoteZoneIdFunction(private val currentUserRole: UserRole) {
    suspend operator fun invoke(): ZoneId {
        return currentUserRole.schoolSubClass?.let { schoolSubClass ->
            schoolSubClass.fetchAsNeeded<SchoolSubClass>()?.timezone
        } ?: RealmController.currentTimeZone
    }
}
