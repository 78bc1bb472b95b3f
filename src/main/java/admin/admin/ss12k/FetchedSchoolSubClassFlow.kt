/*
 * Adapts a UserRole flow into a SchoolSubClass flow; every collect runs the upstream once through
 * a new FetchedSchoolSubClassCollector.
 */
package admin.admin.ss12k

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSubClass
import model.UserRole

internal class FetchedSchoolSubClassFlow(private val upstream: Flow<UserRole>) : Flow<SchoolSubClass> {
    override suspend fun collect(collector: FlowCollector<SchoolSubClass>) {
        upstream.collect(FetchedSchoolSubClassCollector(collector))
    }
}
