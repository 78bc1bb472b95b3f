/*
 * Publishes the current Realm to observers, which can be set, cleared to null, or re-sent.
 */
package user_role

import androidx.lifecycle.MediatorLiveData
import model.Realm

class RealmLiveData: MediatorLiveData<Realm>() {
    fun setRealm(realm: Realm) {
        this.value = realm
    }

    fun clear() {
        this.value = null
    }

    /**
     * Reassigning the same value notifies observers again.
     */
    fun refresh() {
        this.value = this.value
    }
}
