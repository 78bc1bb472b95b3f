/*
 * Emits each role's isStaff value downstream, one Boolean per role with no deduplication.
 */
package events.screens.calendar_list_view

import kotlinx.coroutines.flow.FlowCollector

import model.UserRole

class UserStaffFlowCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<UserRole> {

    override suspend fun emit(value: UserRole) = collector.emit(value.isStaff)
}
