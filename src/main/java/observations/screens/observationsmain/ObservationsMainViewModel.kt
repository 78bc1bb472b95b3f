/*
 * Loads the school's settings on creation and exposes their observations part as mode LiveData for
 * the fragment, reporting failures through the snackbar. updateSettings lets callers replace the
 * value without going back to the repository.
 */
package observations.screens.observationsmain

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import custom.viewmodel.IOViewModel

import kotlinx.coroutines.launch

import live_data.SnackBarLiveData

import observations.model.ObservationsSettingsPassData

import repositories.SchoolSettingsRepository

import timber.log.Timber

class ObservationsMainViewModel(application: Application) : IOViewModel(application) {
    private val settingsRepo = SchoolSettingsRepository(context)

    private val mMode = MutableLiveData<ObservationsSettingsPassData>()
    val mode: LiveData<ObservationsSettingsPassData> get() = mMode

    val snackbar = SnackBarLiveData(context)

    init {
        loadSettings()
    }

    fun loadSettings() = launch {
        // Success requires settings present and no error. Otherwise the error, which may be null,
        // goes to showError and mode keeps its previous value.
        val (settings, error) = settingsRepo.loadSchoolSettings()

        when {
            settings != null && error == null -> {
                Timber.v("9919191 SCHOOL SETTINGS FETCHED")
                val data = ObservationsSettingsPassData(settings.objectId, settings.observations)
                mMode.postValue(data)
            }
            else -> { snackbar.showError(error) }
        }
    }

    fun updateSettings(data: ObservationsSettingsPassData) {
        mMode.postValue(data)
    }
}
