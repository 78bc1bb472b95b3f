/*
 * Adapts a UserRole flow into a Boolean flow by routing each collect through IsReadOnlyCollector,
 * one value per role.
 */
package notes.screens.view

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.UserRole

class IsReadOnlyFlow(private val upstream: Flow<UserRole>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
       upstream.collect(IsReadOnlyCollector(collector))
    }
}
