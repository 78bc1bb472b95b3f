/*
 * Emits the size of each incoming list, so an empty list yields 0. A value that is not a list
 * throws ClassCastException.
 */
package events.shared.specific

import kotlinx.coroutines.flow.FlowCollector

class PersonsCountCollector<T>(
    private val downstream: FlowCollector<Int>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit((value as List<*>).size)
    }
}
