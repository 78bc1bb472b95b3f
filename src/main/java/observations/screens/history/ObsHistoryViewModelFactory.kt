/*
 * Builds an ObsHistoryViewModel for one kid and optional settings data, creating a new snackbar,
 * observations repository and school settings repository on each create call.
 */
package observations.screens.history

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import live_data.SnackBarLiveData

import model.KidSubClassKotlin

import observations.model.ObservationsSettingsPassData

import repositories.ObservationsRepository
import repositories.SchoolSettingsRepository

class ObsHistoryViewModelFactory (
        val context: Context,
        private val kid: KidSubClassKotlin,
        private val data: ObservationsSettingsPassData?) : ViewModelProvider.NewInstanceFactory() {

    /**
     * The cast is unchecked: create returns an ObsHistoryViewModel whatever modelClass is asked
     * for, so it only works when that class is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        val app = context.applicationContext as Application
        val snackbar = SnackBarLiveData(context)
        val observationsRepository = ObservationsRepository()
        val repositories = SchoolSettingsRepository(context)

        return ObsHistoryViewModel(app, kid, snackbar, observationsRepository, repositories, data) as T
    }
}
