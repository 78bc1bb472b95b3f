/*
 * Creates the recipient-choosing ViewModel from the given context and recipients, plus a new
 * LoadingLiveData, SnackBarLiveData and InvoiceTrackingRepository on each call.
 */
package admin.admin.invoice_tracking.screens.choose_recipient

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import model.ItRecipientModel

import repositories.InvoiceTrackingRepository

class InvoiceTrackingCreateBillChooseRecipientViewModelFactory(
    val context: Context,
    val allRecipients: ArrayList<ItRecipientModel>?
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is never checked and the result is cast unchecked to T, so this factory suits
     * only that ViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return InvoiceTrackingCreateBillChooseRecipientViewModel(
            context,
            allRecipients,
            loading = LoadingLiveData(),
            snackBar = SnackBarLiveData(context),
            repository = InvoiceTrackingRepository()) as T
    }
}
