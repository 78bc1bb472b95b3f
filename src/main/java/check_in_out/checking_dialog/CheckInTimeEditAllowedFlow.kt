/*
 * Cold flow that re-collects the school source on every collect and passes each school's
 * edit-allowed flag on to the subscriber.
 */
package check_in_out.checking_dialog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSubClass

class CheckInTimeEditAllowedFlow(
    private val source : Flow<SchoolSubClass>
): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(CheckInTimeEditAllowedCollector(collector))
    }
}
