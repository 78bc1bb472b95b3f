/*
 * Marks notices read by stamping readAt on each "notifications" record and saving it. After a
 * successful save it either sends a local broadcast or updates the default NoticeController
 * directly.
 */
package milenex

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.parse.ParseException
import com.parse.ParseObject
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.launch
import util.saveAndRevertOnFail

/**
 * Returns the save error, or null when the list is empty or the save succeeds; listeners hear
 * nothing when the save fails.
 */
suspend fun Context.setNoticeRead(
        fromNotice: Boolean,
        readAll: Boolean,
        noticeIds: List<String>
): ParseException? {
    if (noticeIds.isEmpty()) {
        return null
    }
    // Objects are built by id without fetching, so readAt is the only field sent.
    val toRead = noticeIds.map { ParseObject.createWithoutData("notifications", it) }
    toRead.forEach { noticeObj -> noticeObj.put("readAt", Date()) }
    val saveException: ParseException? = if (toRead.isNotEmpty()) {
        toRead.saveAndRevertOnFail()
    } else {
        null
    }
    if (saveException != null) {
        return saveException
    } else if (noticeIds.isNotEmpty()) {
        if (fromNotice) {
            // Notify listeners through a local broadcast
            val noticeIntent = Intent()
            noticeIntent.action = "notifications_read_change"
            // Receivers get the ids as a string-list extra and readAll as the string "true",
            // present only when readAll is set.
            noticeIntent.putExtra("objectIds", ArrayList(noticeIds))
            if (readAll) {
                noticeIntent.putExtra("readAll", "true")
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(noticeIntent)
        } else {
            // Update the default notice controller directly
            NoticeController.getDefaultController(this).setNoticesRead(ArrayList(noticeIds))
        }
    }
    return null
}

/**
 * The returned exception is dropped, and the work runs in the fragment's lifecycle scope.
 */
fun setNoticeRead(fragment: Fragment, noticeId: String) {
    fragment.lifecycleScope.launch {
        fragment.requireContext().setNoticeRead(true, false, listOf(noticeId))
    }
}
