/*
 * Maps a UserRole flow to a SchoolSubClass flow without using operators. Each collect call starts
 * collecting the source again and wraps the downstream collector in SchoolSubClassCollector.
 */
package events.screens.type_info_important_meeting_and_activity.create

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import model.SchoolSubClass
import model.UserRole

class SchoolSubClassFlow(private val source: Flow<UserRole>) : Flow<SchoolSubClass> {
    override suspend fun collect(collector: FlowCollector<SchoolSubClass>) {
        source.collect(SchoolSubClassCollector<UserRole>(collector))
    }
}
