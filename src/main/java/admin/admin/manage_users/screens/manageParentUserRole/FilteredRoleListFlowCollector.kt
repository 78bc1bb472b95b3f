/*
 * Filters each incoming role list into a fresh list and forwards it, one output per input.
 */
package admin.admin.manage_users.screens.manageParentUserRole

import enums.ArchiveState
import kotlinx.coroutines.flow.FlowCollector
import model.UserRole

class FilteredRoleListFlowCollector(
    private val collector: FlowCollector<List<UserRole>>
) : FlowCollector<List<UserRole>> {
    override suspend fun emit(value: List<UserRole>) {
        // keeps only active, non-staff roles
        var list = mutableListOf<UserRole>()
        for(role in value){
            if(!role.isStaff && role.archiveState == ArchiveState.ACTIVE.value)
                list.add(role)
        }
        // It emits even when nothing matches: [staff, archived parent, active parent] becomes
        // [active parent], and an empty input emits an empty list.
        return collector.emit(list)
    }
}
