/*
 * Converts between WorkManager input Data and InvoiceData for the PDF worker. saveData stores only
 * the save Uri string and the invoice's objectId under two private keys, and loadData later reads
 * them back. loadData then fetches the invoice and its school through InvoiceTrackingRepository.
 */
package admin.admin.invoice_tracking.filehandler

import android.net.Uri

import androidx.work.Data
import androidx.work.workDataOf

import custom.exception.MissingSchoolException
import custom.filehandler.interfaces.WorkerDataTransfer

import model.ItInvoice
import model.SchoolSubClass

import repositories.InvoiceTrackingRepository

import util.ParseResponse

/**
 * Handles the loading and saving of data
 */
class InvoicePdfDataHandler : WorkerDataTransfer<InvoiceData> {
    /**
     * Loads the invoice first because the school lookup needs its schoolPointer. A Failure
     * rethrows its own exception, while NoData throws IllegalArgumentException for the invoice or
     * MissingSchoolException for the school.
     */
    override suspend fun loadData(data: Data): InvoiceData {
        val uri = Uri.parse(data.getString(URI))
        val invoiceRepository = InvoiceTrackingRepository()
        val invoice = when (val response = invoiceRepository.loadInvoice(
            data.getString(INVOICE_ID)!!
        )) {
            is ParseResponse.Failure -> throw response.exception
            ParseResponse.NoData -> throw IllegalArgumentException()
            is ParseResponse.Success -> response.result!!
        }
        val schoolInfo = when (val response = invoiceRepository.getSchoolInfo(invoice.schoolPointer as SchoolSubClass)) {
            is ParseResponse.Failure -> throw response.exception
            ParseResponse.NoData -> throw MissingSchoolException()
            is ParseResponse.Success -> response.result!!
        }
        // The recipient comes from the loaded invoice rather than a separate fetch, and this
        // throws if the invoice has none.
        return InvoiceData(uri, invoice, invoice.itRecipient!!, schoolInfo)
    }

    fun saveData(saveUri: Uri, invoice: ItInvoice): Data {
        return workDataOf(
            URI to saveUri.toString(),
            INVOICE_ID to invoice.objectId,
        )
    }

    companion object {
        private const val URI = "URI_KEY"
        private const val INVOICE_ID = "INVOICE_KEY"
    }
}
