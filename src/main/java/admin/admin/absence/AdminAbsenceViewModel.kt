/*
 * Loads the current school's absence settings and lets an admin switch two flags on or off, saving
 * each change. The current user role flow is mapped to the school's settings object and shared
 * with a replay of one, so both the initial load and every update read the latest value with
 * first(). The initial read and each successful save publish a plain AbsenceSettings copy to
 * absenceSettings for the screen, and save results and failures are reported through the snackbar.
 */
package admin.admin.absence

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import custom.exception.MissingSchoolException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.SchoolSettings
import se.weltalor.android.tyra.R
import user_role.RealmController
import util.ParseResponse
import util.SnackColor
import util.fetchAsNeeded
import util.handleExceptionSingle
import util.saveWithResponse

class AdminAbsenceViewModel(application: Application) : AndroidViewModel(application) {
    data class AbsenceSettings(
        val noAbsenceLocking: Boolean,
        val hasAbsenceReportBack: Boolean
    )

    // ---------------------------------------------------------------
    //  Fields
    // ---------------------------------------------------------------

    val snackbar = SnackBarLiveData(application)
    val isLoading = MutableStateFlow(true)
    /**
     * Throws MissingSchoolException when the school's settings reference or the fetched settings
     * object is null. Sharing starts eagerly with one replayed value, so later first() calls get
     * the cached settings without waiting for a new role emission.
     */
    private val settings = RealmController.currentUserRoleFlow.map {
        val schoolSettings = it.schoolSubClass.fetchAsNeeded().settings ?: throw MissingSchoolException()
        schoolSettings.fetchAsNeeded() ?: throw MissingSchoolException()
    }.handleExceptionSingle(snackbar)
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Stays null until the initial load completes and holds a copy rather than the mutable
     * SchoolSettings.
     */
    val absenceSettings = MutableStateFlow<AbsenceSettings?>(null)

    // ---------------------------------------------------------------
    //  Init
    // ---------------------------------------------------------------

    init {
        viewModelScope.launch {
            settings.first()
                .let { AbsenceSettings(it.noAbsenceLocking, it.hasAbsenceReportBack) }
                .also { a -> absenceSettings.update { a } }
        }.invokeOnCompletion {
            // Runs when the load coroutine ends, whether it succeeded, failed or was cancelled.
            isLoading.value = false
        }
    }

    // ---------------------------------------------------------------
    //  Functions
    // ---------------------------------------------------------------

    fun updateNoAbsenceLocking(hasNoLock: Boolean) = updateSettings { it.noAbsenceLocking = hasNoLock }

    fun updateHasAbsenceReportBack(hasReportBack: Boolean) = updateSettings { it.hasAbsenceReportBack = hasReportBack }

    private fun updateSettings(block: (SchoolSettings) -> Unit) {
        viewModelScope.launch {
            // The block changes the replayed SchoolSettings object itself before that object is
            // saved.
            settings.first().also { block(it) }
                .saveWithResponse()
                .also { response ->
                    when (response) {
                        is ParseResponse.Failure -> snackbar.showError(response.exception)
                        ParseResponse.NoData -> snackbar.showError()
                        is ParseResponse.Success -> {
                            // Built from the saved result, so the screen shows the stored values.
                            absenceSettings.update {
                                AbsenceSettings(
                                    response.result.noAbsenceLocking,
                                    response.result.hasAbsenceReportBack
                                )
                            }
                            snackbar.showSnack(SnackColor.Green, R.string.admin_saved)
                        }
                    }
                }
        }.invokeOnCompletion {
            // Clears the loading flag when each save coroutine ends.
            isLoading.value = false
        }
    }
}
