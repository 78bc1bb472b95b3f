/*
 * Builds one invoice item per module of the current user's school, each paired with the school's
 * active invoice. The school flow feeds the active-invoice flow, both are read once at
 * construction to fill the item list, and callers read that list as a StateFlow and change it one
 * item at a time.
 */
package admin.admin.invoice

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.SchoolSubClass
import user_role.RealmController
import util.handleParseExceptionsAndEmpty

/**
 * This view model loads the invoice items of all modules of the current school.
 */
class ManageInvoicesViewModel(application: Application) : AndroidViewModel(application) {
    val snackbar = SnackBarLiveData(application.applicationContext)
    private val repo = InvoiceRepository()

    /**
     * Replays the latest school to late collectors, so first() below returns at once after a
     * school has been emitted.
     */
    private val school: SharedFlow<SchoolSubClass> = RealmController.currentUserRoleFlow.map { it.schoolSubClass }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Looks up the active invoice again whenever the school changes and replays the last result.
     */
    val activeInvoice: SharedFlow<Invoice> = school.map { repo.getActiveInvoice(it) }
        .handleParseExceptionsAndEmpty(snackbar).shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    init {
        loadInvoiceModuleItems()
    }

    /**
     * Null until the first load finishes, so readers can tell loading apart from an empty module
     * list.
     */
    private val moduleItems = MutableStateFlow<List<InvoiceModuleItem>?>(null)
    fun getItems(): StateFlow<List<InvoiceModuleItem>?> = moduleItems.asStateFlow()

    private fun loadInvoiceModuleItems() = viewModelScope.launch {
        val ssc = school.first()
        val invoice = activeInvoice.first()
        val list = Module.getOrderedModuleList(ssc).map { InvoiceModuleItem.from(it, ssc, invoice) }
        moduleItems.emit(list)
    }

    /** Replaces the item that belongs to the same module as [newItem]. */
    fun updateInvoiceItem(newItem: InvoiceModuleItem) {
        moduleItems.update { list ->
            val mList = (list ?: listOf()).toMutableList()
            // Replacing at the same index keeps the module order built by the initial load.
            val i = mList.indexOfFirst { it.module == newItem.module }
            mList.removeAt(i)
            mList.add(i, newItem)
            mList.toList()
        }
    }
}
