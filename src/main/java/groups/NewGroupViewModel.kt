/*
 * Exposes two mutable LiveData Boolean flags, mGoBack and mChangeImageDialog, for observers to
 * watch.
 */
package groups

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NewGroupViewModel: ViewModel() {
    val mGoBack = MutableLiveData<Boolean>()
    val mChangeImageDialog = MutableLiveData<Boolean>()
}
