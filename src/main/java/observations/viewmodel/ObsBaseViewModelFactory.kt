/*
 * Builds an observation view model by reflection, passing the factory's context, type, data and
 * history plus fresh snackbar and repository instances to its seven-parameter constructor.
 */
package observations.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import live_data.SnackBarLiveData
import model.ObservationType
import observations.model.ObsHistoryData
import observations.model.ObservationsSettingsPassData
import repositories.KidRepository
import repositories.ObservationsRepository

/**
 * View model factory for observation view models, just sets the contructor arguments.
 * @see ObsBaseViewModel for details
 */
class ObsBaseViewModelFactory(val context: Context, val type: ObservationType, val data: ObservationsSettingsPassData?, val history: ObsHistoryData?): ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val allowedConstructorsParamsLengths = intArrayOf(7)
        // Takes the first constructor with exactly seven parameters; a class without one makes
        // create throw ClassCastException.
        val paramsTypeAllowed: Array<Class<*>?> = modelClass
            .constructors.map {it.parameterTypes}.firstOrNull{allowedConstructorsParamsLengths.contains(it.size)}
            ?: throw ClassCastException(modelClass.name + " contains incorrect constructor for this ViewModelFactory")
        // Arguments follow ObsBaseViewModel's constructor order; each create call builds new
        // repository and snackbar instances from the application context.
        return modelClass.getConstructor(*paramsTypeAllowed).newInstance(
                context.applicationContext as Application,
                history,
                data,
                type,
                SnackBarLiveData(context.applicationContext),
                ObservationsRepository(),
                KidRepository()
        ) as T
    }
}
