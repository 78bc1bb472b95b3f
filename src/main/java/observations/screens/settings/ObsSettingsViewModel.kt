/*
 * Keeps the observation settings for a settings screen and saves the user's changes. load() fills
 * the mediator LiveData, either from the pass data in data or from the repository. modeChanged and
 * the switch functions change an ObservationsSettings object, save it under data's
 * schoolSettingsID, then call updateSetting. updateSetting stores the new pass data, posts it to
 * updateMain and refreshes the mediator. Any failure shows an error snackbar.
 */
package observations.screens.settings

import android.app.Application
import androidx.lifecycle.LiveData
import custom.viewmodel.IOViewModel
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.BottleSettings
import model.ObservationsSettings
import model.PoopSettings
import model.SleepSettings
import observations.mediators.ObsSettingsMediatorLiveData
import observations.model.ObservationSettingsViewData
import observations.model.ObservationSubSettingsType
import observations.model.ObservationsSettingsPassData
import observations.recyclers.settings.ObsSettingsAdapterCallback
import repositories.SchoolSettingsRepository
import se.weltalor.android.tyra.R
import galrotro.SingleLiveEventKotlin
import user_role.RealmController
import util.SnackColor
import util.returnRFC3339StringOfNow

class ObsSettingsViewModel(application: Application) : IOViewModel(application),
    ObsSettingsAdapterCallback {

    /**
     * When non-null, load() reads from this instead of the repository. modeChanged and the switch
     * functions need it for schoolSettingsID and save nothing while it is null.
     */
    var data: ObservationsSettingsPassData? = null

    private val settingsRepo by lazy { SchoolSettingsRepository(context) }

    private val settingMediatorLiveData: ObsSettingsMediatorLiveData = ObsSettingsMediatorLiveData()
    /**
     * Posted on every updateSetting call, carrying the newest pass data, so the observer sees each
     * saved state once.
     */
    val updateMain: SingleLiveEventKotlin<ObservationsSettingsPassData> = SingleLiveEventKotlin()
    val snackbar: SnackBarLiveData = SnackBarLiveData(context)

    val gotoSubSection: SingleLiveEventKotlin<ObservationSubSettingsType> = SingleLiveEventKotlin()

    // region LiveData
    val settings: LiveData<ObservationSettingsViewData>
        get() = settingMediatorLiveData

    // endregion LiveData

    // region Internal Data Loading

    fun load() = launch {
        // Pass data wins over the repository. A null setting inside it falls back to a default
        // ObservationsSettings.
        if (data != null) {
            val setting = data!!.setting ?: ObservationsSettings()
            settingMediatorLiveData.settings = setting
        } else {
            // The repository returns a pair of result and error. If either the error is set or the
            // result is missing, only the snackbar is shown and the mediator keeps its old value.
            val (settings, e) = settingsRepo.loadSchoolSettings()
            if (e != null || settings == null) {
                snackbar.showError(e)
            } else {
                settingMediatorLiveData.settings = settings.observations
            }
        }
    }

    /**
     * Order matters: data is replaced first, so later toggles build on the saved settings, and
     * then both observers are notified.
     */
    fun updateSetting(data: ObservationsSettingsPassData) {
        this.data = data
        updateMain.postValue(data)

        settingMediatorLiveData.settings = data.setting
    }

    // endregion Internal Data Loading

    // region Adapter Callbacks

    override fun modeChanged(newMode: Boolean) {
        launch {
            val lSettings = settingMediatorLiveData.settings ?: ObservationsSettings()
            // An unchanged mode returns early, so no save and no modified-date change happen.
            if (lSettings.advanced == newMode) return@launch

            lSettings.advanced = newMode
            lSettings.lastModifiedDate = returnRFC3339StringOfNow()
            lSettings.lastModifiedUserId = RealmController.mCurrentUserRole?.user?.objectId

            // Saving needs schoolSettingsID from the pass data. Without data, the changed settings
            // are neither saved nor published.
            val localData = data ?: return@launch
            val r = settingsRepo.saveObservationSettings(localData.schoolSettingsID, lSettings)

            // saveObservationSettings returns null on success and an error otherwise.
            if (r == null) {
                settingMediatorLiveData.settings = lSettings
                val localData = data ?: return@launch
                updateSetting(localData.copy(setting = lSettings))
            } else {
                snackbar.showError(r)
                // On failure the flag is flipped back and reassigned, so a switch that went to
                // true shows false again.
                lSettings.advanced = !newMode
                settingMediatorLiveData.settings = lSettings
            }
        }
    }

    // endregion Adapter Callbacks

    // region ToggleButtons

    fun switchPotty(checked: Boolean) = launch {
        val localData = data ?: return@launch
        // Toggles need both pass data and its settings. If either is null, the tap is ignored.
        val lSettings = localData.setting ?: return@launch

        // A missing poop block is created on first use, so enabling it works even when it was
        // never stored.
        val poop = lSettings.poop ?: PoopSettings()
        poop.active = checked
        lSettings.poop = poop

        lSettings.lastModifiedDate = returnRFC3339StringOfNow()
        lSettings.lastModifiedUserId = RealmController.mCurrentUserRole?.user?.objectId

        saveSettingsAndRespond(localData, lSettings)
    }

    fun switchSleep(checked: Boolean) = launch {
        val localData = data ?: return@launch
        val lSettings = localData.setting ?: return@launch

        // Same pattern as switchPotty, applied to the sleep block.
        val poop = lSettings.sleep ?: SleepSettings()
        poop.active = checked
        lSettings.sleep = poop

        lSettings.lastModifiedDate = returnRFC3339StringOfNow()
        lSettings.lastModifiedUserId = RealmController.mCurrentUserRole?.user?.objectId

        saveSettingsAndRespond(localData, lSettings)
    }

    fun switchBottle(checked: Boolean) = launch {
        val localData = data ?: return@launch
        val lSettings = localData.setting ?: return@launch

        // Same pattern again for the bottle block.
        val bottle = lSettings.bottle ?: BottleSettings()
        bottle.active = checked
        lSettings.bottle = bottle

        lSettings.lastModifiedDate = returnRFC3339StringOfNow()
        lSettings.lastModifiedUserId = RealmController.mCurrentUserRole?.user?.objectId

        saveSettingsAndRespond(localData, lSettings)
    }

    // endregion ToggleButtons

    private suspend fun saveSettingsAndRespond(
        passData: ObservationsSettingsPassData,
        settings: ObservationsSettings
    ) {
        val r = settingsRepo.saveObservationSettings(passData.schoolSettingsID, settings)

        // On failure, the stored settings are loaded again and published after the error is shown.
        if (r != null) {
            snackbar.showError(r)
            val (stored, e) = settingsRepo.loadSchoolSettings()
            if (e == null && stored != null) {
                updateSetting(passData.copy(setting = stored.observations))
            }
        } else {
            // On success, the pass data is copied with the saved settings, so updateMain and the
            // mediator show what was written, and a green confirmation follows.
            updateSetting(
                passData.copy(
                    setting = settings
                )
            )

            snackbar.showSnack(
                SnackColor.Green,
                R.string.obs_change_saved
            )
        }
    }

    /**
     * Forwarded as a one-shot event, so the navigation runs once per tap and not again on
     * re-observation.
     */
    override fun gotoSubSectionSettings(section: ObservationSubSettingsType) {
        gotoSubSection.postValue(section)
    }
}
