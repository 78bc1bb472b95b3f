/*
 * Cold flow mapping each upstream user role to its isStaff flag, wrapping the collector once per
 * collect call.
 */
package events.screens.calendar_list_view

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import model.UserRole

class UserStaffFlow(
    private val upstream: Flow<UserRole>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(UserStaffFlowCollector(collector))
    }
}
