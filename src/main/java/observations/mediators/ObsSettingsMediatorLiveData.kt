/*
 * Merges observation settings, a kid list, a department filter and a search string into one
 * ObservationSettingsViewData. Each input sits in its own MutableLiveData registered as a source.
 * A new value on any source rebuilds the whole view data from that value plus the latest stored
 * values of the others.
 */
package observations.mediators

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import model.Department
import model.KidSubClassKotlin
import model.ObservationsSettings
import observations.model.ObservationSettingsViewData
import util.MutableLiveDataVariable

class ObsSettingsMediatorLiveData : MediatorLiveData<ObservationSettingsViewData>() {

    /**
     * Set by changed() and cleared by getChanged(), so only the next rebuilt view data reports
     * true.
     */
    private var changed = false

    private val departmentFilterMutableLiveData = MutableLiveData<List<Department>?>()
    private val kidListMutableLiveData = MutableLiveData<List<KidSubClassKotlin>?>()
    private val settingsMutableLiveData = MutableLiveData<ObservationsSettings?>()
    private val searchMutableLiveData = MutableLiveData<String?>()

    /**
     * Each argument is the value just emitted by one source; missing arguments fall back to the
     * stored LiveData values.
     */
    private fun generateList(
        obsSettings: ObservationsSettings? = null,
        kidList: List<KidSubClassKotlin>? = null,
        depList: List<Department>? = null,
        searchFilter: String? = null
    ): ObservationSettingsViewData {
        val settings = obsSettings ?: this.settings ?: ObservationsSettings()
        val kids = kidList ?: this.kids
        val deps = departmentList ?: depList
        val depNames = deps?.map { it.depName }
        val search = searchFilter ?: this.search ?: ""
        // Null kids give a null list. A null department list lets every kid pass, and a blank
        // search skips name matching. For example, search "an" over Anna, Ben and Dan keeps Anna
        // and Dan, sorted by name.
        val list = kids?.asSequence()
            ?.filter { depNames == null || depNames.contains(it.departmentClass?.depName) }
            ?.filter { search.isNullOrBlank() || it.kidName?.contains(search, true) == true }
            ?.sortedBy { it.kidName }
            ?.toList()
        val changed = getChanged()
        return ObservationSettingsViewData(settings, list, changed)
    }

    init {
        addSource(
            settingsMutableLiveData
        ) { value = generateList(obsSettings = it) }
        addSource(
            departmentFilterMutableLiveData
        ) { value = generateList(depList = it) }
        addSource(kidListMutableLiveData) { value = generateList(kidList = it) }
        addSource(searchMutableLiveData) { value = generateList(searchFilter = it) }
    }

    var settings: ObservationsSettings?
        get() = settingsMutableLiveData.value
        set(value) {
            // postValue delivers later on the main thread, so the getter returns the old value
            // until then.
            settingsMutableLiveData.postValue(value)
        }
    var departmentList: List<Department>?
        get() = departmentFilterMutableLiveData.value
        set(value) {
            departmentFilterMutableLiveData.postValue(value)
        }
    var kids: List<KidSubClassKotlin>?
        get() = kidListMutableLiveData.value
        set(value) {
            kidListMutableLiveData.postValue(value)
        }
    var search: String? by MutableLiveDataVariable(searchMutableLiveData)
    /**
     * Re-posting the current kid list makes the kid source rebuild the view data from unchanged
     * inputs.
     */
    fun refresh() {
        kids = kids
    }

    // Returns the pending change flag and clears it.
    private fun getChanged(): Boolean {
        val changed = this.changed
        this.changed = false
        return changed
    }

    fun changed() {
        changed = true
    }
}
