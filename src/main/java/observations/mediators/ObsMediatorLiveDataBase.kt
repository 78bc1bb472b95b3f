/*
 * Combines four input streams (kids, departments, observations, search text) into one output value
 * of type T that a subclass computes. Setting a public property feeds its backing MutableLiveData.
 * Once addBaseSources has run, each change reaches generate with only the changed argument filled
 * in, so generate must read the others from the backing streams.
 */
package observations.mediators

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import model.Department
import model.KidSubClassKotlin
import model.ObservationParseObject
import util.MutableLiveDataVariable

abstract class ObsMediatorLiveDataBase<T>(val scope: CoroutineScope, protected val history: Boolean) : MediatorLiveData<T>() {
    protected val mKidsMutableLiveData = MutableLiveData<List<KidSubClassKotlin>?>()
    protected val mDepartmentMutableLiveData = MutableLiveData<List<Department>?>()
    protected val mObservationMutableLiveData = MutableLiveData<List<ObservationParseObject>?>()
    protected val mSearchMutableLiveData = MutableLiveData<String?>()

    var kids: List<KidSubClassKotlin>? by MutableLiveDataVariable(mKidsMutableLiveData)
    var departments: List<Department>? by MutableLiveDataVariable(mDepartmentMutableLiveData)
    var observations: List<ObservationParseObject>? by MutableLiveDataVariable(mObservationMutableLiveData)

    var search: String? by MutableLiveDataVariable(mSearchMutableLiveData)

    //region init
    fun addBaseSources() {
        addSource(mKidsMutableLiveData, { x -> generate(x) })
        addSource(mDepartmentMutableLiveData, { x -> generate(departmentList = x) })
        addSource(mObservationMutableLiveData, { x -> generate(observationsList = x) })
        addSource(mSearchMutableLiveData, { x -> generate(search = x) })
    }

    /**
     * Does nothing here, so the output never changes unless a subclass overrides it.
     */
    open fun generate(kidsList: List<KidSubClassKotlin>? = null,
                      departmentList: List<Department>? = null,
                      observationsList: List<ObservationParseObject>? = null,
                      search: String? = null
    ) {
    }

    /**
     * Re-posts the current output so observers receive it again without any input changing.
     */
    fun refresh() {
        postValue(value)
    }
    //endregion
}
