/*
 * Wraps an upstream UiState flow and forwards only states holding at least one kid, so empty kid
 * lists never reach the collector; each collect restarts upstream.
 */
package documentation.blogportselection

import documentation.blogportselection.BlogPortSelectionDialog.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonEmptyKidsFilter(private val upstream: Flow<UiState>) : Flow<UiState> {
    override suspend fun collect(collector: FlowCollector<UiState>) {
        val filterCollector = object : FlowCollector<UiState> {
            override suspend fun emit(value: UiState) {
                if (value.allKids.isNotEmpty()) {
                    collector.emit(value)
                }
            }
        }
        upstream.collect(filterCollector)
    }
}
