/*
 * Creates the bill-creation view model without looking at modelClass: each call returns a new
 * InvoiceTrackingCreateBillViewModel with fresh LoadingLiveData, a SnackBarLiveData built from the
 * stored context and a new repository, cast to the requested type.
 */
package admin.admin.invoice_tracking.screens.create_bill

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import repositories.InvoiceTrackingRepository

class InvoiceTrackingCreateBillViewModelFactory(
    val context: Context
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        return InvoiceTrackingCreateBillViewModel(
            LoadingLiveData(),
            SnackBarLiveData(context),
            InvoiceTrackingRepository()
        ) as T
    }

}
