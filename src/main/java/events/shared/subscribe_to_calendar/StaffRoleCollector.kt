/*
 * For each incoming role, reads its school pointer, then scans the active roles of every active
 * realm at that school and emits one flag pair per value.
 */
package events.shared.subscribe_to_calendar

import kotlinx.coroutines.flow.FlowCollector
import model.UserRole
import user_role.RealmController

// Emits whether the user has staff roles and non-staff roles at the same school across active realms.
class StaffRoleCollector<T>(private val collector: FlowCollector<Pair<Boolean, Boolean>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not a UserRole makes this cast throw.
        val customDailyPointer = (value as UserRole).schoolPointer

        var hasStaff = false
        var hasNonStaff = false

        // If mRealms is null, the chain is skipped and (false, false) is still emitted. For
        // example, a staff role and a parent role at one school give (true, true).
        RealmController.mRealms?.filter {
            it.isActive
        }?.flatMap {
            it.userRoles
        }?.filter {
            it.isActive && customDailyPointer == it.schoolPointer
        }?.forEach {
            if (it.isStaff) {
                hasStaff = true
            } else {
                hasNonStaff = true
            }
        }

        collector.emit(hasStaff to hasNonStaff)
    }
}
