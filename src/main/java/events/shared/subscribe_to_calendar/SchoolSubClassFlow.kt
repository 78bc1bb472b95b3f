/*
 * Adapts a user-role flow into nullable school subclasses. Each collect call runs the upstream
 * flow through a new SchoolSubClassCollector.
 */
package events.shared.subscribe_to_calendar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSubClass
import model.UserRole

class SchoolSubClassFlow(private val flow: Flow<UserRole>) : Flow<SchoolSubClass?> {
    override suspend fun collect(collector: FlowCollector<SchoolSubClass?>) {
        flow.collect(SchoolSubClassCollector(collector))
    }
}
