package milenex.origins

import android.content.Context
import check_in_out.UserInterface
import com.parse.ParseObject
import model.StaffLog
import milenex.Origin
import se.weltalor.android.tyra.R
import util.DateTimeFormatters
import util.getSchoolName

/**
 * Origin model for user as it relates to attendance at school.
 *
 * Optionally takes a School & Event ( Notice ) to give the context of the log.
 * @param obj         StaffLog to display log & user information
 * @param ctx         Context for string resource
 * @param action      1 for a check-in or check-out, any other value for an amendment of the times
 * @param notice      Nullable notice to give context
 * @param school      Nullable School objectId to give context
 */
class StaffLogOrigin(
    obj: ParseObject,
    ctx: Context,
    action: Int,
    val notice: ParseObject?,
    school: String?
) : Origin {

    // Treat standard obj as custom parse class
    private val log = obj as StaffLog
    /**
     * Null when no school objectId is given, so getActionDisplayName falls back to an empty
     * string.
     */
    private val schoolName = school?.let {
        getSchoolName(ctx, it, false)
    }
    val userName = log.user.getGivenName(ctx, true)
    val userImage = log.user.thumbImage

    val isChecking = action == 1
    val isCheckedIn = log.isCheckedIn
    /**
     * Set only in init, when the user did their own check in or out; stays false for amendments.
     */
    var isSameAsPerformer = false

    private val actionTitle: String
    private var subActionTitle: String? = null

    //region Line up of actions that can be created from StaffLog: Check In, Check Out ( these are performed or not ).
    // Also the user is "informed" about an Amendment to their server saved timestamps.
    init {
        // The else branch is reached only when action is 1 and isCheckedIn is neither true nor
        // false, which leaves an empty title.
        when {
            isChecking && isCheckedIn == true -> {
                // The action is the user's own when user and performer share an objectId.
                // Otherwise the "was checked in" text is used, since someone else did it.
                actionTitle = if (log.user.objectId == log.userPerformer?.objectId) {
                    isSameAsPerformer = true
                    ctx.getString(R.string.notice_checked_in, userName)
                } else {
                    ctx.getString(R.string.menu_was_checked_in, userName)
                }
                subActionTitle = "at: " + log.localTimestamp?.format(DateTimeFormatters.time )
            }
            isChecking && isCheckedIn == false -> {
                actionTitle = if (log.user.objectId == log.userPerformer?.objectId) {
                    isSameAsPerformer = true
                    ctx.getString(R.string.notice_checked_out, userName)
                } else {
                    ctx.getString(R.string.menu_was_checked_out, userName)
                }
                subActionTitle = "at: " + log.localTimestamp?.format(DateTimeFormatters.time)
            }
            !isChecking -> {
                // Amendments get no time subtitle, so subActionTitle stays null.
                actionTitle = ctx.getString(R.string.notice_staff_log_admin_changed_my_times)
            }
            else -> {
                actionTitle = ""
            }
        }
    }
    //endregion

    override fun getObjectId(): String = log.objectId

    override fun getClassName(): String = "Staff Log"

    override fun getActionDisplayName(): String {
        return schoolName ?: ""
    }

    override fun getActionSubTitle(): String? = subActionTitle

    override fun getActionTitle(): String = actionTitle

    override fun getColor(): Int = -1

    override fun getConnectionTo(): UserInterface? = null

    override fun getConnectionUser(): UserInterface? = null

}
