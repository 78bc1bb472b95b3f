package statistics.screens.charts

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the [StatisticsBlogChartsViewModel] with the application context, so the view model does
 * not keep the fragment's activity alive.
 */
class StatisticsBlogChartsViewModelFactory(val context: Context) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        StatisticsBlogChartsViewModel(context.applicationContext) as T
}
