/*
 * Creates SkaChoosePortfolioFilterDialogViewModel, taking the snack bar, Realm persistence and
 * base data controller from the given Context.
 */
package ska.screens.ska_add_edit_document

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import base_data.BaseDataFactory
import live_data.SnackBarLiveData
import user_role.RealmController

class SkaChoosePortfolioFilterDialogViewModelFactory(
    val context: Context
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is ignored and the result is cast to T unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SkaChoosePortfolioFilterDialogViewModel(
            context,
            SnackBarLiveData(context),
            RealmController.realmPersistence(context),
            BaseDataFactory.getBaseDataController(context)
        ) as T
    }

}
