/*
 * Builds the booking list shown on a screen from the viewer's role and a set of booking ids.
 * setArgs must run first, because it feeds the destination, kid id and bookings into replaying
 * shared flows. The role flow and the bookings flow are combined, so each new emission recomputes
 * the list through the controller. reloadList re-emits the cached bookings to force a recompute,
 * and updateList either does that or removes one group id from the viewer's own bookings.
 */
package events.screens.bookings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import events.models.EventBookingItem
import events.models.EventListData
import events.shared.controller.EventController
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.DestType
import user_role.RealmController
import util.getCurrentUserRole
import util.handleParseExceptionsOrEmpty

class EventBookingsViewModel(application: Application) : AndroidViewModel(application) {
    val snackbar = SnackBarLiveData(application)
    val repo = EventController()
    /**
     * replay = 1 keeps the latest args, so the eagerly started role flow and later first() calls
     * still see them.
     */
    private val destTypeAndKidId = MutableSharedFlow<Pair<DestType?, String?>>(replay = 1)
    private val userRole = destTypeAndKidId.map { (destType, kidId) ->
        RealmController.getCurrentUserRole(application, destType, kidId)
    }.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    private val bookingsIds = MutableSharedFlow<EventListData.Bookings>(replay = 1)

    // Staff see the other bookings, everyone else only their own
    val bookings: SharedFlow<List<EventBookingItem>> = combine(userRole, bookingsIds) { role, bookings ->
        repo.getListToBookMeeting(role, (if (role.isStaff) bookings.others else bookings.me) ?: emptyList())
    }.handleParseExceptionsOrEmpty(snackbar).shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    fun setArgs(bookings: EventListData.Bookings?, destType: DestType?, kidId: String?) {
        // A null argument only shows an error and emits nothing, so the bookings list stays
        // without a value.
        if (bookings == null)
            snackbar.showError()
        else viewModelScope.launch {
            destTypeAndKidId.emit(destType to kidId)
            bookingsIds.emit(bookings)
        }
    }

    fun reloadList() = viewModelScope.launch {
        // Re-emitting the same value makes combine rebuild the list; before setArgs there is
        // nothing to reload.
        val value = bookingsIds.replayCache.firstOrNull() ?: return@launch
        bookingsIds.emit(value)
    }

    fun updateList(groupId: String?, timeId: String?, isEdited: Boolean) = viewModelScope.launch {
        // Suspends until setArgs has emitted the destination and kid id.
        val role = userRole.first()
        if (role.isStaff) reloadList()
        else if (isEdited) {
            reloadList()
        } else {
            val value = bookingsIds.first()
            // For example, me = [a, b] with groupId b gives [a]; a group id that is not in the
            // list leaves it unchanged.
            val myBookings = ((value.me ?: emptyList()) - groupId).filterNotNull()
            val newVal = value.copy(me = myBookings)
            bookingsIds.emit(newVal)
        }
    }
}
