/*
 * Receives a user and the selection state a row requests.
 */
package talvirix.dialogs.staff_stat_filter

import model.User

interface StaffLogStatFilterUserCallback {
    fun updateSelection(user: User, selected: Boolean)
}
