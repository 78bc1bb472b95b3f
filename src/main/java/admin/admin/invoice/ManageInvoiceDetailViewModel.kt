/*
 * Holds the invoice module item shown on a detail screen and switches its activation through the
 * repository. The current user's school subclass and its active invoice are shared flows that
 * replay their latest value. updateModuleStatus reads the latest of each, and a success replaces
 * the item and is sent on updateHomeScreen.
 */
package admin.admin.invoice

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.shareIn

import live_data.SnackBarLiveData

import user_role.RealmController

import util.ParseResponse
import util.handleParseExceptionsAndEmpty

class ManageInvoiceDetailViewModel(application: Application): AndroidViewModel(application) {
    val snackbar = SnackBarLiveData(application.applicationContext)

    val repo = InvoiceRepository()
    /**
     * Both flows start at once and replay their last value, so first() below waits only until the
     * first value arrives.
     */
    private val school = SchoolSubClassFlow(RealmController.currentUserRoleFlow).shareIn(viewModelScope, SharingStarted.Eagerly, 1)
    private val activeInvoice = ActiveInvoiceFlow(school, repo).handleParseExceptionsAndEmpty(snackbar).shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    private val _item = MutableStateFlow<InvoiceModuleItem?>(null)
    val item: StateFlow<InvoiceModuleItem?>
        get() { return _item.asStateFlow() }
    /**
     * The one-slot buffer lets a single emit complete without waiting for a slow collector.
     */
    val updateHomeScreen = MutableSharedFlow<InvoiceModuleItem>(extraBufferCapacity = 1)
    val showProgress = MutableStateFlow(false)

    fun loadInvoiceItem(item: InvoiceModuleItem) { _item.value = item }

    fun updateModuleStatus(context: Context, deactivate: Boolean = false) {
        viewModelScope.launch {
            showProgress.value = true
            // Returning here still runs invokeOnCompletion, so progress is switched off when no
            // item was loaded.
            val item = item.value ?: return@launch
            val response = repo.changeModuleActivation(context, activeInvoice.first(), school.first(), item.module, item.status, deactivate)
            when (response) {
                is ParseResponse.Success -> {
                    _item.value = response.result
                    updateHomeScreen.emit(response.result)
                }
                is ParseResponse.NoData -> {}
                is ParseResponse.Failure -> { snackbar.showError(response.exception) }
            }
        }.invokeOnCompletion { showProgress.value = false }
    }
}
