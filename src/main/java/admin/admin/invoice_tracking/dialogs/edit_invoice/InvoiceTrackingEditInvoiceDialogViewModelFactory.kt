/*
 * Builds the edit-invoice dialog's view model with a new loading tracker, snack bar and repository
 * on each call.
 */
package admin.admin.invoice_tracking.dialogs.edit_invoice

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import repositories.InvoiceTrackingRepository

class InvoiceTrackingEditInvoiceDialogViewModelFactory(
    val context: Context,
): ViewModelProvider.NewInstanceFactory() {

    /**
     * The requested modelClass is never checked; the result is cast to T unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return InvoiceTrackingEditInvoiceDialogViewModel(
            LoadingLiveData(),
            SnackBarLiveData(context),
            InvoiceTrackingRepository()
        ) as T
    }
}
