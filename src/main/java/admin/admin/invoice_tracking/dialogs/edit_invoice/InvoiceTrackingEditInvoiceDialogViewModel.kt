/*
 * Provides the data and save actions for the edit-invoice dialog through a shared repository.
 * Creating it starts loading school info, and answers that fail the version check are dropped.
 * Each save, comment or archive call turns on the saving flag, clears it when the repository
 * answers, and then either runs the caller's done callback or shows the error in a dialog.
 * removePending is read when saveInvoice is called, so the dialog sets it beforehand.
 */
package admin.admin.invoice_tracking.dialogs.edit_invoice

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.math.BigDecimal
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import model.ItInvoice
import model.ItSchoolInfo
import object_version.ObjectVersionLiveData
import repositories.InvoiceTrackingRepository

class InvoiceTrackingEditInvoiceDialogViewModel(
    val loading: LoadingLiveData,
    val snackBar: SnackBarLiveData,
    val repository: InvoiceTrackingRepository,
) : ViewModel() {

    val schoolInfo = MutableLiveData<ItSchoolInfo>()
    /**
     * Forwarded unchanged to the repository's saveInvoice.
     */
    var removePending = false

    val objectVersion = ObjectVersionLiveData()

    init {
        loading.loading(true)
        repository.loadSchoolInfo { info, e ->
            loading.loading(false)
            // The version check comes before the error check, so a stale reply is ignored even
            // when it carries an error.
            if (objectVersion.hasValidVersioning(info)) {
                if (e == null) {
                    schoolInfo.value = info
                } else {
                    snackBar.showError(e)
                }
            }
        }
    }

    fun saveInvoice(
        invoice: ItInvoice,
        beca: BigDecimal?,
        auto: BigDecimal?,
        cash: BigDecimal?,
        bank: BigDecimal?,
        ticket: BigDecimal?,
        shareWithParents: Boolean,
        done: () -> Unit,
    ) {
        loading.saving(true)
        repository.saveInvoice(
            invoice,
            beca,
            auto,
            cash,
            bank,
            ticket,
            shareWithParents,
            removePending
        ) { e ->
            loading.saving(false)
            if (e == null) {
                done()
            } else {
                snackBar.showDialogError(e)
            }
        }
    }

    /**
     * On success done gets back the same invoice object that was passed in.
     */
    fun saveComment(invoice: ItInvoice, comment: String?, done: (ItInvoice) -> Unit) {
        loading.saving(true)
        repository.saveInvoiceComment(invoice, comment) { e ->
            loading.saving(false)
            if (e == null) {
                done(invoice)
            } else {
                snackBar.showDialogError(e)
            }
        }
    }

    fun archiveInvoice(invoice: ItInvoice, done: () -> Unit) {
        loading.saving(true)
        repository.archiveInvoice(invoice) { e ->
            loading.saving(false)
            if (e == null) {
                done()
            } else {
                snackBar.showDialogError(e)
            }
        }
    }
}
