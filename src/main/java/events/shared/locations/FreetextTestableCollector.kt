/*
 * Maps each LocationData update to whether it is a named free-text location, and forwards that to
 * the wrapped collector.
 */
package events.shared.locations

import kotlinx.coroutines.flow.FlowCollector
import model.Location
import model.LocationData

class FreetextTestableCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A whitespace-only name still passes, since the check below rejects only a null or empty
        // name.
        val data = value as LocationData?
        val testable = data != null && data.type == Location.Type.FREETEXT && !data.name.isNullOrEmpty()
        collector.emit(testable)
    }
}
