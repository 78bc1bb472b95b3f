/*
 * Cold flow that, on each collection, wraps the downstream collector so every upstream list is
 * filtered before it passes on.
 */
package admin.admin.manage_users.screens.manageParentUserRole

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.UserRole

class FilteredRoleListFlow(
    private val upstream: Flow<List<UserRole>>
) : Flow<List<UserRole>> {
    override suspend fun collect(collector: FlowCollector<List<UserRole>>) {
        upstream.collect(FilteredRoleListFlowCollector(collector))
    }
}
