/*
 * Forwards each incoming user role's schoolSubClass to the wrapped collector, one emission per
 * role, without fetching or filtering.
 */
package documentation.upload

import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSubClass
import model.UserRole

class SchoolSubClassCollector(
    private val collector: FlowCollector<SchoolSubClass>
) : FlowCollector<UserRole> {
    override suspend fun emit(value: UserRole) {
        val ssc = value.schoolSubClass
        collector.emit(ssc)
    }
}
