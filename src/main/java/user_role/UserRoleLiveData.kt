package user_role

import androidx.lifecycle.MediatorLiveData
import model.UserRole

/**
 * Holds the selected UserRole; clear sets null, and refresh re-sends the current value.
 */
class UserRoleLiveData() : MediatorLiveData<UserRole>() {
    fun setUserRole(userRole: UserRole) {
        value = userRole
    }
    fun clear() {
        value = null
    }
    fun refresh() {
       setValue(value)
    }
}
