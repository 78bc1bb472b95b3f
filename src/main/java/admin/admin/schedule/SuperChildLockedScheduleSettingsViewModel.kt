/*
 * Loads the lock-schedule record for the current user's school and exposes its dynamic lock day
 * count, with 0 when no record is loaded. The query runs once at construction, and its result
 * fills the private LiveData that dynamicLockDays derives from. Saving edits that same object in
 * place and then re-posts it, so observers see either the saved count or the restored one.
 * showDynamicLoading is cleared after both the load and the save, whether they succeed or fail.
 */
package admin.admin.schedule

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.parse.GetCallback
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.SaveCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import live_data.SnackBarLiveData

import model.SchoolSubClass

import se.weltalor.android.tyra.R

import user_role.RealmController

import util.SnackColor

class SuperChildLockedScheduleSettingsViewModel(context: Context) : ViewModel() {
  private val mLockedSchedule = MutableLiveData<ParseObject?>()
  /**
   * A missing record gives 0 here, so the UI shows 0 both before loading finishes and after a
   * failed load.
   */
  val dynamicLockDays: LiveData<Int> = mLockedSchedule.map { lockedSchedule -> lockedSchedule?.getInt(DYNAMIC_LOCK_DAYS_KEY) ?: 0 }
  val showDynamicLoading = MutableLiveData<Boolean>()
  val checkInSaving = MutableLiveData<Boolean>()
  val snackbar: SnackBarLiveData
  private val mSchool: SchoolSubClass?

  init {
    snackbar = SnackBarLiveData(context)
    // Stays null when the role has no school pointer or it is not a SchoolSubClass.
    mSchool = RealmController.mCurrentUserRole?.schoolPointer as? SchoolSubClass
    viewModelScope.launch(Dispatchers.Main) { mLockedSchedule.value =  withContext(Dispatchers.IO){ loadLockedParseObject(mSchool)} }
  }

  // Resumes with the school's locked schedule, or null when it could not be loaded
  private suspend fun loadLockedParseObject(school: ParseObject?) = suspendCoroutine<ParseObject?> { cont ->
    val query = ParseQuery<ParseObject>(LOCKED_SCHEDULE_CLASS_KEY)
    query.whereEqualTo(SCHOOL_POINTER_KEY, school)
    query.getFirstInBackground(GetCallback<ParseObject> { lockedSchedule, e ->
      if (e == null && lockedSchedule != null) {
        cont.resume(lockedSchedule)
      } else {
        snackbar.showError(e)
        cont.resume(null)
      }
      // Runs on both success and failure.
      showDynamicLoading.postValue(false)
    })
  }

  fun saveDynamicLockedDays(days: Int?, context: Context) {
    // A null entry, such as an empty field, is stored as 0.
    val daysToSave = days ?: 0
    showDynamicLoading.value = true
    viewModelScope.launch(Dispatchers.IO) {
      mLockedSchedule.value?.let { value ->
        value.put(DYNAMIC_LOCK_DAYS_KEY, daysToSave)
        value.saveInBackground(SaveCallback { e ->
          if (e == null) {
            snackbar.showSnack(SnackColor.Green, context.getString(R.string.tyra_saved) + "\uD83D\uDC4D")
          } else {
            // Discards the unsaved put so the object again matches the server.
            value.revert()
            snackbar.showError(e)
          }
          // Re-emitting the same object makes dynamicLockDays recompute.
          mLockedSchedule.postValue(value)
          showDynamicLoading.postValue(false)
        })
      } ?: run {
        // Reached when the load produced no record, so there is nothing to update.
        snackbar.showError()
        showDynamicLoading.postValue(false)
      }
    }
  }

  companion object {
    private const val DYNAMIC_LOCK_DAYS_KEY = "dynamic_lock_days"
    private const val LOCKED_SCHEDULE_CLASS_KEY = "lock_schedule"
    private const val SCHOOL_POINTER_KEY = "school_pointer"
  }
}
