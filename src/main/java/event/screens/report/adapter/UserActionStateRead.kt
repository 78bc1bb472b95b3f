/*
 * Bundles a user, their roles and an optional action state. It is Parcelable so it can travel in
 * the detail dialog's arguments, and it sorts by full name.
 */
package event.screens.report.adapter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import model.ActionState
import model.User
import model.UserRole

@Parcelize
data class UserActionStateRead(
    val user: User,
    val roles: List<UserRole>,
    val actionState: ActionState?
) : Parcelable, Comparable<UserActionStateRead> {
    override fun compareTo(other: UserActionStateRead): Int =
        user.fullName.compareTo(other.user.fullName)
}
