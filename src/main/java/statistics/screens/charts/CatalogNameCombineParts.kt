package statistics.screens.charts

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds the latest value of each combined flow, one slot per flow.
 */
class CatalogNameCombineValues(private val flows: Array<Flow<*>>) : () -> Array<Any?>? {
    override fun invoke(): Array<Any?> = arrayOfNulls(flows.size)
}

/**
 * Emits the latest value of the first flow, the selected catalog name.
 */
@Suppress("FunctionName")
fun CatalogNameCombineTransform(): suspend FlowCollector<String>.(Array<Any?>) -> Unit = { values ->
    emit(values[0] as String)
}
