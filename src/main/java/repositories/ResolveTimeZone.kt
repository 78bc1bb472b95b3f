package repositories

import java.time.ZoneId

import model.UserRole

import user_role.RealmController

import util.fetchAsNeeded

// Falls back to the device's current time zone when the school or its time zone is unknown
internal suspend fun resolveTimeZone(userRole: UserRole): ZoneId =
    (userRole.schoolSubClass?.fetchAsNeeded()?.timezone)
        ?: RealmController.currentTimeZone
