/*
 * Pairs the kid with whether the role is read-only for checking.
 */
package check_in_out.checking_dialog

import check_in_out.Kid
import model.IsReadOnly
import model.UserRole

fun kidWithReadOnly(kid: Kid, role: UserRole): Pair<Kid, Boolean> {
    return kid to role.isReadOnly(IsReadOnly.CHECKING)
}
