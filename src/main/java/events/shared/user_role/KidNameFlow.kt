/*
 * Turns a flow of UserRole into a flow of kid names by wrapping each downstream collector in
 * KidNameFlowCollector.
 */
package events.shared.user_role

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import model.UserRole

internal class KidNameFlow(private val flow: Flow<UserRole>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(KidNameFlowCollector(collector))
    }
}
