/*
 * Turns one week of own staff logs into a list of days for display, and separately loads the
 * current user with their schedule-module flag. `days` is built lazily when first observed, while
 * `userSettings` is completed by a coroutine started at construction, so callers must await it.
 */
package talvirix.screens.my_logs_detail

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import custom.Day
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import model.DestType
import model.User
import talvirix.model.StaffLogOwnDay
import talvirix.model.StaffLogOwnWeek
import user_role.RealmController
import util.getCurrentUserRole

class StaffLogMyLogsDetailViewModel(context: Context,
                            destType: DestType?,
                            private val week: StaffLogOwnWeek
) : ViewModel() {

    val days: LiveData<List<StaffLogOwnDay>> = liveData {
        // A week with null `days` yields an empty list rather than failing.
        val daysMutable = week.days?.toMutableMap() ?: mutableMapOf()
        // Remove the weekend only if neither Saturday nor Sunday has logs
        val saturday = daysMutable[Day.Days.SATURDAY]
        val sunday = daysMutable[Day.Days.SUNDAY]
        // A null `hasLogs` counts as no logs; if Saturday has logs, both weekend days stay.
        if (saturday?.hasLogs != true && sunday?.hasLogs != true) {
            daysMutable.remove(Day.Days.SATURDAY)
            daysMutable.remove(Day.Days.SUNDAY)
        }
        // Day order follows the copied map's iteration order.
        emit(daysMutable.values.toList())
    }

    /**
     * Completed once in `init`; awaiting it suspends until the role lookup returns.
     */
    val userSettings: CompletableDeferred<Pair<User, Boolean>> = CompletableDeferred()

    init {
        viewModelScope.launch {
            val data = RealmController.getCurrentUserRole(context, destType)
            userSettings.complete(Pair(data.user, data.schoolSubClass.scheduleModTeacher))
        }
    }

}
