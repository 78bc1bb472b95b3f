/*
 * Emits the size of each upstream List; a value that is not a List fails the cast.
 */
package notes.screens.view

import kotlinx.coroutines.flow.FlowCollector

class ListSizeCollector(private val collector: FlowCollector<Int>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
       return collector.emit((value as List<*>).size)
    }
}
