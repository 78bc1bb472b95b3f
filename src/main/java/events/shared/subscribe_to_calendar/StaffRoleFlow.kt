/*
 * Turns a user-role flow into (hasStaff, hasNonStaff) pairs. Each collect call restarts the
 * upstream flow through a new StaffRoleCollector.
 */
package events.shared.subscribe_to_calendar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.UserRole

class StaffRoleFlow(private val flow: Flow<UserRole>) : Flow<Pair<Boolean, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<Boolean, Boolean>>) {
        flow.collect(StaffRoleCollector(collector))
    }
}
