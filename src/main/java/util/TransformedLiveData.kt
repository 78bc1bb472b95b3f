/*
 * Runs a suspend transformation on each value of source, in scope and on dispatcher, and posts the
 * results as its own value. It observes source only while it has active observers. Each new source
 * value cancels the job still running for the previous one.
 */
package util

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TransformedLiveData<S, T>(
    val source: LiveData<S>,
    val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    val transformation: suspend (S) -> T,
) : LiveData<T>(), Observer<S> {
    private var job: Job? = null

    override fun onActive() {
        source.observeForever(this)
    }

    override fun onInactive() {
        source.removeObserver(this)
    }

    override fun onChanged(value: S) {
        // Only the result of the latest transformation is posted.
        synchronized(this) {
            job?.cancel()
        }
        job = scope.launch(dispatcher) {
            val result = transformation(value)
            synchronized(this@TransformedLiveData) {
                // A cancelled job may still finish a transformation that never suspended, and this
                // check keeps its stale result from being posted.
                if (isActive) postValue(result)
            }
        }
    }
}
