/*
 * Holds a single mutable LiveData Boolean that observers can watch and set.
 */
package schedule

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class EditWeekScheduleViewModel : ViewModel() {
    val mGoBack = MutableLiveData<Boolean>()
}
