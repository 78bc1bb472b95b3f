/*
 * Adapts a collector of SchoolSubClass values so it accepts UserRole values, and passes on each
 * role's schoolSubClass in the order they arrive.
 */
package events.screens.type_info_important_meeting_and_activity.create

import kotlinx.coroutines.flow.FlowCollector

import model.SchoolSubClass
import model.UserRole

class SchoolSubClassCollector<T>(private val collector: FlowCollector<SchoolSubClass>) : FlowCollector<UserRole> {
    override suspend fun emit(value: UserRole) {
        collector.emit(value.schoolSubClass)
    }
}
