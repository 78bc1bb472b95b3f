package util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/** Calls [block] with the previous value (null at first) and the new one before passing each value on. */
fun <T> Flow<T>.onChange(block: suspend (T?, T) -> Unit) = flow {
    // With nullable T, a null previous value can also mean the last value was null.
    var previousValue: T? = null
    collect { value ->
        block(previousValue, value)
        previousValue = value
        emit(value)
    }
}


/**
 * Emits a sorted copy of each list, and equal elements keep their order.
 */
fun <T> Flow<List<T>>.sort(comparator: Comparator<T>) = object : Flow<List<T>> {
    override suspend fun collect(collector: FlowCollector<List<T>>) {
        this@sort.collect {
            collector.emit(it.sortedWith(comparator))
        }
    }
}

fun <T : Comparable<T>> Flow<List<T>>.sort() = object : Flow<List<T>> {
    override suspend fun collect(collector: FlowCollector<List<T>>) {
        this@sort.collect {
            collector.emit(it.sorted())
        }
    }
}
