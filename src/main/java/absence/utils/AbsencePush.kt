/*
 * Builds and sends an absence-reminder push to a kid's active parents through the sendPush
 * builder, with a localized title and body given as keys plus arguments. The kid's relatives list
 * decides whether any push goes out at all.
 */
package absence.utils

import android.content.Context
import custom.exception.MissingUserRoleException
import java.text.SimpleDateFormat
import login.model.UserRoleStatus
import model.KidSubClassKotlin
import model.UserRole
import push.PDestType
import push.sendPush

object AbsencePush {

    private const val FROM_SICK = "sick"
    const val FROM_ABSENCE_REMINDER = "absence_reminder"
    const val FROM_ABSENCE_CONFIRMATION = "absence_confirmation"
    private const val PUSH_SICK_TITLE_2 = "PUSH_SICK_TITLE_2"
    private const val PUSH_SICK_UPD_TITLE_2 = "PUSH_SICK_UPD_TITLE_2"
    private const val PUSH_NOT_SICK_TITLE_2 = "PUSH_NOT_SICK_TITLE_2"
    const val ABSENSE_CONFIRMED_TITLE = "PUSH_ABSENCE_CONFIRMED_TITLE"
    const val ABSENCE_REMINDER_PUSH_TITLE_KEY = "PUSH_ABSENCE_REMINDER_TITLE"
    const val PUSH_COMMON_FROM_WHO = "PUSH_COMMON_FROM_WHO"

    // Body args: sender's first name and relation to the kid
    suspend fun sendReminder(
        context: Context,
        userRole: UserRole,
        child: KidSubClassKotlin,
    ): Result<Boolean> {

        val whoToSend = child.kidRelatives
        // A null or empty relatives list returns MissingUserRoleException before sendPush is
        // called.
        if (whoToSend.isNullOrEmpty()) {
            return Result.failure(MissingUserRoleException())
        }

        context.sendPush {
            sender = userRole
            destType = PDestType.PARENT
            destination {
                isParent = true
                hasStatus = UserRoleStatus.Active
                toParentOfKid(child)
            }
            data {
                from = FROM_ABSENCE_REMINDER
                titleKey = ABSENCE_REMINDER_PUSH_TITLE_KEY
                // The return-from-sickness date uses day/month with an unpadded month, so 5 March
                // gives "05/3"; a null date gives "?/?".
                val date = child.backFromSickness?.let { SimpleDateFormat("dd/M").format(it) } ?: "?/?"
                titleArgs =
                    listOf(child.kidName ?: "", date)
                kid = child
                objectId = child.objectId
                kidIdArray = listOf(child.objectId)
                bodyKey = PUSH_COMMON_FROM_WHO
                bodyArgs = listOf(userRole.user.firstName, userRole.relation)
            }
        }

        // Success is reported once sendPush returns; no delivery result is checked here.
        return Result.success(true)
    }


}
