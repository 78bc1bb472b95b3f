/*
 * Holds the bill-creation screen's state: the selected recipients, whose invoices are edited in
 * place, and two flags that saveInvoice passes to the repository. Article edits change the
 * invoices inside selectedRecipients and then reassign the list, so observers and
 * shareWithParentAvailable update. saveInvoice runs the repository call on viewModelScope and
 * reports the created invoices through doneSaving, while loading and snackBar carry progress and
 * errors.
 */
package admin.admin.invoice_tracking.screens.create_bill

import admin.admin.invoice_tracking.InvoiceRecipientSetting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.launch
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import model.InvoiceRow
import model.ItArticleModel
import model.ItInvoice
import model.ItInvoiceModel
import model.ItRecipientModel
import repositories.InvoiceTrackingRepository
import galrotro.SingleLiveEventKotlin
import timber.log.Timber
import util.ParseResponse

class InvoiceTrackingCreateBillViewModel(
    val loading: LoadingLiveData,
    val snackBar: SnackBarLiveData,
    val repository: InvoiceTrackingRepository
) : ViewModel() {

    var allRecipients: ArrayList<ItRecipientModel>? = null

    // should I share the invoice with the parents?
    var shareWithParents = false

    // should price of articles be included in 233 ?
    var includeIn233 = true

    // recipients after filtering UI and preparing bill
    val selectedRecipients = MutableLiveData<List<ItRecipientModel>>()
    // for showing the share with parent option in UI
    val shareWithParentAvailable: LiveData<Boolean> = selectedRecipients.map { list ->
        list?.any { it.kid != null } ?: false
    }

    /**
     * Emits the saved invoices once per save: an empty list when the repository returns no data,
     * and nothing at all on failure.
     */
    val doneSaving = SingleLiveEventKotlin<List<ItInvoice>>()

    /**
     * Creates the invoices for the given recipients and reports the saved invoices through [doneSaving].
     */
    fun saveInvoice(recipients: List<ItRecipientModel>, dueDate: Date?, month: Int?, year: Int?) {
        // Progress is switched on before the coroutine starts and off only after the response is
        // handled, on every result branch.
        loading.saving(true)
        viewModelScope.launch {
            val response = repository.createInvoices(recipients, dueDate, month, year, shareWithParents, includeIn233)
            when (response) {
                is ParseResponse.Failure -> {
                    Timber.e(response.exception)
                    snackBar.showError(response.exception)
                }
                ParseResponse.NoData -> doneSaving.value = listOf()
                is ParseResponse.Success -> doneSaving.postValue(response.result ?: listOf())
            }
            loading.saving(false)
        }
    }

    fun clearAllRecipientsArticles() {
        // Rows are cleared in place and the same list is reassigned, which re-emits
        // selectedRecipients so its observers run again; with no selection the value stays null.
        selectedRecipients.value = selectedRecipients.value?.also {
            for (recipient in it) {
                for (invoice in recipient.invoices ?: listOf()) {
                    invoice.invoiceRows = null
                }
            }
        }
    }

    fun addArticleToAllRecipients(article: ItArticleModel) {
        val row = InvoiceRow(
            name = article.name,
            price = article.price,
            quantity = 1.toBigDecimal(),
            percentage = 1.toBigDecimal(),
            category = article.category?.value,
            iva = article.iva
        )
        val half = 0.5.toBigDecimal()

        selectedRecipients.value = selectedRecipients.value?.also {
            for (recipient in it) {
                // if billing type is both, the parents' fee is halved
                val rowForRecipient = if (recipient.recipientSetting == InvoiceRecipientSetting.BOTH) {
                    row.copy(
                        percentage = half
                    )
                } else {
                    // Even a plain copy gives each recipient its own row object, though that
                    // object is shared by all of that recipient's invoices.
                    row.copy()
                }

                for (invoice in recipient.invoices ?: listOf()) {
                    // Builds a new mutable list for each invoice, so a null row list is treated as
                    // empty and the previous list object is not modified.
                    invoice.invoiceRows = (invoice.invoiceRows.orEmpty() + rowForRecipient).toMutableList()
                }
            }
        }
    }

}
