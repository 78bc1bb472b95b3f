/*
 * Builds, per kid, a date-sorted list of bottle observations and posts it from a coroutine; each
 * null argument falls back to the current value of the matching held live data.
 */
package observations.mediators

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.Department
import model.KidSubClassKotlin
import model.ObservationParseObject
import observations.model.ObsBottleData
import observations.model.ObsDailyKidData

class ObsBottleMediatorLiveData(scope: CoroutineScope, history: Boolean) : ObsMediatorLiveDataBase<List<ObsDailyKidData<ObsBottleData>>>(scope, history) {

    init {
        addBaseSources()
    }

    override fun generate(
        kidsList: List<KidSubClassKotlin>?,
        departmentList: List<Department>?,
        observationsList: List<ObservationParseObject>?,
        search: String?
    ) {
        scope.launch {
            val depList = departmentList ?: mDepartmentMutableLiveData.value
            val depNames = depList?.map { it.depName }

            val observList = observationsList ?: mObservationMutableLiveData.value
            // With no observations, nothing is posted and the previous value stays.
            if (observList == null) return@launch
            // Keyed by the hash code of the kid's objectId, which is the same key each kid is
            // looked up by below.
            val observMap = observList.groupBy { it.kid!!.objectId.hashCode() }

            val searchLoc = search ?: mSearchMutableLiveData.value ?: ""

            val kidList = kidsList ?: mKidsMutableLiveData.value
            // An empty department list, history mode, or a blank search each turns its filter off;
            // the name match ignores case.
            kidList?.asSequence()?.filter { kid ->
                (if (depNames.isNullOrEmpty()) true else kid.departmentClass?.depName in depNames) &&
                        (if (history) true else kid.bottle) &&
                        (if (searchLoc.isBlank()) true else kid.kidName?.contains(searchLoc, true) == true)
            }?.map { kid ->
                ObsDailyKidData(kid, observMap[kid.objectId.hashCode()]?.map {
                    // Kids with no observations get an empty list rather than being dropped.
                    ObsBottleData(it, it.dateTime, it.eatAmount, it.comment?.comment)
                }?.sortedBy { it.date }?.toMutableList() ?: mutableListOf())
            }?.sortedBy { it.kid.kidName }?.toList().let {
                // A null kid list posts null.
                postValue(it)
            }
        }
    }
}
