/*
 * Holds the current Realm list for observers; removeRealm drops equal entries, and refresh
 * re-sends the same list.
 */
package user_role

import androidx.lifecycle.MutableLiveData
import model.Realm

class RealmsLiveData() : MutableLiveData<List<Realm>>() {
    fun setRealms(realms: List<Realm>) {
        value = realms
    }
    fun removeRealm(realm: Realm) {
        value = value?.filter { it != realm }
    }
    fun clear() {
        value = null
    }
    fun refresh() {
       setValue(value)
    }
}
