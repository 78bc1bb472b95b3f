/*
 * Backs the children section of the observation settings: it loads the school's kids into a
 * mediator live data, which also holds the settings, department filter and search text and is
 * exposed as the settings view data. Single-kid edits from the adapter and mass updates are
 * written onto the kid objects and saved through the repository. The progress and snackbar live
 * data report the outcome of these saves. On creation it restores the saved department filter
 * before starting the first load.
 */
package observations.screens.settings.subsection.children

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import base_data.BaseDataFactory
import custom.searchwidget.SearchWidgetCallback
import custom.viewmodel.IOViewModel
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.Department
import model.KidSubClassKotlin
import model.ObservationsSettings
import observations.mediators.ObsSettingsMediatorLiveData
import observations.model.KidChangeData
import observations.model.ObservationSettingsViewData
import observations.recyclers.settings.ObsSettingsAdapterCallback
import repositories.KidRepository
import se.weltalor.android.tyra.R
import user_role.RealmController
import util.ParseResponse
import util.SnackColor

class ObsChildrenSettingsViewModel(application: Application) : IOViewModel(application), ObsSettingsAdapterCallback, SearchWidgetCallback {

    private val kidRepo: KidRepository by lazy { KidRepository() }
    internal val settingMediatorLiveData = ObsSettingsMediatorLiveData()
    val progress = MutableLiveData<Boolean>()
    val snackbar = SnackBarLiveData(context)

    /**
     * Empty until the mediator has received kids, for example before the first load returns.
     */
    val allKids: List<KidSubClassKotlin>
        get() = settingMediatorLiveData.kids ?: listOf()

    /**
     * Empty while base data has no departments loaded.
     */
    val allDepartments: List<Department>
        get() = BaseDataFactory.getBaseDataController(context).departments.value?.data
                ?: listOf()

    init {

        // Restore the department filter saved for observations, keeping the saved order
        RealmController.realmPersistence(context)?.realmFilter?.selectedObservationDepartments?.let { selected ->
            if (selected.isNotEmpty()) {
                // If departments are not loaded yet, the saved filter is skipped and not applied
                // later.
                BaseDataFactory.getBaseDataController(context).departments.value?.data?.let { departments ->
                    if (departments.isNotEmpty()) {
                        // Saved ids with no matching department are dropped, so saved [x, a] with
                        // departments [a, b] gives [a].
                        val result = selected.mapNotNull { id -> departments.firstOrNull { it.id == id } }
                        filterKids(result)
                    }
                }
            }
        }

        load()
    }

    fun getSettings(): LiveData<ObservationSettingsViewData> {
        return settingMediatorLiveData
    }

    fun setSettings(setting: ObservationsSettings?) {
        settingMediatorLiveData.settings = setting
    }

    /**
     * NoData clears the list. Failure keeps whatever kids were already shown and only reports the
     * error.
     */
    fun load() = launch {
        val kidResp = kidRepo.loadKidsForSchoolSuspend(context)
        when (kidResp) {
            is ParseResponse.Success -> settingMediatorLiveData.kids = kidResp.result
            is ParseResponse.NoData -> settingMediatorLiveData.kids = listOf()
            is ParseResponse.Failure -> snackbar.showError(kidResp.exception)
        }
    }

    fun filterKids(departments: List<Department>) {
        settingMediatorLiveData.changed()
        settingMediatorLiveData.departmentList = departments
    }

    override fun searchFilterOn(search: String?) {
        settingMediatorLiveData.search = search
    }

    override fun kidChanged(data: KidChangeData) {
        progress.value = true
        data.kid.apply {
            // Only non-null fields of the change are applied; a null field leaves the kid's value
            // as it is.
            data.eat?.let {
                eat = it
            }

            data.sleepTime?.let {
                sleepTime = it
            }

            data.sleep?.let {
                sleep = it
                // Turning sleep off clears sleepTime, even when the same change also carried a
                // sleepTime, because this runs after it.
                if (it.not()) {
                    sleepTime = null
                }
            }

            data.potty?.let {
                poop = it
            }

            data.bottle?.let {
                bottle = it
            }
        }
        // On success the spinner stops at once. On failure it stops only after the reload below
        // finishes.
        kidRepo.saveKids(data.kid) { e ->
            e?.let {
                snackbar.showError(it)
                // Saving failed, reload the kids so the list shows the server state again
                kidRepo.loadKidsForSchool(context) { l, e ->

                    e?.let { ex ->
                        snackbar.showError(ex)
                        settingMediatorLiveData.refresh()
                    } ?: l?.let {
                        // If the reload fails, the existing list is refreshed. If it returns a
                        // list, that list replaces the kids. If it returns neither, the kids
                        // become empty.
                        settingMediatorLiveData.kids = l
                    } ?: run {
                        settingMediatorLiveData.kids = listOf()
                    }

                    progress.postValue(false)
                }
            } ?: progress.postValue(false)
        }
    }

    override fun showInfoSnack() {
        snackbar.showSnack(SnackColor.Yellow, context.getString(R.string.obs_settings_inactivated_text_info))
    }

    /**
     * A null flag leaves that field untouched, so massSet(kids, true, null, null, null) changes
     * only eat.
     */
    fun massSet(kids: List<KidSubClassKotlin>, food: Boolean?, bottle: Boolean?, sleep: Boolean?, poop: Boolean?) {
        progress.value = true
        kids.forEach { k ->
            food?.let { k.eat = food }
            bottle?.let { k.bottle = bottle }
            sleep?.let { k.sleep = sleep }
            poop?.let { k.poop = poop }
        }
        // On failure the kids keep their edited in-memory values; on success the mediator is
        // notified and refreshed so the view shows them.
        kidRepo.saveKids(kids) {
            it?.let {
                progress.value = false
                snackbar.showError(it)
            } ?: run {
                settingMediatorLiveData.changed()
                settingMediatorLiveData.refresh()
            }
        }
    }
}
