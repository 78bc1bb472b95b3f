// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package statistics.screens.charts

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Re-emits the latest value of the first flow. It starts only after all flows have emitted, and it
 * emits again whenever any of them updates, so the same value can repeat.
 */
class FirstValueCombineFlow(
    private val flows: Array<Flow<Int?>>
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        // An empty flows array ends collection at once, so first() is never called on an empty
        // array.
        collector.combineInternal(
            flows = flows,
            arrayFactory = { arrayOfNulls<Int>(flows.size) },
            // Emits the value of the first flow
            transform = { os -> emit(os.first()) }
        )
    }
}
