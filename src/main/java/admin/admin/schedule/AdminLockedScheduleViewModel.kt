/*
 * Loads the school's single "lock_schedule" Parse object into a StateScheduleJsonHandler and
 * exposes its weeks for today's weekyear as LiveData. Edits from the UI go through updateState,
 * which changes week and day states in place, emits the edited week on update and marks the data
 * as changed. save fetches the object again, writes updated JSON for the current and the next
 * weekyear, and stores it. Edits act only on weeks already posted by load, and onBackStep clears
 * the changed flag before leaving.
 */
package admin.admin.schedule

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.parse.ParseObject
import com.parse.ParseQuery
import enums.LockedState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.StateDay
import model.StateScheduleJsonHandler
import model.StateWeek
import org.joda.time.DateTime
import org.joda.time.LocalDate
import se.weltalor.android.tyra.R
import galrotro.SingleLiveEventKotlin
import user_role.RealmController
import util.SnackColor
import util.Synchronize

class AdminLockedScheduleViewModel(context: Context) : ViewModel() {

    val showProgress = MutableLiveData<Boolean>()
    /**
     * Only the application context is kept, so the Activity passed in is not held beyond
     * construction.
     */
    val snackbar = SnackBarLiveData(context.applicationContext)

    /**
     * Fixed when the ViewModel is created, and currentYear and currentWeek are derived from it.
     * weekyear is the ISO week-based year, so a day early in January can belong to the previous
     * weekyear.
     */
    val currentDate = DateTime.now().toLocalDate()
    private val mLockedSchedule = MutableLiveData<StateScheduleJsonHandler>()
    /**
     * Recomputed each time a new handler is posted, with spans built around the weekyear of
     * currentDate.
     */
    val weeks: LiveData<List<StateWeek>> = mLockedSchedule.map {
        it.getFullSpanData(currentDate.weekyear)
    }
    /**
     * Carries the year and week number of the week an edit just changed.
     */
    val update = SingleLiveEventKotlin<Pair<Int, Int>>()
    val saveButtonVisibility = MutableLiveData<Boolean>()
    val currentYear: Int get() = currentDate.weekyear
    val currentWeek: Int get() = currentDate.weekOfWeekyear
    private var parseSchedule: ParseObject? by Synchronize()
    /**
     * A null flag reads as false.
     */
    val isDataChanged: Boolean get() = mIsDataChanged ?: false
    private var mIsDataChanged: Boolean? by Synchronize(false)

    init {
        saveButtonVisibility.value = false
    }


    fun load() {
        // Only the first user role of the current realm supplies the school filter, and only the
        // first matching row is used.
        ParseQuery<ParseObject>("lock_schedule").apply {
            whereEqualTo("school_pointer",
                    RealmController.mCurrentRealm?.userRoles?.first()?.schoolPointer)
        }.findInBackground { list, e ->
            if (e == null) {
                // On an empty result, no schedule is posted and showProgress is left as it was.
                if (list.isNotEmpty()) {
                    list.first().also {
                        parseSchedule = it
                        mLockedSchedule.postValue(
                                StateScheduleJsonHandler.createFromParse(it, true))
                        // Progress is hidden 100 ms after the schedule is posted, on
                        // viewModelScope.
                        viewModelScope.launch {
                            delay(100)
                            showProgress.postValue(false)
                        }
                    }
                }
            } else {
                // On a query error the spinner stops and the error is shown.
                showProgress.postValue(false)
                snackbar.showError(e)
            }
        }
    }

    /**
     * A non-null week takes precedence over day, and when both are null nothing happens.
     */
    fun updateState(week: StateWeek?, day: StateDay?, newState: LockedState) {
        week?.let {
            updateWeekState(it, newState)
        } ?: run {
            day?.let {
                updateDayState(it, newState)
            }

        }
    }

    private fun updateWeekState(week: StateWeek, newState: LockedState) {
        var lockedByDynamicLocking = false
        // Freeing a week cannot free days that the handler reports as dynamically locked; those
        // days become LOCKED instead. For example, freeing a five-day week with two such days
        // leaves two days LOCKED and three FREE.
        week.days.forEach { day ->
            if (mLockedSchedule.value?.isDayDynamicallyLocked(day.date) == true &&
                    newState == LockedState.FREE) {
                lockedByDynamicLocking = true
                day.state = LockedState.LOCKED
            } else {
                day.state = newState
            }
        }


        // When any day was forced to LOCKED, the week shows FREE and a yellow notice explains why.
        week.state = if (lockedByDynamicLocking) {
            snackbar.showSnack(SnackColor.Yellow,
                    R.string.locked_schedule_day_locked_by_dynamic_locking)
            LockedState.FREE
        } else {
            newState
        }
        update.value = week.year to week.nr
        mIsDataChanged = true
        saveButtonVisibility.value = true
    }

