/*
 * Forwards each received UserRole as its kid's name, emitting null when the role has no kid
 * subclass.
 */
package events.shared.user_role

import kotlinx.coroutines.flow.FlowCollector

import model.UserRole

internal class KidNameFlowCollector(private val collector: FlowCollector<String?>) : FlowCollector<UserRole> {
    override suspend fun emit(value: UserRole) {
        collector.emit(value.kidSubClass?.kidName)
    }
}
