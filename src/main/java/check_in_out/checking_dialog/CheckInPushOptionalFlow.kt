/*
 * Cold flow: each collect re-collects the school source through a wrapping collector, so
 * subscribers receive only the push-optional flag.
 */
package check_in_out.checking_dialog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSubClass

class CheckInPushOptionalFlow(
    private val source : Flow<SchoolSubClass>
): Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        source.collect(CheckInPushOptionalCollector(collector))
    }
}
