/*
 * Exposes one mutable LiveData Boolean, mGoBack, for observers to watch.
 */
package groups

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class EditGroupViewModel: ViewModel() {
    val mGoBack = MutableLiveData<Boolean>()
}
