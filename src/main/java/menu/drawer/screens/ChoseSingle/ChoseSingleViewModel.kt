/*
 * Copies RealmController's active-realm list and current user role into its own MediatorLiveData,
 * skipping null values so observers keep the last non-null value. MediatorLiveData observes these
 * sources only while it has active observers.
 */
package menu.drawer.screens.ChoseSingle

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import model.Realm
import model.UserRole
import user_role.RealmController

class ChoseSingleViewModel(application: Application) :
    AndroidViewModel(application) {
    val realms = MediatorLiveData<List<Realm>>()
    val selected = MediatorLiveData<UserRole>()

    init {
        realms.addSource(RealmController.mActiveRealmsLiveData) { newRealms ->
            newRealms?.let { realms.value = it }
        }

        selected.addSource(RealmController.mCurrentUserRoleLiveData) { newSelected ->
            newSelected?.let { selected.value = it }
        }
    }
}
