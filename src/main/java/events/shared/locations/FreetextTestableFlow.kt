/*
 * Turns a nullable LocationData flow into a Boolean flow; each collect call collects upstream anew
 * through FreetextTestableCollector.
 */
package events.shared.locations

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.LocationData

class FreetextTestableFlow(private val upstream: Flow<LocationData?>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(FreetextTestableCollector(collector))
    }
}
