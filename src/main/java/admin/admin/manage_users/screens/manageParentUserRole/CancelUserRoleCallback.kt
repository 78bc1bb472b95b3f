/*
 * Resumes a suspended cancel request with the callback's exception, or null on success. It first
 * clears the view model's loading flag, and on success creates a notification and sends the
 * pause-and-delete push with false as its flag.
 */
package admin.admin.manage_users.screens.manageParentUserRole

import android.content.Context
import com.parse.ParseException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import model.UserRole
import push.PDestType

internal class CancelUserRoleCallback(
    private val viewModel: ManageParentUserRoleViewModel,
    private val userRole: UserRole,
    private val context: Context,
    private val continuation: Continuation<ParseException?>
) : Function4<@ParameterName(name = "isError") Boolean, @ParameterName(name = "term") Int, @ParameterName(
    name = "response"
) UserRole?, @ParameterName(name = "exception") ParseException?, Unit> {
    override fun invoke(
        isError: Boolean,
        term: Int,
        response: UserRole?,
        exception: ParseException?
    ) {
        // The flag is reset before the outcome is checked, whether or not an exception arrived,
        // and before the caller resumes.
        viewModel.isLoading.value = false
        if (exception == null) {
            viewModel.notificationRepo.createNotification(
                userRole,
                if (userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value,
                true,
                false
            )
            viewModel.sendPushForPauseAndDelete(context, false, userRole)
        }
        // The caller is resumed exactly once for each invocation, on either path.
        continuation.resume(exception)
    }
}
