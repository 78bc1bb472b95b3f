/*
 * Maps each LocationData update to a Boolean telling whether it is a complete address, and
 * forwards that result to the wrapped collector.
 */
package events.shared.locations

import kotlinx.coroutines.flow.FlowCollector
import model.Location
import model.LocationData

class AddressTestableCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A non-null value of any other type fails this cast and throws.
        val data = value as LocationData?
        val testable = data != null && data.type == Location.Type.ADDRESS
                && !data.name.isNullOrBlank()
                && !data.streetAddress.isNullOrBlank()
                && !data.zipCode.isNullOrBlank()
                && !data.city.isNullOrBlank()
        collector.emit(testable)
    }
}
