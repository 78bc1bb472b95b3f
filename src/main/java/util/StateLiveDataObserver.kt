package util

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * The callback receives each new value together with the one before it.
 */
class StateLiveDataObserver<T>(val call: (newState: T, previousState: T?) -> Unit) : LiveData<T>(),
    Observer<T> {

    // Previously received value, null until the first one arrives
    private var data: T? = null

    override fun onChanged(value: T) {

        // The same reference arriving twice throws. A null value also throws while nothing has
        // been stored yet.
        if (value === data) throw IllegalArgumentException("Can't be same variable reference")

        // The callback runs before the value is stored, so previousState is null on the first
        // call.
        call(value, data)
        data = value

    }
}
