/*
 * Builds SkaChooseBlogFilterDialogViewModel for ViewModelProvider. It creates a fresh
 * SnackBarLiveData and LoadingLiveData for each instance, and takes the base data controller,
 * current user role and Realm persistence from the context and RealmController.
 */
package ska.screens.ska_add_edit_document

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import base_data.BaseDataFactory
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import user_role.RealmController

class SkaChooseBlogFilterDialogViewModelFactory(
    val context: Context
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns this view model whatever modelClass asks for; the unchecked cast fails only
        // where the caller uses the result as another type.
        return SkaChooseBlogFilterDialogViewModel(
            SnackBarLiveData(context),
            LoadingLiveData(),
            BaseDataFactory.getBaseDataController(context),
            RealmController.mCurrentUserRole,
            RealmController.realmPersistence(context)
        ) as T
    }
}
