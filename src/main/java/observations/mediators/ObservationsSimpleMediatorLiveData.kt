/*
 * Merges five inputs (kids, a log filter, observations, departments and a search string) into a
 * sorted list of kid observations for observers. Each input lives in its own MutableLiveData, and
 * each one is registered as a source. When any source changes, the list is rebuilt from the new
 * value plus the stored values of the others. The public properties write straight into those
 * sources. The update and delete helpers replace the whole observations list, which triggers that
 * rebuild.
 */
package observations.mediators

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import model.Department
import model.KidSubClassKotlin
import model.ObservationParseObject
import observations.model.LogFilterType
import observations.recyclers.simplelog.KidObservation
import util.MutableLiveDataVariable

class ObservationsSimpleMediatorLiveData : MediatorLiveData<List<KidObservation>?>() {

    private val kidMutableLiveData = MutableLiveData<List<KidSubClassKotlin>?>()
    private val filterMutableLiveData = MutableLiveData<LogFilterType>()
    private val observationsMutableLiveData = MutableLiveData<List<ObservationParseObject>?>()
    private val departmentsMutableLiveData = MutableLiveData<List<Department>?>()
    private val searchMutableLiveData = MutableLiveData<String?>()

    // Arguments left null fall back to the currently stored values.
    private fun generateList(
        kidList: List<KidSubClassKotlin>? = null,
        filterType: LogFilterType? = null,
        obsList: List<ObservationParseObject>? = null,
        dpList: List<Department>? = null,
        searchFilter: String? = null
    ): List<KidObservation>? {
        val kids = kidList ?: kids
        val type = filterType ?: filter
        val observationList = obsList ?: observations
        val departmentList = dpList ?: departments
        // A null or empty names list applies no department filter.
        val names = departmentList?.map { it.depName }
        // A null search from both places becomes empty, which passes every kid.
        val search = searchFilter ?: search ?: ""

        // If either list is null the result is null, not empty, so observers get no list until
        // both kids and observations are set.
        if (observationList == null) return null
        if (kids == null) return null
        return kids.asSequence()
            .filter { names.isNullOrEmpty() || names.contains(it.departmentClass?.depName) }
            .filter { search.isBlank() || it.kidName?.contains(search, true) == true }
            .filter {
                // A kid whose three flags are all false is dropped under every filter type.
                when (type) {
                    LogFilterType.SLEEP -> it.sleep
                    LogFilterType.EAT -> it.eat
                    LogFilterType.POOP -> it.poop
                    LogFilterType.ALL -> it.sleep || it.eat || it.poop
                }
            }
            .map { kid -> KidObservation(kid, observationList.findLast {
                it.kid == kid
            }, type) }
            .toList()
            .sortedBy { it.kid.kidName }
    }

    init {
        addSource(kidMutableLiveData) {
            value = generateList(kidList = it)
        }
        addSource(filterMutableLiveData) {
            value = generateList(filterType = it)
        }
        addSource(observationsMutableLiveData) {
            value = generateList(obsList = it)
        }
        addSource(departmentsMutableLiveData) {
            value = generateList(dpList = it)
        }
        addSource(searchMutableLiveData) {
            value = generateList(searchFilter = it)
        }
    }

    /**
     * Reading before any set gives ALL without storing it.
     */
    var filter: LogFilterType
        set(value) {
            filterMutableLiveData.value = value
        }
        get() = filterMutableLiveData.value ?: LogFilterType.ALL

    var kids: List<KidSubClassKotlin>? by MutableLiveDataVariable(kidMutableLiveData)

    var observations: List<ObservationParseObject>? by MutableLiveDataVariable(observationsMutableLiveData)

    var departments: List<Department>? by MutableLiveDataVariable(departmentsMutableLiveData)

    var search: String? by MutableLiveDataVariable(searchMutableLiveData)

    fun updateObservation(obs: ObservationParseObject) {
        val list = (observations).orEmpty().toMutableList()

        // The first observation whose kid objectId matches is replaced in place, keeping its
        // position; otherwise the new one is appended.
        val index = list.indexOfFirst { it.kid?.objectId == obs.kid?.objectId }

        if (index >= 0) {
            list.removeAt(index)
            list.add(index, obs)
        } else {
            list.add(obs)
        }

        observations = list
    }

    fun deleteObservations(obs: ObservationParseObject) {
        // Does nothing when observations is null; remove drops only the first equal element.
        val list = (observations)?.toMutableList() ?: return
        list.remove(obs)
        observations = list
    }
}
