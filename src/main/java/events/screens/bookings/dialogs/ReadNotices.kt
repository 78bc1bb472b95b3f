/*
 * Looks up a group's unread notices via the default notice controller and passes their object ids
 * to a read-marking task.
 */
package events.screens.bookings.dialogs

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import milenex.NoticeController
import milenex.SetNoticesReadTask
import timber.log.Timber

/** Marks the unread notices of the given group as read; failures are only logged. */
internal suspend fun readNotices(groupInfoId: String?, context: Context) {
    // A null group id returns at once, with no lookup.
    if (groupInfoId == null) {
        return
    }
    try {
        val notices = NoticeController.getDefaultController(context).getEvents3UnreadNotice(groupInfoId)
        if (!notices.isNullOrEmpty()) {
            // The task is started on the main dispatcher; null or empty results skip it.
            withContext(Dispatchers.Main) {
                SetNoticesReadTask(context, true, false).execute(ArrayList(notices.map { it.objectId }))
            }
        }
    } catch (e: Exception) {
        Timber.e(e)
    }
}
