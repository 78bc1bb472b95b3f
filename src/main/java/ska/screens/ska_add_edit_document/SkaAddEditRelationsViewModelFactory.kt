/*
 * Builds the relations view model for a ViewModelProvider, creating a new snack bar, loading state
 * and repository for each instance.
 */
package ska.screens.ska_add_edit_document

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import model.SkaCardsModel

import repositories.BlogPortfolioRepository

class SkaAddEditRelationsViewModelFactory(val context: Context, val skaCardsModel: SkaCardsModel?, val containerInt: Int?) : ViewModelProvider.NewInstanceFactory() {
    /**
     * A null container number reaches the view model as 0.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SkaAddEditRelationsViewModel(context, SnackBarLiveData(context), LoadingLiveData(), skaCardsModel, containerInt
                ?: 0, BlogPortfolioRepository(context)) as T
    }
}
