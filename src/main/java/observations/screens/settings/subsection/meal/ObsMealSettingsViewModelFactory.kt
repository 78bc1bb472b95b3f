/*
 * Builds the meal-settings view model from a context, creating its snackbar LiveData and
 * repository from that context and taking the Application from its application context. The given
 * pass data and back-stack callback are handed straight to the view model.
 */
package observations.screens.settings.subsection.meal

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import kotlin.Unit

import live_data.SnackBarLiveData

import observations.model.ObservationsSettingsPassData

import repositories.SchoolSettingsRepository

class ObsMealSettingsViewModelFactory(val context: Context,
                                      val data: ObservationsSettingsPassData?,
                                      private val updateBackStack: (ObservationsSettingsPassData) -> Unit) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is not checked: the result is always this view model, cast to T. It throws
     * NullPointerException when the pass data is null.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        data?.let {
            // Throws ClassCastException if the application context is not an Application.
            val application = context.applicationContext as Application
            val snack = SnackBarLiveData(context)
            val repo = SchoolSettingsRepository(context)
            @Suppress("UNCHECKED_CAST")
            return ObsMealSettingsViewModel(application,
                    data,
                    snack,
                    repo,
                    updateBackStack) as T
        }?: throw NullPointerException("ObservationsSettingsPassData must not be null")
    }

}
