/*
 * Passes on only the school subclass of each user role it receives to the downstream collector.
 */
package admin.admin.invoice

import kotlinx.coroutines.flow.FlowCollector

import model.SchoolSubClass
import model.UserRole

class SchoolSubClassCollector(private val downstream: FlowCollector<SchoolSubClass>) : FlowCollector<UserRole> {
    override suspend fun emit(value: UserRole) {
        downstream.emit(value.schoolSubClass)
    }
}
