/*
 * Builds, for each kid shown, that kid's poop observations and posts the list to observers. Each
 * input change launches a coroutine in the given scope. The coroutine rebuilds the whole result
 * from the changed argument plus the last stored values of the others.
 */
package observations.mediators

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.Department
import model.KidSubClassKotlin
import model.ObservationParseObject
import observations.model.ObsDailyKidData
import observations.model.ObsPoopData

class ObsPoopMediatorLiveData(scope: CoroutineScope, history: Boolean) : ObsMediatorLiveDataBase<List<ObsDailyKidData<ObsPoopData>>>(scope, history) {
    //region init
    init {
        addBaseSources()
    }
    //endregion

    override fun generate(kidsList: List<KidSubClassKotlin>?,
                          departmentList: List<Department>?,
                          observationsList: List<ObservationParseObject>?,
                          search: String?
    ) {
        scope.launch {
            val kids = kidsList ?: mKidsMutableLiveData.value
            val departmentNames = (departmentList ?: mDepartmentMutableLiveData.value)?.map { it.depName }
            // Nothing is posted until observations exist. A missing kid list posts null instead.
            val observations = observationsList ?: mObservationMutableLiveData.value ?: return@launch
            // Observations are keyed by the hash of their kid's objectId, and an observation with
            // a null kid throws here.
            val observationsByKid = observations.groupBy { p -> p.kid!!.objectId.hashCode() }
            val s = search ?: mSearchMutableLiveData.value ?: ""
            // An empty department list counts as no filter, the same as null.
            val dl = if (departmentNames.isNullOrEmpty()) null else departmentNames
            val result = kids
                ?.asSequence()
                ?.filter {
                    (dl == null || dl.contains(it.departmentClass?.depName)) && (history || it.poop) &&
                            (s.isBlank() || it.kidName?.contains(s, true) == true)
                }
                ?.map {
                    val observationsOfKid = observationsByKid[it.objectId.hashCode()]
                    val poopData = observationsOfKid?.map { ObsPoopData(it) }
                        ?.sortedBy { it.parseObject?.dateTime }
                    // Kids with no observations still appear, with an empty list.
                    ObsDailyKidData(it, poopData?.toMutableList() ?: mutableListOf())
                }
                ?.sortedBy { it.kid.kidName }
                ?.toList()
            postValue(result)
        }
    }
}
