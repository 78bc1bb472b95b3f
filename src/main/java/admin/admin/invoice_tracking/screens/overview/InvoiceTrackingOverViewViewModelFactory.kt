/*
 * Builds the invoice-tracking overview view model whatever class is requested, giving it new
 * loading and snackbar live data, the snackbar one bound to the given context, plus a new
 * repository.
 */
package admin.admin.invoice_tracking.screens.overview

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import repositories.InvoiceTrackingRepository

class InvoiceTrackingOverViewViewModelFactory(
    val context: Context
): ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return InvoiceTrackingOverViewViewModel(
            LoadingLiveData(),
            SnackBarLiveData(context),
            InvoiceTrackingRepository()
        ) as T
    }
}
