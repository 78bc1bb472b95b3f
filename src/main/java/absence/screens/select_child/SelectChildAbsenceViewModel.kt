/*
 * Loads the school's kids through KidRepository and narrows them by department and by name. Parse
 * errors go through handleParseExceptionsOrEmpty with the snackbar. Each combine re-runs its
 * filter on the latest list whenever selectedDep or searchQuery changes, and shareIn starts the
 * chain eagerly in viewModelScope and replays the last list to new collectors.
 */
package absence.screens.select_child

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import live_data.SnackBarLiveData
import repositories.KidRepository
import util.handleParseExceptionsOrEmpty

class SelectChildAbsenceViewModel(application: Application) : AndroidViewModel(application) {
    val snackbar = SnackBarLiveData(application)

    /**
     * An empty set turns the department filter off.
     */
    val selectedDep = MutableStateFlow(emptySet<String>())
    /**
     * A null or blank query turns the name search off, and kids with no fullName never match a
     * query.
     */
    val searchQuery = MutableStateFlow<String?>(null)

    val children = flow {
            emit(KidRepository().loadKidsForSchoolSuspend(application, true, listOf("absenceLog")))
        }.handleParseExceptionsOrEmpty(snackbar)
        .combine(selectedDep) { kids, selectedDeps -> if (selectedDeps.isNotEmpty()) kids.filter { selectedDeps.contains(it.department) } else kids }
        .combine(searchQuery) { kids, searchQuery -> if (!searchQuery.isNullOrBlank()) kids.filter { it.fullName?.contains(searchQuery, ignoreCase = true) == true } else kids }
        .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
}
