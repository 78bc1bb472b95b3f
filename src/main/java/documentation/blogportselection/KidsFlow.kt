package documentation.blogportselection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.KidSubClassKotlin
import model.ParseWrapperKotlin

// Unwraps each ParseWrapperKotlin emission into its list of kids, emitting an empty list when there is no data.
class KidsFlow(private val upstream: Flow<ParseWrapperKotlin<List<KidSubClassKotlin>>>) :
    Flow<List<KidSubClassKotlin>> {
    override suspend fun collect(collector: FlowCollector<List<KidSubClassKotlin>>) {
        // One emission per upstream wrapper; null data becomes an empty list, so collectors never
        // receive null.
        upstream.collect { wrapper ->
            collector.emit(wrapper.data ?: emptyList())
        }
    }
}
