/*
 * Collector stage that forwards each school's kid check-in time edit permission downstream as a
 * non-null Boolean.
 */
package check_in_out.checking_dialog

import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSubClass

class CheckInTimeEditAllowedCollector(
    private val downstream : FlowCollector<Boolean>
): FlowCollector<SchoolSubClass> {
    override suspend fun emit(value: SchoolSubClass) {
        val b = value.allowedToEditKidCheckInTime
        downstream.emit(b)
    }
}
