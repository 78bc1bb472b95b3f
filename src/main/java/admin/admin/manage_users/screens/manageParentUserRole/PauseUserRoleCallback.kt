/*
 * Adapts a Parse save callback to a suspended coroutine for pausing a role. On a successful save
 * it creates the role's notification and sends the pause-and-delete push with true. In every case
 * it resumes the caller exactly once, with null or the save exception.
 */
package admin.admin.manage_users.screens.manageParentUserRole

import android.content.Context
import com.parse.ParseException
import com.parse.SaveCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import model.UserRole
import push.PDestType

internal class PauseUserRoleCallback(
    private val viewModel: ManageParentUserRoleViewModel,
    private val userRole: UserRole,
    private val context: Context,
    private val continuation: Continuation<ParseException?>
) : SaveCallback {
    override fun done(exception: ParseException?) {
        if (exception == null) {
            viewModel.notificationRepo.createNotification(
                userRole,
                if (userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value,
                true,
                false
            )
            viewModel.sendPushForPauseAndDelete(context, true, userRole)
            continuation.resume(null)
        } else {
            continuation.resume(exception)
        }
    }
}
