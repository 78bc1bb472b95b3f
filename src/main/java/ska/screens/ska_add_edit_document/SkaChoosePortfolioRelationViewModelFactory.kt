/*
 * Builds SkaChoosePortfolioRelationViewModel with two separate LoadingLiveData instances, one for
 * the main screen and one for the list. It also supplies a new snack bar, a context-bound
 * repository and the Realm persistence.
 */
package ska.screens.ska_add_edit_document

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import repositories.BlogPortfolioRepository
import user_role.RealmController

class SkaChoosePortfolioRelationViewModelFactory(
    val context: Context
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is not checked and the cast to T is unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SkaChoosePortfolioRelationViewModel(
            snackBar = SnackBarLiveData(context),
            mainLoading = LoadingLiveData(),
            loading = LoadingLiveData(),
            repository = BlogPortfolioRepository(context),
            RealmController.realmPersistence(context)
        ) as T
    }
}
