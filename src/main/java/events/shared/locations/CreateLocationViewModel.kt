/*
 * Holds the state behind creating a location: a draft location in a state flow, which the setters
 * replace or copy-update, and the user role shared eagerly with a replay of one. Upload settings
 * are derived from that role on the IO dispatcher. Saving raises isLoading, waits for the first
 * role and calls the repository. It then sends the result through a channel or shows an error in
 * the snackbar, and clears isLoading when the coroutine completes.
 */
package events.shared.locations

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import documentation.models.UploadSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.Location
import model.LocationData
import repositories.LocationRepository
import user_role.RealmController
import util.ParseResponse

class CreateLocationViewModel(context: Context) : ViewModel() {

    val snackbar = SnackBarLiveData(context)

    // --------- Network ----------- \\
    val isLoading = MutableStateFlow(false)
    private val repo = LocationRepository()
    //TODO... figure out if we need a default value for roles
    val userRole = RealmController.currentUserRoleFlow
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * The replay cache is read only once, at construction, so if no role has been emitted yet this
     * starts as false.
     */
    val isSuperUser = MutableStateFlow(userRole.replayCache.firstOrNull()?.isSuperUser ?: false)

    val settings = userRole.map { it.schoolSubClass }
        .map { ssc ->
            runCatching {
                // runCatching turns any failure in fetching or building the settings into a null
                // emission instead of ending the shared flow.
                UploadSettings.from(
                    context,
                    ssc.fetchIfNeeded()
                )
            }.getOrNull()
        }
        .flowOn(Dispatchers.IO)

        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /* --------------- User Interface -------------- */
    private val _createdLocation = MutableStateFlow(LocationData.returnEmptyGeoLocation())

    // A new shared flow is started on every access
    val createdLocation: SharedFlow<LocationData>
        get() = _createdLocation.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    fun updateCreatedLocation(location: LocationData?) {
        viewModelScope.launch {
            // A null argument resets the draft to an empty geo location rather than storing null.
            _createdLocation.emit(location ?: LocationData.returnEmptyGeoLocation())
        }
            .invokeOnCompletion { isLoading.value = false }
    }


    /**
     * update applies the copy against the current value atomically, so concurrent setters do not
     * overwrite each other's fields.
     */
    fun setLocationType(newType: Location.Type) = _createdLocation.update { it.copy(type = newType) }

    fun updateSharedState(state: Location.SharedState) =
        _createdLocation.update { it.copy(shared = state) }


    /**
     * Deletes the new location immediately
     */
    fun deleteUnsavedLocation() {
        viewModelScope.launch {
            _createdLocation.emit(LocationData.returnEmptyGeoLocation())
        }
    }

    private val _newlySavedLocation = Channel<LocationData>()
    /**
     * receiveAsFlow hands each saved location to only one collector, and send suspends until one
     * receives it.
     */
    val newlySavedLocation = _newlySavedLocation.receiveAsFlow()

    fun saveThisLocation(locationInterface: LocationData?) {
        isLoading.value = true
        viewModelScope.launch {
            // A null argument ends the coroutine early, and the completion handler still clears
            // isLoading.
            val location = locationInterface ?: return@launch
            // first() suspends until a role is available, and the argument must really be a
            // Location for the cast to succeed.
            val response = repo.saveLocation(userRole.first(), location as Location)
            when (response) {
                is ParseResponse.Success -> {
                    _newlySavedLocation.send(LocationData(response.result))
                }
                is ParseResponse.Failure -> {
                    snackbar.showError(response.exception)
                }
                ParseResponse.NoData -> {
                    snackbar.showError()
                }
            }
        }.invokeOnCompletion { isLoading.value = false }
    }
}
