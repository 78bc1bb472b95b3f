/*
 * Wraps a UserRole flow so that each collect forwards every role through IsAdminCollector,
 * emitting one Boolean per role.
 */
package notes.screens.view

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.UserRole

class IsAdminFlow(private val upstream: Flow<UserRole>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
       upstream.collect(IsAdminCollector(collector))
    }
}
