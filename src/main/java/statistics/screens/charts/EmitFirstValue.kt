/*
 * Emits the first element; on an empty array, first() throws instead of emitting.
 */
package statistics.screens.charts

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<String?>.emitFirstValue(values: Array<String?>) {
    emit(values.first())
}
