/*
 * Turns an approval callback into a coroutine result packed as a Triple of exception, error flag
 * and term. A clean success creates the notification, sends the approval push and resumes with
 * three nulls, so the caller tells a reported error from a thrown one by which slots are filled.
 */
package admin.admin.manage_users.screens.manageParentUserRole

import android.content.Context
import com.parse.ParseException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import model.UserRole
import push.PDestType

internal class ApproveUserRoleCallback(
    private val viewModel: ManageParentUserRoleViewModel,
    private val userRole: UserRole,
    private val context: Context,
    private val continuation: Continuation<Triple<ParseException?, Boolean?, Int?>>
) : Function4<@ParameterName(name = "isError") Boolean, @ParameterName(name = "term") Int, @ParameterName(
    name = "response"
) UserRole?, @ParameterName(name = "exception") ParseException?, Unit> {
    override fun invoke(
        isError: Boolean,
        term: Int,
        response: UserRole?,
        exception: ParseException?
    ) {
        if (exception == null) {
            if (isError.not()) {
                viewModel.notificationRepo.createNotification(
                    userRole,
                    if (userRole.isStaff) PDestType.TEACHER.value else PDestType.PARENT.value,
                    true,
                    false
                )
                viewModel.sendPushForApproveInvitation(context, userRole)
                continuation.resume(Triple(null, null, null))
            } else {
                // No exception but isError is set, so there is no notification or push and the
                // term is passed back: isError=true and term=3 give (null, true, 3).
                continuation.resume(Triple(null, true, term))
            }
        } else {
            continuation.resume(Triple(exception, null, null))
        }
    }
}
