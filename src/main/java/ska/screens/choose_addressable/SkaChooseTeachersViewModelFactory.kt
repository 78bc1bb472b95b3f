/*
 * Builds the teacher picker's view model with a snackbar bound to the given context, a fresh
 * loading holder and the shared base data controller for that context.
 */
package ska.screens.choose_addressable

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import base_data.BaseDataFactory
import live_data.LoadingLiveData
import live_data.SnackBarLiveData

class SkaChooseTeachersViewModelFactory(val context: Context) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SkaChooseTeachersViewModel(
            SnackBarLiveData(context),
            LoadingLiveData(),
            BaseDataFactory.getBaseDataController(context)
        ) as T
    }
}
