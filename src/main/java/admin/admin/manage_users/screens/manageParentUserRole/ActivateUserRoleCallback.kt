/*
 * Bridges an activation callback into a suspended coroutine. Once invoked, it creates the role's
 * notification and sends the activation push if no exception arrived, then resumes the waiting
 * caller with that exception or null. The caller must suspend on the continuation and pass this
 * object as the callback.
 */
package admin.admin.manage_users.screens.manageParentUserRole

import android.content.Context
import com.parse.ParseException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import model.UserRole
import push.PDestType

internal class ActivateUserRoleCallback(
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
        // Success is judged by the exception alone; isError, term and response are not read here.
        if (exception == null) {
            viewModel.notificationRepo.createNotification(
                userRole,
                if (userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value,
                true,
                true
            )
            viewModel.sendPushForActivate(context, userRole)
        }
        continuation.resume(exception)
    }
}
