/*
 * Collector stage that turns each incoming school into its kid check-in push-optional flag.
 */
package check_in_out.checking_dialog

import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSubClass

class CheckInPushOptionalCollector(
    private val downstream : FlowCollector<Boolean?>
): FlowCollector<SchoolSubClass> {
    override suspend fun emit(value: SchoolSubClass) {
        // A school with null settings yields null downstream, not a default value.
        val b = value.settings?.isKidCheckInPushOptional
        downstream.emit(b)
    }
}
