/*
 * Wraps a flow of role lists as a Boolean flow; each collection collects the source anew and emits
 * whether any staff role has multi-user set on both the role and its school sub class.
 */
package login.screens.edit_user

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import model.UserRole

class StaffMultiUserFlow(private val source: Flow<List<UserRole>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        val collectorWrapper = StaffMultiUserCollector(collector)
        source.collect(collectorWrapper)
    }
}
