/*
 * Exposes a single mutable LiveData flag, mGoBack, for observers to watch.
 */
package lansatro

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class EditWeeksPersScheduleViewModel : ViewModel() {

    val mGoBack = MutableLiveData<Boolean>()

}
