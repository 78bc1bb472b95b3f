/*
 * Lifecycle-aware extension helpers that connect LiveData and Flow to Android UI owners. The
 * LiveData helpers wrap observe with null filtering or a state observer, re-emit the current
 * value, or hand off to a coroutine-based transform. The Flow helpers launch collection in the
 * owner's lifecycleScope and restart it through repeatOnLifecycle, by default only while RESUMED.
 * The Fragment overloads bind to the view lifecycle instead of the fragment's own lifecycle.
 */
package util

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest

fun <T> LiveData<T>.observer(lifeCycleOwner: LifecycleOwner, func: (T) -> Unit) {
    // Null values never reach func, because the lambda runs only when the emitted value is
    // non-null, so observers of a nullable T silently skip nulls.
    observe(lifeCycleOwner, Observer { it?.let { t -> func(t) } })
}

/**
 * Applies a [transformation] on each value of a [LiveData].
 *
 * @param scope A coroutine scope used to start the transformation. Can be used to cancel it if needed.
 * @param dispatcher Optional [CoroutineDispatcher] dispatcher on which the transformation function will be run.
 * By default, uses [Dispatchers.Default].
 *
 * @return The [TransformedLiveData] containing the transformed values.
 */
fun <S, T> LiveData<S>.transform(
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    transformation: suspend (S) -> T
): TransformedLiveData<S, T> =
    TransformedLiveData(this, scope, dispatcher, transformation)

fun <T> MutableLiveData<T>.refresh() {
    // Posting the unchanged current value makes every active observer receive it again. postValue
    // can be called from any thread but delivers later on the main thread, and several posts made
    // before delivery collapse to the last one.
    this.postValue(this.value)
}

fun <T> LiveData<T>.observeWithState(
    lifecycleOwner: LifecycleOwner,
    call: (current: T, old: T?) -> Unit
) {
    // A new StateLiveDataObserver wraps call for each registration.
    this.observe(lifecycleOwner, StateLiveDataObserver(call))
}

fun <T> Flow<T>.collectOnLifeCycle(
    owner: Fragment,
    state: Lifecycle.State = Lifecycle.State.RESUMED,
    collector: FlowCollector<T>
) {
    // Reading viewLifecycleOwner throws if the fragment has no view, so call this between
    // onCreateView and onDestroyView. Collection is tied to the view, which ends at onDestroyView,
    // not to the fragment.
    val viewLifecycleOwner = owner.viewLifecycleOwner
    viewLifecycleOwner.lifecycleScope.launch {
        // repeatOnLifecycle starts a fresh collect each time the lifecycle reaches state and
        // cancels it when it drops below. With RESUMED, a pause stops collection and a resume
        // starts a new one; the launched coroutine finishes once the owner is destroyed.
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
            this@collectOnLifeCycle.collect(collector)
        }
    }
}

fun <T> Flow<T>.collectOnLifeCycle(
    owner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.RESUMED,
    collector: FlowCollector<T>
) {
    owner.lifecycleScope.launch {
        owner.lifecycle.repeatOnLifecycle(state) {
            this@collectOnLifeCycle.collect(collector)
        }
    }
}

fun <T> Flow<T>.collectLatestOnLifeCycle(
    owner: Fragment,
    state: Lifecycle.State = Lifecycle.State.RESUMED,
    collector: suspend (T) -> Unit
) {
    val viewLifecycleOwner = owner.viewLifecycleOwner
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
            // collectLatest cancels a still-running collector call when a newer value arrives, so
            // only the latest value is fully processed.
            this@collectLatestOnLifeCycle.collectLatest(collector)
        }
    }
}

fun <T> Flow<T>.collectLatestOnLifeCycle(
    owner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.RESUMED,
    collector: suspend (T) -> Unit
) {
    owner.lifecycleScope.launch {
        owner.lifecycle.repeatOnLifecycle(state) {
            this@collectLatestOnLifeCycle.collectLatest(collector)
        }
    }
}
