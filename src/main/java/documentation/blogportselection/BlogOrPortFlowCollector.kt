/*
 * Forwards just the blogOrPort field of each incoming dialog state to the wrapped downstream
 * collector.
 */
package documentation.blogportselection

import documentation.blogportselection.BlogPortSelectionDialog.BlogOrPort
import documentation.blogportselection.BlogPortSelectionDialog.UiState
import kotlinx.coroutines.flow.FlowCollector

/*
A FlowCollector that maps UiState to BlogOrPort
 */
class BlogOrPortFlowCollector(private val downstream: FlowCollector<BlogOrPort>) :
    FlowCollector<UiState> {

    /**
     * Every state is forwarded, even when its blogOrPort equals the previous one.
     */
    override suspend fun emit(value: UiState) =
        downstream.emit(value.blogOrPort)

}
