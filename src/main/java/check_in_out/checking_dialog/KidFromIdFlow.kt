/*
 * Adapts a flow of kid ids into a flow of kid objects, with each id resolved inside the upstream
 * collect call.
 */
package check_in_out.checking_dialog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.KidSubClassKotlin

class KidFromIdFlow(
    private val source : Flow<String>
): Flow<KidSubClassKotlin> {
    override suspend fun collect(collector: FlowCollector<KidSubClassKotlin>) {
        source.collect(KidFromIdCollector(collector))
    }
}