    private fun updateDayState(day: StateDay, newState: LockedState) {
        // The owning week is found by StateDay equality among the loaded weeks. If no week
        // matches, nothing changes and the changed flag stays as it was.
        val week = weeks.value?.firstOrNull { it.days.contains(day) }
        if (mLockedSchedule.value?.isDayDynamicallyLocked(day.date) == true &&
                newState == LockedState.FREE) {
            // A CLOSED day that is dynamically locked is downgraded to LOCKED through a second
            // call. That call takes the else branch because its new state is not FREE.
            if (day.state == LockedState.CLOSED) {
                updateState(null, day, LockedState.LOCKED)
            }
            snackbar.showSnack(SnackColor.Yellow,
                    R.string.locked_schedule_day_locked_by_dynamic_locking)
        } else {
            week?.also {
                day.state = newState
                // The week takes the new state only when all of its days share one state
                if (HashSet<LockedState>().let { set ->
                            it.days.filter { set.add(it.state) }
                        }.size == 1 && newState != LockedState.FREE) {
                    it.state = newState
                    snackbar.showSnack(SnackColor.Yellow,
                            R.string.locked_schedule_pressing_week_reminder)

                } else {
                    it.state = LockedState.FREE
                }
                update.value = it.year to it.nr
                mIsDataChanged = true
                saveButtonVisibility.value = true
            }
        }
    }

    fun save(context: Context, callback: ((success: Boolean) -> Unit)? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            // With nothing changed, only a yellow notice is shown and the callback is not invoked.
            if (isDataChanged) {
                showProgress.postValue(true)
                ParseQuery<ParseObject>("lock_schedule").apply {
                    whereEqualTo("school_pointer",
                            RealmController.mCurrentUserRole?.schoolPointer ?: return@launch)
                }.getFirstInBackground { parseObject, e ->
                    if (e != null || parseObject == null) {
                        // The retry action saves again without the original callback
                        snackbar.showSnack(SnackColor.Red,
                                R.string.admin_locking_schedule_failed,
                                R.string.try_again,
                                {
                                    save(context)
                                }
                        )
                        callback?.invoke(false)
                        showProgress.postValue(false)
                    } else {

                        // Read at save time from LocalDate.now(), not from currentDate.
                        val weekyear = LocalDate.now().weekyear

                        weekyear.also {
                            val key = "y_$it"
                            // A null JSON removes that year's key from the object instead of
                            // storing an empty value.
                            mLockedSchedule.value?.getUpdatedJSON(it).also {
                                if (it == null) {
                                    parseObject.remove(key)
                                } else {
                                    parseObject.put(key, it)
                                }
                            }
                        }

                        (weekyear + 1).also {
                            val key = "y_$it"
                            mLockedSchedule.value?.getUpdatedJSON(it).also {
                                if (it == null) {
                                    parseObject.remove(key)
                                } else {
                                    parseObject.put(key, it)
                                }
                            }
                        }

                        parseObject.saveInBackground {
                            if (it == null) {
                                // The changed flag is cleared only after the server confirms the
                                // save.
                                mIsDataChanged = false
                                snackbar.showSnack(SnackColor.Green,
                                        context.getString(R.string.tyra_saved) + "\uD83D\uDC4D")
                                callback?.invoke(true)
                            } else {
                                // Local puts and removes are reverted so the fetched object does
                                // not keep unsaved fields.
                                parseObject.revert()
                                snackbar.showSnack(SnackColor.Red,
                                        R.string.admin_locking_schedule_failed,
                                        R.string.try_again,
                                        {
                                            save(context)
                                        }
                                )
                                callback?.invoke(false)
                            }
                            showProgress.postValue(false)
                        }
                    }
                }
            } else {
                snackbar.showSnack(SnackColor.Yellow, R.string.no_change)
            }
        }
    }

    fun onBackStep(activity: FragmentActivity?) {
        // Cleared first, so isDataChanged reads false during the back navigation that follows.
        mIsDataChanged = false
        activity?.onBackPressed()
    }


}
