package user_role

import androidx.lifecycle.MediatorLiveData
import model.UserRole

/**
 * Holds the UserRole list; removeUserRole drops equal entries, and refresh re-sends the list
 * unchanged.
 */
class UserRolesLiveData() : MediatorLiveData<List<UserRole>>() {
    fun setUserRoles(userRoles: List<UserRole>) {
        value = userRoles
    }
    fun removeUserRole(userRole: UserRole) {
        value = value?.filter { it != userRole }
    }
    fun refresh() {
       setValue(value)
    }
}
