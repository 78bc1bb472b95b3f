/*
 * Builds SkaDocumentsViewModel with new LoadingLiveData, SnackBarLiveData and SkaRepository
 * instances and the context's base data controller. A null parent becomes true. create ignores
 * modelClass and does an unchecked cast, so it should only be asked for SkaDocumentsViewModel.
 */
package ska.screens.ska_documents

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import base_data.BaseDataFactory
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import repositories.SkaRepository
import ska.model.SkaType

class SkaDocumentsViewModelFactory(
    val context: Context,
    val skaType: SkaType,
    val parent: Boolean?

) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return SkaDocumentsViewModel(
            context,
            LoadingLiveData(),
            SnackBarLiveData(context),
            skaType,
            SkaRepository(),
            BaseDataFactory.getBaseDataController(context),
            parent ?: true
        ) as T
    }
}
