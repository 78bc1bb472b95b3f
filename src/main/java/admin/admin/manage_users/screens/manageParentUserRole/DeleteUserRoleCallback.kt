/*
 * Completes a suspended delete request. It clears the view model's loading flag, and when no
 * exception arrived it creates the role's notification and sends the pause-and-delete push with
 * false. It then resumes the caller with the exception or null.
 */
package admin.admin.manage_users.screens.manageParentUserRole

import android.content.Context
import com.parse.ParseException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import model.UserRole
import push.PDestType

internal class DeleteUserRoleCallback(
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
        // The flag is cleared before the outcome is checked, so a failed delete also ends the
        // loading state.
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
        continuation.resume(exception)
    }
}
