/*
 * Backs a screen of the current user's own staff logs grouped by week. The date range and
 * visibility filter feed a mediator that runs on the IO dispatcher within viewModelScope and
 * exposes the weekly list. It is also handed the progress, snackbar and object-version live data.
 * On creation, a background job marks unread staff attendance notices as read, first on the server
 * and then locally. Logs reported as viewed are queued, then sent to the repository when onStop is
 * called.
 */
package talvirix.screens.my_logs

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.parse.ParseObject
import custom.LocalDateRange
import custom.rangeTo
import java.time.LocalDate
import java.util.Date
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import live_data.SnackBarLiveData
import model.DestType
import model.Schedule
import model.StaffLog
import milenex.NoticeController
import object_version.ObjectVersionLiveData
import repositories.StaffLogsRepository
import talvirix.enums.StaffLogOwnVisibilityFilter
import talvirix.mediators.my_own.StaffLogMyLogsMediator
import talvirix.model.StaffLogOwnWeek
import talvirix.recycler.own.StaffLogOwnLogsViewed
import timber.log.Timber
import user_role.RealmController
import util.getCurrentUserRole
import util.saveAndRevertOnFail
import util.set
import util.startOfLastWeekFromMonday

class StaffLogMyLogsViewModel(context: Context,
                              val destType: DestType?,
                              fromNotification: Boolean?) : ViewModel(), StaffLogOwnLogsViewed {

    val noticeController: NoticeController = NoticeController.getDefaultController(context)

    val progress: MutableLiveData<Float?> = MutableLiveData()
    val snackBarLiveData: SnackBarLiveData = SnackBarLiveData(context.applicationContext)
    val objectVersionLiveData = ObjectVersionLiveData()

    // INIT TO LAST WEEK START
    val dateSpan: MutableLiveData<LocalDateRange> = MutableLiveData(LocalDate.now().startOfLastWeekFromMonday()..LocalDate.now().minusDays(1))

    /**
     * Opening from a notification starts on NOT_VIEWED, so only unviewed logs show first.
     */
    val visibilityFilter: MutableLiveData<StaffLogOwnVisibilityFilter> = MutableLiveData(if (fromNotification == true) StaffLogOwnVisibilityFilter.NOT_VIEWED else StaffLogOwnVisibilityFilter.ALL)

    /**
     * Property initializers and init blocks run in declaration order, so noticeController is
     * already set when this job reads it.
     */
    init {
        setNoticeRead(context)
    }

    /**
     * Must stay below dateSpan and visibilityFilter, because it receives those instances during
     * construction.
     */
    private val weekMediator: StaffLogMyLogsMediator = StaffLogMyLogsMediator(viewModelScope + Dispatchers.IO, context.applicationContext, destType, dateSpan, visibilityFilter, progress, snackBarLiveData, objectVersionLiveData, fromNotification)

    val logs: LiveData<List<StaffLogOwnWeek>>
        get() = weekMediator

    /**
     * A null argument leaves that filter unchanged. postValue applies each change asynchronously,
     * from any thread.
     */
    fun updateFilter(dateRange: LocalDateRange? = null, filter: StaffLogOwnVisibilityFilter? = null) {
        if (dateRange != null)
            dateSpan.postValue(dateRange)
        if (filter != null)
            visibilityFilter.postValue(filter)
    }

    /**
     * Launched in GlobalScope, so it is not cancelled with this view model.
     */
    private fun setNoticeRead(context: Context): Job = GlobalScope.launch(Dispatchers.IO) {
        val userRole = RealmController.getCurrentUserRole(context, destType)
        // wait until the push fetch has finished
        do {
            // Polls every 100 ms and always waits at least once before checking.
            delay(100)
        } while (noticeController.isFetchingPush())
        // With no unread notices the job ends without any server call.
        val attendanceNoticeObjectIds = noticeController.getUnreadStaffAttendanceNotices(userRole.school, 2)
                .takeIf { it.isNotEmpty() } ?: return@launch
        val attendanceNoticeObjectIdList = attendanceNoticeObjectIds.map { it.objectId }
        val now = Date()

        // Each object is created from its objectId alone and stamped with the same readAt time.
        val updateNotifications = attendanceNoticeObjectIdList.map {
            ParseObject.createWithoutData("notifications", it).apply {
                this["readAt"] = now
            }
        }

        updateNotifications.saveAndRevertOnFail()
                ?.let {
                    Timber.e(it)
                    return@launch
                }

        NoticeController.getDefaultController(context).setNoticesRead(ArrayList<String>(attendanceNoticeObjectIdList))
    }

    /**
     * A concurrent queue, because viewedLogs adds on the Default dispatcher while onStop reads on
     * IO.
     */
    private val viewedLogs = ConcurrentLinkedQueue<StaffLog>()

    override fun viewedLogs(logs: List<StaffLog>) {
        viewModelScope.launch(Dispatchers.Default) {
            viewedLogs.addAll(logs)
        }
    }

    fun onStop() = GlobalScope.launch(Dispatchers.IO) {
        // Takes a snapshot; nothing is removed, so each onStop sends all logs gathered so far.
        viewedLogs.toList().takeIf { it.isNotEmpty() }
                ?.let { StaffLogsRepository.get().logsViewed(it) }
    }

    val logsList: List<StaffLog>
        get() {
            return weekMediator.logs
        }

    val schedules: List<Schedule>
        get() = weekMediator.schedules

}
