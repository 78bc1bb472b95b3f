/*
 * Tracks the current school's time zone and resolves the zone for a DestType, and is also used as
 * a read-only property delegate on RealmController. setTimeZone caches the school's id, name and
 * zone. Later lookups return that cached zone when the DestType matches the id or the name.
 * Otherwise they search the active realms' schools or, in the suspend variant, fetch the school
 * through the current user role on the IO dispatcher. Until setTimeZone stores a school, the
 * device default zone is returned.
 */
package user_role

import android.content.Context
import com.parse.GetCallback
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.DestType
import model.SchoolSubClass
import model.UserRole
import timber.log.Timber
import util.getCurrentUserRole
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class TimeZoneRealmHelper : ReadOnlyProperty<RealmController, ZoneId> {
    /**
     * Starts as the device default, so lookups return a zone before any school is set.
     */
    private var currentZoneId: ZoneId = ZoneId.systemDefault()
    private var currentSchoolId: String? = null
    private var currentSchoolName: String? = null

    override fun getValue(thisRef: RealmController, property: KProperty<*>): ZoneId {
        return currentZoneId
    }

    fun getTimeZone(destType: DestType? = null): ZoneId {
        return when {
            destType == null -> currentZoneId
            destType.schoolObjId != null && destType.schoolObjId == currentSchoolId -> currentZoneId
            destType.schoolName != null && destType.schoolName == currentSchoolName -> currentZoneId
            // When both are set, the id is searched and the name is ignored.
            destType.schoolObjId != null ->
                getZoneIdFromActiveRealms { destType.schoolObjId == it.objectId }
            destType.schoolName != null ->
                getZoneIdFromActiveRealms { destType.schoolName == it.name }
            else -> {
                // Neither id nor name is set, so this is logged and the cached zone is returned
                // instead of throwing.
                Timber.e(IllegalStateException("Empty DestType"))
                currentZoneId
            }
        }
    }

    suspend fun getTimeZone(context: Context, destType: DestType? = null): ZoneId = withContext(Dispatchers.IO) {
        when {
            destType != null && ((destType.schoolObjId != null && destType.schoolObjId == currentSchoolId) ||
                (destType.schoolName != null && destType.schoolName == currentSchoolName)) -> currentZoneId
            else -> {
                // A null destType also lands here, unlike the non-suspend variant, which returns
                // the cached zone for null.
                val userRole = RealmController.getCurrentUserRole(context, destType)
                (userRole.schoolSubClass.fetchIfNeeded() as SchoolSubClass).timezone
            }
        }
    }

    private fun getZoneIdFromActiveRealms(findFilter: (SchoolSubClass) -> Boolean): ZoneId {
        // The first matching school wins; a null mActiveRealms or no match logs an error and falls
        // back to the cached zone.
        return RealmController.mActiveRealms?.asSequence()
            ?.flatMap { realm -> realm.userRoles }
            ?.map { userRole -> userRole.schoolSubClass }
            ?.firstOrNull(findFilter)
            ?.timezone ?: run {
            Timber.e(IllegalStateException("Missing Realm School From ID/NAME"))
            currentZoneId
        }
    }

    fun setTimeZone(userRole: UserRole) {
        if (userRole.schoolSubClass.isDataAvailable) {
            with(userRole.schoolSubClass) {
                currentSchoolId = this.objectId
                currentSchoolName = this.name
                currentZoneId = this.timezone
            }
        } else {
            // Not loaded yet, so the fields change later in the callback, and callers still see
            // the previous zone until then.
            userRole.schoolSubClass.fetchIfNeededInBackground(GetCallback<SchoolSubClass> { school: SchoolSubClass?, e ->
                if (e != null || school == null) {
                    Timber.e(e ?: IllegalStateException("Missing school"))
                    return@GetCallback
                }
                currentSchoolId = school.objectId
                currentSchoolName = school.name
                currentZoneId = school.timezone
            })
        }
    }
}
