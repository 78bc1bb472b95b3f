package events.shared

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import milenex.NoticeController
import milenex.SetNoticesReadTask
import timber.log.Timber

/**
 * Looks up the unread notices for a group and passes their object ids to SetNoticesReadTask. A
 * null or empty result starts no task. Errors are logged and not thrown.
 */
suspend fun EventDetailViewModel.readNotices(context: Context, groupInfoId: String) {
    try {
        NoticeController.getDefaultController(context)
            .getEvents3UnreadNotice(groupInfoId)
            ?.let { unreadNotices ->
                if (unreadNotices.isNotEmpty())
                    // The task is created and executed on the main dispatcher, whatever dispatcher
                    // the caller is running on.
                    withContext(Dispatchers.Main) {
                        SetNoticesReadTask(
                            context,
                            true,
                            false
                        ).execute(ArrayList(unreadNotices.map { it.objectId }))
                    }
            }
    } catch (e: Exception) {
        Timber.e(e)
    }
}
