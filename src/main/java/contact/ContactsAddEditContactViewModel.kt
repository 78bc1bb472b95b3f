/*
 * Holds a snackbar source, a loading flag that starts false and the latest UserInterface, which
 * updateWithArguments emits from viewModelScope.
 */
package contact

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import check_in_out.UserInterface
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData

class ContactsAddEditContactViewModel(application: Application): AndroidViewModel(application) {

    val snackBar = SnackBarLiveData(application)
    val isLoading = MutableStateFlow(false)

    /**
     * A replay of 1 keeps the last emitted value, including null, for collectors that start later.
     */
    val userInterface = MutableSharedFlow<UserInterface?>(1)

    fun updateWithArguments(ui: UserInterface?){
        viewModelScope.launch {
            userInterface.emit(ui)
        }
    }

}
