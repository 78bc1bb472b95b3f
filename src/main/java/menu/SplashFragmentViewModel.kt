/*
 * Forwards the first non-null current user role from RealmController into mCurrentUserRole, then
 * removes that source so later role changes are not relayed.
 */
package menu

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import model.UserRole

import user_role.RealmController

class SplashFragmentViewModel : ViewModel() {

    val mCurrentUserRole = MediatorLiveData<UserRole>()

    init {
        val source = RealmController.mCurrentUserRoleLiveData
        mCurrentUserRole.addSource(source){ it?.also {
            mCurrentUserRole.value = it
            mCurrentUserRole.removeSource(RealmController.mCurrentUserRoleLiveData)
        }
        }

    }
}
