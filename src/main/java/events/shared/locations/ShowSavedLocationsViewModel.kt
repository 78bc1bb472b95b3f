/*
 * Holds the saved locations for the current user role. They are loaded through the repository at
 * creation and again whenever a newly saved location is reported. The raw list is replayed to two
 * derived flows: a shared/private counter, and a name-sorted list filtered by a show-shared toggle
 * that only super users can turn on. Selection is a toggle, and archiving works on the current
 * selection by removing it from the local list without a reload.
 */
package events.shared.locations

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import documentation.models.UploadSettings

import events.models.ActionMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.*

import live_data.SnackBarLiveData

import model.Location
import model.LocationData
import model.LocationParseClass

import repositories.LocationRepository

import se.weltalor.android.tyra.R

import user_role.RealmController

import util.ParseResponse
import util.SnackColor

class ShowSavedLocationsViewModel(context: Context, val action: ActionMode) : ViewModel() {
    val snackbar = SnackBarLiveData(context)
    private val repo = LocationRepository()
    val isLoading = MutableStateFlow(false)

    val userRole = RealmController.currentUserRoleFlow
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Read once from the role replay cache at construction, so it is false if no role has been
     * emitted by then; nothing in this class updates it later.
     */
    val isSuperUser =
        MutableStateFlow(userRole.replayCache.firstOrNull()?.isSuperUser ?: false)

    private val isShowShared = MutableStateFlow(false)

    val settings = userRole.map { it.schoolSubClass }
        .map {
            // A failed fetch or a null sub class is caught by runCatching and becomes a null
            // setting instead of an exception in the flow.
            runCatching { UploadSettings.from(context, it.fetchIfNeeded()!!) }.getOrNull()
        }
        .flowOn(Dispatchers.IO)
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    private val _selectedLocation = MutableStateFlow<LocationData?>(null)
    val selectedLocation get() = _selectedLocation.asStateFlow()

    private val _savedLocations = MutableSharedFlow<List<LocationData>>(1)
    private val savedLocations = _savedLocations
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Anything not SHARED counts as the second value, e.g. three locations with two SHARED give
     * (2, 1).
     */
    val counter: Flow<Pair<Int, Int>> = savedLocations.map { locations ->
        var shared = 0
        locations.forEach {
            if (it.shared == Location.SharedState.SHARED) shared++
        }
        Pair(shared, locations.size - shared)
    }

    val filteredSavedLocations: SharedFlow<List<LocationData>> =
        combine(savedLocations, isShowShared) { savedLocations, showShared ->
            savedLocations
                .filter {
                    // Only exact SHARED or PRIVATE matches pass, so locations in any other shared
                    // state never appear in either view.
                    it.shared == if (showShared) Location.SharedState.SHARED
                    else Location.SharedState.PRIVATE
                }.sortedBy { it.name }
        }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    init {
        getSavedLocations(null)
    }

    /**
     * Replaces the whole list with a fresh fetch for the current role; on Failure the previous
     * list stays emitted and only an error is shown.
     */
    private fun getSavedLocations(newlyCreatedLocation: LocationData?) {
        isLoading.value = true
        viewModelScope.launch {
            val role = userRole.first()
            when (val response = repo.getGeoLocations(role)) {
                is ParseResponse.Failure ->
                    snackbar.showError(response.exception)
                ParseResponse.NoData -> {
                    _savedLocations.emit(emptyList())
                }
                is ParseResponse.Success -> {
                    _savedLocations.emit(response.result)
                }
            }
        }.invokeOnCompletion { isLoading.value = false }
    }

    fun updateNewlySavedLocation(savedLocation: LocationData?) {
        if (savedLocation == null) return
        getSavedLocations(savedLocation)
    }

    fun updateIsShowShared(isShow: Boolean) {
        isLoading.value = true
        viewModelScope.launch {
            // Non-super users are forced to false, so the filtered list stays on private locations
            // for them.
            val isShow = isShow && isSuperUser.first()
            isShowShared.emit(isShow)
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    fun updateSelectedLocation(location: LocationData?) {
        viewModelScope.launch {
            // Selecting the already selected location clears the selection
            val nextLocation = if (location == selectedLocation.value) null else location
            _selectedLocation.emit(nextLocation)
        }
    }

    fun archiveSelectedLocation() {
        viewModelScope.launch {
            // Without a selection the coroutine ends early; isLoading is never raised in that
            // case.
            val selectedLocation = selectedLocation.first() ?: return@launch
            val lpc = selectedLocation.origin as LocationParseClass
            isLoading.value = true
            val userRole = userRole.first()
            when (val response = repo.archiveLocation(userRole, lpc)) {
                is ParseResponse.Failure -> snackbar.showError(response.exception)
                ParseResponse.NoData -> snackbar.showError()
                is ParseResponse.Success -> {
                    val savedLocations = savedLocations.first()
                    // Removes the first element equal to the selection, and the local list is
                    // updated without refetching from the repository.
                    val nextSavedLocations = savedLocations.minus(selectedLocation)
                    _savedLocations.emit(nextSavedLocations)
                    // The selection is cleared after the list update so observers never see a
                    // selected location that is missing from the list.
                    _selectedLocation.emit(null)
                    snackbar.showDialogSnack(
                        SnackColor.Green,
                        R.string.tyra_archived
                    )
                }
            }
        }.invokeOnCompletion { isLoading.value = false }
    }
}
