/*
 * Builds the tag view model with a snackbar over the supplied context, a new loading holder and a
 * new repository.
 */
package admin.admin.tags_new

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import repositories.BlogDocTagRepository

class NewChangeTagsViewModelFactory(
    val context: Context
): ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, and the result is cast to the requested type.
        return NewChangeTagsViewModel(
            SnackBarLiveData(context),
            LoadingLiveData(),
            BlogDocTagRepository()
        ) as T
    }
}
