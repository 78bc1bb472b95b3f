/*
 * Loads the current user's school settings and lets an admin switch whether events use a seven-day
 * week. Initialization fetches the role's school subclass and its settings, publishes them on a
 * replaying flow and remembers the stored flag. updateIsSevenDaysWeek saves only when the flag
 * differs from that remembered value and reports the result through the snackbar.
 */
package admin.admin.events

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.parse.ParseException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.SchoolSettings
import repositories.SchoolSettingsRepository
import se.weltalor.android.tyra.R
import user_role.RealmController
import util.SnackColor
import util.fetchAsNeeded
import util.getCurrentUserRole

class AdminEventsViewModel(context: Context) : ViewModel() {
    private val repo = SchoolSettingsRepository(context)
    /**
     * Started eagerly with replay 1, so updateIsSevenDaysWeek can read the latest role from
     * replayCache without suspending; the cache stays empty until the role flow first emits.
     */
    val userRole = RealmController.currentUserRoleFlow
        .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    /**
     * Replay 1 and no extra buffer keep only the newest settings, which schoolSettings.first()
     * returns.
     */
    internal val _settings = MutableSharedFlow<SchoolSettings>(1, 0)
    val schoolSettings = _settings.asSharedFlow()

    val isLoading = MutableStateFlow(false)
    val snackbar = SnackBarLiveData(context)

    /**
     * The flag value last known to be stored; it is null until the initial load succeeds.
     */
    internal var oldIsSevenDaysWeek: Boolean? = null

    init {
        viewModelScope.launch {
            try {
                val userRole = RealmController.getCurrentUserRole(context)
                val subClass = userRole.schoolSubClass.fetchAsNeeded()
                val settings = subClass.settings!!.fetchAsNeeded()
                _settings.emit(settings)
                oldIsSevenDaysWeek = settings.eventIs7DayWeek
            } catch (e: ParseException) {
                snackbar.showError(e)
            } catch (e: Exception) {
                snackbar.showError()
            }
        }
    }

    fun updateIsSevenDaysWeek(isSeven: Boolean, context: Context) {
        viewModelScope.launch {
            // Suspends until init has emitted settings.
            val settings = schoolSettings.first()
            settings.eventIs7DayWeek = isSeven
            // The object is changed in place before the check. For example, with a stored false,
            // true triggers a save and false does nothing.
            val isChanged = settings.eventIs7DayWeek != oldIsSevenDaysWeek
            if (isChanged) {
                val error = repo.saveSchoolSettings(settings, userRole.replayCache.firstOrNull()?.schoolSubClass?.name)
                // On failure the object keeps the new flag but oldIsSevenDaysWeek does not, so
                // repeating the same value retries the save.
                if (error != null) {
                    snackbar.showError(error)
                } else {
                    snackbar.showSnack(SnackColor.Green, context.getString(R.string.tyra_saved) + "\uD83D\uDC4D")
                    _settings.emit(settings)
                    oldIsSevenDaysWeek = settings.eventIs7DayWeek
                }
            }
        }
    }
}
