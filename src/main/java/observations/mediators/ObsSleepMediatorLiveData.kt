/*
 * Builds, on a coroutine, the per-kid sleep observation list that this live data publishes. Each
 * generate call takes the lists passed in, falls back to the base class's cached live data values,
 * filters the kids, attaches each kid's sleep entries sorted by time, then orders the kids by
 * name.
 */
package observations.mediators

import java.time.LocalTime

import kotlin.comparisons.compareBy
import kotlin.comparisons.nullsLast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import model.Department
import model.KidSubClassKotlin
import model.ObservationParseObject

import observations.model.ObsDailyKidData
import observations.model.ObsSleepData

class ObsSleepMediatorLiveData(scope: CoroutineScope, history: Boolean) :
        ObsMediatorLiveDataBase<List<ObsDailyKidData<ObsSleepData>>>(scope, history) {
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
            // If kids or observations are missing from both sources, the run ends without posting,
            // so the previous value stays.
            val kids = kidsList ?: mKidsMutableLiveData.value ?: return@launch
            // A null or empty department filter lets every kid through.
            val departmentFilter = (departmentList ?: mDepartmentMutableLiveData.value)?.map { it.depName }
            val observations = observationsList ?: mObservationMutableLiveData.value ?: return@launch
            val observationsKid = observations.groupBy({ it.kid?.objectId }, { it })
            // A blank search matches all kids; otherwise the match is a case-insensitive substring
            // of kidName, and kids with no name are dropped.
            val search = search ?: mSearchMutableLiveData.value ?: ""
            postValue(
                    kids.asSequence()
                            .filter {
                                    // filter on department
                                    (departmentFilter.isNullOrEmpty() || departmentFilter.contains(it.departmentClass?.depName))
                                            && (history || it.sleep)
                                            && (search.isBlank() || it.kidName?.contains(search, true) ?: false)
                            }
                            .map { kid ->
                                val data: MutableList<ObsSleepData> = observationsKid[kid.objectId]
                                        ?.map {
                                            ObsSleepData(it)
                                        }
                                        ?.sortedWith(compareBy(nullsLast<LocalTime>()) {
                                            // Sorts by start, falling back to end, so an entry
                                            // with no start and an end of 10:00 comes before one
                                            // starting at 11:00; entries with neither go last.
                                            it.start ?: it.end
                                        })?.toMutableList() ?: mutableListOf()

                                // Kids with no observations still appear, with an empty list.
                                ObsDailyKidData(kid, data)
                            }
                            .sortedBy { it.kidName }
                            .toList()
            )
        }
    }
}
