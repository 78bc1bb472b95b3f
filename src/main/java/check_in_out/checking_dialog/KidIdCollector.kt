/*
 * Adapts a String collector so each Kid it receives is emitted as only its id.
 */
package check_in_out.checking_dialog

import check_in_out.Kid
import kotlinx.coroutines.flow.FlowCollector

class KidIdCollector<T>(private val collector: FlowCollector<String>) :
    FlowCollector<Kid> {
    override suspend fun emit(value: Kid) = collector.emit(value.id)
}
