/*
 * Forwards the data of each incoming ParseWrapperKotlin downstream without a type. A value of any
 * other type throws ClassCastException.
 */
package events.shared.specific

import kotlinx.coroutines.flow.FlowCollector
import model.ParseWrapperKotlin

class ParseWrapperDataCollector<T> (
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        downstream.emit((value as ParseWrapperKotlin<*>).data)
    }
}
