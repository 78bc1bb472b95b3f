package event.screens.list

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import event.EventRepository
import event.models.EventState
import event.models.Filter
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.IsReadOnly
import model.UserRole
import user_role.RealmController
import util.getCurrentUserRole

/**
 * Holds the events list screen's state: whether the add-event control shows, the active filters,
 * and each page of events loaded through EventRepository, with errors also sent to the snackbar.
 */
class EventsViewModel(context: Context, val snackbar: SnackBarLiveData) : ViewModel() {
    /**
     * fetchEvents takes its own dateOfLastItem parameter and does not read or update this field.
     */
    var dateOfLastItem: Date? = null
    var isLoading = false
    /**
     * Starts with the cached RealmController.mCurrentUserRole and changes once getCurrentUserRole
     * returns; Eagerly starts that lookup when the view model is built, not at the first
     * collector.
     */
    val userRole: StateFlow<UserRole?> =
        flow { emit(RealmController.getCurrentUserRole(context)) }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = RealmController.mCurrentUserRole
        )

    // Staff members without read-only access to events may add events.
    val showAddEvent: StateFlow<Boolean> =
        userRole.filterNotNull().map { role -> role.isStaff && !role.isReadOnly(IsReadOnly.EVENT) }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = false
            )

    /**
     * Starts as an empty list rather than null.
     */
    val filters: MutableLiveData<List<Filter>> = MutableLiveData(emptyList())

    private val _events = MutableLiveData<EventState>()
    val events: LiveData<EventState> get() = _events

    fun fetchEvents(contex: Context, dateOfLastItem: Date?, addedItemOrFilter: Boolean) {
        // The repository call runs on the IO dispatcher, so results must be posted, not set.
        viewModelScope.launch(Dispatchers.IO) {
            val state = EventRepository.getEvents(contex, dateOfLastItem, addedItemOrFilter)
            // The error goes to the snackbar, but the state is still posted so observers receive
            // it too.
            if (state.exception != null) snackbar.showError(state.exception!!)
            _events.postValue(state)
        }
    }
}
