/*
 * Builds InvoiceTrackingAdminViewModel with new loading and snackbar live data, a new repository
 * and the base data controller for the context. create ignores modelClass. Because of the
 * unchecked cast, the requested class must be InvoiceTrackingAdminViewModel or one of its
 * supertypes.
 */
package admin.admin.invoice_tracking.screens.admin

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import base_data.BaseDataFactory
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import repositories.InvoiceTrackingRepository

class InvoiceTrackingAdminViewModelFactory(
    val context: Context
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        InvoiceTrackingAdminViewModel(
            loading = LoadingLiveData(),
            snackbar = SnackBarLiveData(context),
            repo = InvoiceTrackingRepository(),
            basedata = BaseDataFactory.getBaseDataController(context)
        ) as T
}
