/*
 * Exposes a flow of strings by collecting the kid source through a KidIdCollector created anew for
 * each collect.
 */
package check_in_out.checking_dialog

import check_in_out.Kid
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class KidIdFlow(
    private val source : Flow<Kid>
): Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(KidIdCollector<Any>(collector))
    }
}
