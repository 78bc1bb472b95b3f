/*
 * Adapts a flow of dialog states into a flow of their blog-or-portfolio choice by wrapping each
 * downstream collector in a mapping collector.
 */
package documentation.blogportselection

import documentation.blogportselection.BlogPortSelectionDialog.BlogOrPort
import documentation.blogportselection.BlogPortSelectionDialog.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/*
A flow that maps UiState to BlogOrPort
 */
class BlogOrPortFlow(private val upstream: Flow<UiState>) : Flow<BlogOrPort> {

    /**
     * Each collect starts a fresh upstream collection, so the mapping adds no buffering or shared
     * state.
     */
    override suspend fun collect(collector: FlowCollector<BlogOrPort>) =
        upstream.collect(BlogOrPortFlowCollector(collector))
}
