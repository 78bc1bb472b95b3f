/*
 * Holds the screen state for choosing a saved location or typing in a new one. The current user
 * role is loaded from the repository into the saved-locations list, which feeds the shared/private
 * counter and the filtered list. Separate flows hold the draft being typed, the selected saved
 * entry and the action mode; the Done button shows when either the draft or the selection has a
 * name. Most jobs set isLoading to true before they launch and clear it in invokeOnCompletion.
 */
package events.shared.locations

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.parse.ParseGeoPoint
import documentation.models.UploadSettings
import events.models.ActionMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.Location
import model.LocationData
import model.SchoolSubClass
import model.UserRole
import repositories.LocationRepository
import se.weltalor.android.tyra.R
import user_role.RealmController
import util.ParseResponse
import util.SnackColor

class AddLocationViewModel(
    context: Context,
    action: ActionMode
) : ViewModel() {

    private val repository = LocationRepository()

    val snackbar = SnackBarLiveData(context)

    val isLoading = MutableStateFlow(false)

    val userRole: SharedFlow<UserRole> = RealmController.currentUserRoleFlow
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Reads the role cached at construction and uses false if none has arrived yet; nothing in
     * this class updates it afterwards.
     */
    val isSuperUser = MutableStateFlow(
        userRole.replayCache.firstOrNull()?.isSuperUser ?: false
    )
    val settings: SharedFlow<UploadSettings?> = userRole
        .map { it.schoolSubClass }
        .map { school ->
            runCatching {
                // fetchIfNeeded may block, so it runs under flowOn(IO); any exception becomes null
                // settings instead of ending the flow.
                UploadSettings.from(context, school.fetchIfNeeded<SchoolSubClass>())
            }.getOrNull()
        }
        .flowOn(Dispatchers.IO)
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    private val _isShowShared = MutableStateFlow(true)
    /**
     * Starts as true, so the filtered list shows SHARED locations until updateIsShowShared changes
     * it.
     */
    val isShowShard: StateFlow<Boolean>
        get() = _isShowShared.asStateFlow()

    private val _createdLocation = MutableStateFlow<LocationData?>(
        value = LocationData.returnEmptyGeoLocation()
    )
    /**
     * Each read of this getter builds a new shared flow over _createdLocation that replays its
     * latest draft.
     */
    val createdLocation: SharedFlow<LocationData?>
        get() = _createdLocation.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    private val _selectedLocation = MutableStateFlow<LocationData?>(null)
    val selectedLocation: StateFlow<LocationData?>
        get() = _selectedLocation.asStateFlow()

    val actionMode: MutableStateFlow<ActionMode> = MutableStateFlow(action)

    /**
     * Replays one list so that late collectors and saveThisLocation's replayCache see the latest
     * value; it has no initial value, so derived flows stay silent until the first load or edit.
     */
    private val _savedLocations = MutableSharedFlow<List<LocationData>>(1)
    private val savedLocations: SharedFlow<List<LocationData>>
        get() = _savedLocations.asSharedFlow()

    val counter: Flow<Pair<Int, Int>> = savedLocations
        .map { locations ->
            val sharedCount = locations
                .count { it.shared == Location.SharedState.SHARED }
            // Counts every location that is not SHARED as private; for example, 5 locations with 3
            // SHARED give (3, 2).
            val privateCount = locations.size - sharedCount
            sharedCount to privateCount
        }

    /**
     * Stays false when both names are null or blank, for example when nothing is selected and the
     * draft name is "  ".
     */
    val isDoneButtonVisible = combine(
        selectedLocation,
        createdLocation
    ) { selected, created ->
        !selected?.name.isNullOrBlank() || !created?.name.isNullOrBlank()
    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    val filteredSavedLocations: SharedFlow<List<LocationData>> = combine(
        savedLocations,
        isShowShard,
    ) { savedLocations, shared ->
        savedLocations.filter {
            // Only the two states are kept, so a location with any other shared value appears in
            // neither list.
            it.shared == if (shared) Location.SharedState.SHARED else Location.SharedState.PRIVATE
        }
    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)


    init {
        viewModelScope.launch {
            // Marks the empty draft as an address before the load starts; if the draft is null,
            // update leaves it null.
            _createdLocation.update {
                it?.copy(type = Location.Type.ADDRESS)
            }
            loadSavedLocations()
        }
    }

    private fun loadSavedLocations() {
        // The completion handler clears the flag when the job succeeds, fails or is cancelled.
        isLoading.value = true
        viewModelScope.launch {
            // Suspends until the role flow has emitted at least once.
            val userRole = userRole.first()
            repository.getGeoLocations(userRole).also { response ->
                when (response) {
                    is ParseResponse.Failure -> snackbar.showError(response.exception)
                    // Emits an empty list so that the counter and filtered list show zero; on
                    // Failure nothing is emitted and any earlier list stays.
                    ParseResponse.NoData -> _savedLocations.emit(emptyList())
                    is ParseResponse.Success -> {
                        _savedLocations.emit(response.result)
                    }
                }
            }
        }.invokeOnCompletion { isLoading.value = false }
    }

    fun updateIsShowShared(isShow: Boolean) {
        isLoading.value = true
        viewModelScope.launch {
            // Emitting into a StateFlow does not suspend, so the loading flag is set only briefly;
            // filteredSavedLocations does the filtering.
            _isShowShared.emit(isShow)
        }.invokeOnCompletion { isLoading.value = false }
    }

    fun saveThisLocation(locationInterface: Location?) {
        isLoading.value = true
        viewModelScope.launch {
            // A null location ends the job without saving; the completion handler still clears
            // isLoading.
            val location = locationInterface ?: return@launch
            val role = userRole.first()
            repository.saveLocation(role, location).also { response ->
                when (response) {
                    is ParseResponse.Failure -> snackbar.showError(response.exception)
                    ParseResponse.NoData -> snackbar.showError()
                    is ParseResponse.Success -> {
                        snackbar.showDialogSnack(
                            SnackColor.Green,
                            R.string.tyra_saved
                        )
                        val locationData = LocationData(
                            origin = response.result,
                        )

                        // Appends to the last replayed list, or to an empty list if none was
                        // loaded, and re-sorts by name; for example, [B, C] plus A gives [A, B,
                        // C].
                        val newList = (_savedLocations.replayCache.firstOrNull().orEmpty() + locationData)
                            .sortedBy { it.name }
                        _savedLocations.emit(newList)
                        // Selecting the new entry lets the Done button show if the entry has a
                        // name.
                        _selectedLocation.emit(locationData)
                    }
                }
            }
        }.invokeOnCompletion { isLoading.value = false }
    }


    fun updateActionMode(action: ActionMode) {
        viewModelScope.launch {
            if (action == ActionMode.CREATE) {
                // The draft is cleared before the mode changes, so observers of CREATE already see
                // an empty draft.
                _createdLocation.emit(LocationData.returnEmptyGeoLocation())
            }
            actionMode.emit(action)
        }
    }

    fun updateSelectedLocation(location: LocationData?) {
        viewModelScope.launch {
            _selectedLocation.emit(
                if (location == selectedLocation.value) {
                    null
                } else {
                    location
                }
            )
        }
    }

    fun updateCreatedLocation(location: LocationData?, action: ActionMode) {
        isLoading.value = true
        viewModelScope.launch {
            actionMode.emit(action)
            // A null argument becomes an empty draft, so this path never stores null.
            _createdLocation.emit(location ?: LocationData.returnEmptyGeoLocation())
        }.invokeOnCompletion { isLoading.value = false }
    }

    /**
     * Clears the fields, returns to CREATE, drops the selection and then replaces the draft with a
     * fresh empty one.
     */
    fun deleteUnsavedLocation() {
        viewModelScope.launch {
            resetAllEditText()
            actionMode.emit(ActionMode.CREATE)
            _selectedLocation.emit(null)
            _createdLocation.emit(LocationData.returnEmptyGeoLocation())
        }
    }

    fun resetAllEditText() {
        // The four text setters run at once, while setCoordinates launches a coroutine that runs
        // later.
        setName(null)
        setStreetAddress(null)
        setZipCode(null)
        setCity(null)
        setCoordinates(null)
    }

    fun setGeoLocationType(locationInterfaceType: Location.Type) {
        viewModelScope.launch {
            _createdLocation.update {
                it?.copy(type = locationInterfaceType)
            }
        }
    }

    private fun setName(name: String?) {
        // nothing to do when the value is unchanged
        if (name == _createdLocation.value?.name) return
        // update leaves a null draft unchanged.
        _createdLocation.update {
            it?.copy(name = name)
        }
    }

    private fun setStreetAddress(streetAddress: String?) {
        // nothing to do when the value is unchanged
        if (streetAddress == _createdLocation.value?.streetAddress) return
        _createdLocation.update {
            it?.copy(streetAddress = streetAddress)
        }
    }

    fun setZipCode(zipCode: String?) {
        // nothing to do when the value is unchanged
        if (zipCode == _createdLocation.value?.zipCode) return
        _createdLocation.update {
            it?.copy(zipCode = zipCode)
        }
    }

    fun setCity(city: String?) {
        // nothing to do when the value is unchanged
        if (city == _createdLocation.value?.city) return
        _createdLocation.update {
            it?.copy(city = city)
        }
    }

    /**
     * Unlike the text setters, this one launches a coroutine and has no unchanged-value check.
     */
    private fun setCoordinates(point: ParseGeoPoint?) {
        viewModelScope.launch {
            _createdLocation.update {
                it?.copy(geoPoint = point)
            }
        }
    }

    fun updateSavedLocation(action: ActionMode, location: Location) {
        viewModelScope.launch {
            when (action) {
                ActionMode.DELETE -> {
                    // Waits for a loaded list, then drops entries that equal the location or wrap
                    // it as their origin.
                    val newList = savedLocations.first().filter {
                        it != location && it.origin != location
                    }

                    _savedLocations.emit(newList)
                }

                ActionMode.SHARE -> {
                    val newList = savedLocations.first().map {
                        if (it == location || it.origin == location) {
                            // Copies the new shared state onto matching entries and keeps the old
                            // state when the new one is null; modes other than DELETE and SHARE
                            // leave the list alone.
                            it.copy(shared = location.shared ?: it.shared)
                        } else it
                    }

                    _savedLocations.emit(newList)
                }

                else -> {}
            }
        }
    }
}
