/*
 * Maps each user role to its school, loaded where needed, and forwards it downstream.
 */
package documentation.blogportselection

import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSubClass
import model.UserRole

/*
A FlowCollector that maps UserRole to SchoolSubClass
 */
class SchoolSubClassFlowCollector(private val downstream: FlowCollector<SchoolSubClass>) :
    FlowCollector<UserRole> {

    /**
     * A role with no school throws NullPointerException here, ending collection with that error.
     */
    override suspend fun emit(value: UserRole) =
        downstream.emit(value.schoolSubClass!!.fetchIfNeeded())
}
