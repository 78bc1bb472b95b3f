/*
 * Property delegate backed by MutableLiveData: reads return its current value and writes go
 * through postValue, so a read right after a write may still see the old value.
 */
package util

import androidx.lifecycle.MutableLiveData
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class MutableLiveDataVariable<R,T>(
    private val mutableLiveData: MutableLiveData<T>) : ReadWriteProperty<R, T> {

    override fun getValue(thisRef: R, property: KProperty<*>): T {
        return mutableLiveData.value as T
    }

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
            mutableLiveData.postValue(value)
    }
}
