package admin.admin.invoice

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import model.SchoolSubClass
import model.UserRole

// Maps each emitted user role to its school subclass.
class SchoolSubClassFlow(private val source: Flow<UserRole>) : Flow<SchoolSubClass> {
    /**
     * Cold flow: each collect subscribes to the source again; nothing is cached here.
     */
    override suspend fun collect(collector: FlowCollector<SchoolSubClass>) {
        source.collect(SchoolSubClassCollector(collector))
    }
}
