package check_in_out.checking_dialog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class KidCheckInOutViewModelSpecialMap1(
    private val source : Flow<Any?>
): Flow<String> {
    /**
     * Cold: every collect call re-collects the source through a fresh collector.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(KidCheckInOutViewModelSpecialMap1Collector(collector))
    }
}
