/*
 * Turns a flow of user roles into a flow of each role's school, loaded where needed.
 */
package documentation.blogportselection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSubClass
import model.UserRole

/*
A flow that maps UserRole to SchoolSubClass
 */
class SchoolSubClassFlow(private val upstream: Flow<UserRole>) : Flow<SchoolSubClass> {

    /**
     * Each collect subscribes upstream anew, through a mapping collector.
     */
    override suspend fun collect(collector: FlowCollector<SchoolSubClass>) =
        upstream.collect(SchoolSubClassFlowCollector(collector))
}
