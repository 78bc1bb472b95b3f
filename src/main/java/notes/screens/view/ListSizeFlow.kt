/*
 * Turns a flow of lists into a flow of their sizes through ListSizeCollector; nothing runs until
 * collect.
 */
package notes.screens.view

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ListSizeFlow(private val upstream: Flow<List<*>>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
       upstream.collect(ListSizeCollector(collector))
    }
}
