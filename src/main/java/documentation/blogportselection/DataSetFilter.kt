/*
 * Wraps an upstream UiState flow and forwards only states whose dataSet flag is true; each collect
 * call starts a fresh upstream collection.
 */
package documentation.blogportselection

import documentation.blogportselection.BlogPortSelectionDialog.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DataSetFilter(private val upstream: Flow<UiState>) : Flow<UiState> {
    override suspend fun collect(collector: FlowCollector<UiState>) {
        val filtered = object : FlowCollector<UiState> {
            override suspend fun emit(value: UiState) {
                // States with dataSet false are dropped, not buffered or delayed.
                if (value.dataSet) {
                    collector.emit(value)
                }
            }
        }
        upstream.collect(filtered)
    }
}
