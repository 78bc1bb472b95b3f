/*
 * Builds the view model from a context, giving it its own snack bar and loading objects, a
 * repository, the stored filter persistence and a fallback department list.
 */
package ska.screens.ska_add_edit_document

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import base_data.BaseDataFactory
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import repositories.BlogPortfolioRepository
import user_role.RealmController

class SkaChooseBlogRelationViewModelFactory(
    val context: Context
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val snackBarLiveData = SnackBarLiveData(context)
        val mainLoading = LoadingLiveData()
        val loadingLiveData = LoadingLiveData()
        val repository = BlogPortfolioRepository(context)
        val persistence = RealmController.realmPersistence(context)
        // The fallback holds the ids of loaded departments whose school matches the current user
        // role's school, plus the fixed id "1337". It is empty when departments are not loaded
        // yet, and it requires a current user role to be set.
        val deps = BaseDataFactory.getBaseDataController(context).departments.value?.data?.filter { it.school == RealmController.mCurrentUserRole!!.school }
            ?.map { it.id }?.toMutableList()?.also { it.add("1337") } ?: ArrayList()
        return SkaChooseBlogRelationViewModel(
            snackBarLiveData,
            mainLoading,
            loadingLiveData,
            repository,
            persistence,
            deps
        ) as T
    }
}
