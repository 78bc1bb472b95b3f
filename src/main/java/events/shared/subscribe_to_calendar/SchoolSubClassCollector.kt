/*
 * Adapts a downstream collector: each emitted user role is forwarded as its school subclass, which
 * may be null.
 */
package events.shared.subscribe_to_calendar

import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSubClass
import model.UserRole

internal class SchoolSubClassCollector(
    private val collector: FlowCollector<SchoolSubClass?>
) : FlowCollector<UserRole> {
    override suspend fun emit(value: UserRole) {
        collector.emit(value.schoolSubClass)
    }
}
