package talvirix.screens.overview

import android.content.Context

import com.parse.ParseObject

import java.util.Date

import kotlinx.coroutines.delay

import model.DestType

import milenex.NoticeController

import timber.log.Timber

import user_role.RealmController

import util.getCurrentUserRole
import util.saveAndRevertOnFail
import util.set

/**
 * Function to set the notice for staff attendance to be read or seen by the user
 */
internal suspend fun setNoticeRead(viewModel: StaffLogsOverviewViewModel, context: Context, destType: DestType?) {
    // fetch current user data
    val role = RealmController.getCurrentUserRole(context, destType)

    // wait for pending fetch first
    while (viewModel.noticeController.isFetchingPush) {
        // Polls every 100 ms with no timeout; this suspends for as long as the fetch flag stays
        // set.
        delay(100)
    }

    // get current un-read notices
    val notices = viewModel.noticeController.getUnreadStaffAttendanceNotices(role.school, 1)
    if (notices.isEmpty()) {
        // there is no unread notices to update yet, so exit
        return
    }
    val ids = notices.map { it.objectId }

    // mark those notices as read on Parse
    val date = Date()
    // These objects carry only the id, so the save sends just the readAt field.
    val parseObjects = ids.map { id ->
        ParseObject.createWithoutData("notifications", id)
    }
    parseObjects.forEach {
        it.set("readAt", date)
    }
    // Local notices are marked read only after the server save succeeds, so both sides stay in
    // step.
    val error = parseObjects.saveAndRevertOnFail()
    if (error != null) {
        Timber.e(error) // log the error and stop
        return
    }

    // mark the notices as read locally
    NoticeController.getDefaultController(context)
        .setNoticesRead(ArrayList(ids))
}
