/*
 * Holds the invited-user list for observers, and refresh reassigns the same value so that
 * observers are notified again.
 */
package admin.admin.manage_users.model

import androidx.lifecycle.MutableLiveData
import model.UserRole

/**
 * This list fetch invited list
 *
 */



class InvitedListLiveData : MutableLiveData<List<UserRole>>() {

    fun setInvited(invited: List<UserRole>) {
        value = invited
    }

    fun removeInvited(userRole: UserRole) {
        // Removes every entry equal to userRole, and a null list stays null.
        value = value?.filter { it != userRole }
    }

    fun refresh() {
        value = value
    }
}
