/*
 * Wraps a flow of user roles as a flow of their schools; each collect passes the source through a
 * new SchoolSubClassCollector.
 */
package documentation.upload

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSubClass
import model.UserRole

class UserRoleSchoolFlow(
    private val flow: Flow<UserRole>
) : Flow<SchoolSubClass> {
    override suspend fun collect(collector: FlowCollector<SchoolSubClass>) {
        flow.collect(SchoolSubClassCollector(collector))
    }
}
