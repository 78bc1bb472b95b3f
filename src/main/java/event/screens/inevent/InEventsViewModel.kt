/*
 * Holds the event shown on the event screen and marks it as read for the current user role. When
 * an event is passed in and fromNotice is false, it is used directly, and its action state is
 * recorded only if it is unread. Otherwise the event is fetched by eventObjId and destType in
 * viewModelScope, posted to _event and then marked. setActionStateForEvent records the action
 * under "events" and, unless that call fails, calls EventRepository.setRead and sets isRead
 * locally.
 */
package event.screens.inevent

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.parse.ParseException
import event.EventRepository
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.DestType
import model.Event
import repositories.ActionStateRepository
import timber.log.Timber
import user_role.RealmController
import util.ParseResponse
import util.getCurrentUserRoleOrNull

class InEventsViewModel(
    context: Context,
    val snackBar: SnackBarLiveData,
    val actionStateRepository: ActionStateRepository,
    val fromNotice: Boolean = false,
    val fromPush: Boolean = false,
    val destType: DestType? = null,
    val eventObjId: String? = null,
    event: Event? = null,
) : ViewModel() {


    /**
     * Starts as the constructor event, which may be null until a fetch finishes.
     */
    internal val _event: MutableLiveData<Event?> = MutableLiveData(event)
    val event: LiveData<Event?>
        get() = _event

    init {
        // fromNotice forces a fetch even when an event was passed in.
        if (!fromNotice && event != null) {
            if (!event.isRead) {
                setActionStateForEvent(context, event)
            }
        } else {
            viewModelScope.launch {
                val fetchedEvent = try {
                    EventRepository.getEvent(context, eventObjId, destType)
                } catch (noSuchElement: java.util.NoSuchElementException) {
                    return@launch
                } catch (exception: Exception) {
                    snackBar.showError(exception as? ParseException)
                    return@launch
                }
                _event.postValue(fetchedEvent)
                // A fetched event is marked without checking isRead.
                setActionStateForEvent(context, fetchedEvent)
            }
        }
    }

    private fun setActionStateForEvent(context: Context, fetchedEvent: Event) {
        viewModelScope.launch {
            // If there is no role or no event id, nothing is recorded and isRead stays unchanged.
            val role = RealmController.getCurrentUserRoleOrNull(context, destType) ?: return@launch
            val eventId = fetchedEvent.id ?: return@launch
            when (val res = actionStateRepository.setActionState(role, eventId, "events")) {
                is ParseResponse.Failure -> Timber.e(res.exception)
                else -> {
                    EventRepository.setRead(context, fetchedEvent)
                    // Any result other than Failure counts as success here.
                    fetchedEvent.isRead = true
                }
            }
        }
    }
}
