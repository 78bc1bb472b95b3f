/*
 * Builds the rows of a direct-debit remittance CSV for a background worker, plus an onFinished
 * callback. createData packs the target Uri, a date range and a flag into WorkManager Data, and
 * loadData reads them back. loadData then loads report invoices for that range and keeps only
 * those with a recipient and a usable mandate, turning them into rows sorted by name. Unless the
 * flag is set, the callback records each exported invoice's outstanding balance as pending and
 * saves the batch, retrying on failure.
 */
package admin.admin.invoice_tracking.filehandler

import admin.admin.invoice_tracking.InvoiceRecipientSetting
import android.net.Uri
import androidx.work.Data
import androidx.work.workDataOf
import custom.LocalDateRange
import custom.filehandler.interfaces.WorkerDataTransfer
import kotlinx.coroutines.delay
import repositories.InvoiceTrackingRepository
import util.ParseResponse
import util.saveAndRevertOnFail
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

class ExportInvoiceTrackingRemesaCSVDataHandler: WorkerDataTransfer<ExportInvoiceTRackingRemesaCSVData> {
    companion object {
        const val URI = "ExportInvoiceTrackingRemesaCSVDataHandler.URI"
        const val DATERANGE = "ExportInvoiceTrackingRemesaCSVDataHandler.DATE_RANGE"
        const val INCLUDE_WITHOUT_DIRECT_PAYMENT = "ExportInvoiceTrackingRemesaCSVDataHandler.INCLUDE_WITHOUT_DIRECT_PAYMENT"

        fun createData(
            uri: Uri,
            dateRange: LocalDateRange?,
            includeWithoutDirectPayment: Boolean?
        ): Data {
            // A null dateRange becomes the first to last day of the current month. The range is
            // stored as its string form, which loadData parses back with LocalDateRange.from.
            return workDataOf(
                URI to uri.toString(),
                DATERANGE to (dateRange ?: LocalDate.now()
                    .with(TemporalAdjusters.firstDayOfMonth())
                    .let { firstDay ->
                        LocalDateRange(
                            firstDay,
                            LocalDate.now().with(TemporalAdjusters.lastDayOfMonth())
                        )
                    }).toString(),
                INCLUDE_WITHOUT_DIRECT_PAYMENT to includeWithoutDirectPayment
            )
        }
    }
    private val repo = InvoiceTrackingRepository()
    /**
     * Due dates become eight digits, year then month then day, with no separators.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMdd")

    fun getUri(data: Data): Uri? {
        return data.getString(URI)?.let{Uri.parse(it)}
    }

    override suspend fun loadData(data: Data): ExportInvoiceTRackingRemesaCSVData {
        // Both the Uri and the range must be present, as createData always writes them, or the !!
        // throws. A missing flag reads as false.
        val uri = getUri(data)!!
        val range = LocalDateRange.from(data.getString(DATERANGE)!!)
        val includeWithoutDirectPayment = data.getBoolean(INCLUDE_WITHOUT_DIRECT_PAYMENT,false)

        // No data throws NoSuchElementException and a failure rethrows its exception, so the
        // worker gets either rows or an exception.
        return  when(val response = repo.loadReportInvoices(range, includeWithoutDirectPayment)){
            is ParseResponse.NoData -> throw NoSuchElementException()
            is ParseResponse.Failure -> throw response.exception
            is ParseResponse.Success ->{
                val rows = response.result.mapNotNull { invoice ->
                    val recipient = invoice.itRecipient ?: return@mapNotNull null
                    // VH1 picks vh1, and any other setting, including null, falls back to vh2. An
                    // invoice whose chosen mandate is null is dropped.
                    val mandate = when(invoice.itRecipientVh){
                        InvoiceRecipientSetting.VH1 -> recipient.vh1
                        else -> recipient.vh2
                    } ?: return@mapNotNull null

                    val reference = listOfNotNull(recipient.kidFirstName,recipient.kidSurname1,recipient.kidSurname2).joinToString(separator = " ")
                    // For example, a total of 100.00 with 40.00 paid gives 60.00. After
                    // stripTrailingZeros and toPlainString it is exported as "60".
                    val amount = invoice.totalAmount.subtract(invoice.totalPaidAmount)

                    // Without the flag, invoices with nothing outstanding (zero or a negative
                    // balance) are left out.
                    if (!includeWithoutDirectPayment && amount <= BigDecimal.ZERO) return@mapNotNull null

                    // With the flag, the full total is exported instead of the balance, so 100.50
                    // becomes "100.5". A null invoiceNr throws here.
                    ExportInvoiceTRackingRemesaCSVRow(
                        invoiceNr = invoice.invoiceNr!!,
                        name = invoice.recipientName.trim(),
                        dni = mandate.dni ?: "",
                        bankNr = mandate.accNumber ?: "",
                        dueDate = invoice.dueDate?.let{dateFormat.format(it)} ?: "",
                        amountTotal = (if(includeWithoutDirectPayment) invoice.totalAmount else amount)
                            .stripTrailingZeros().toPlainString(),
                        kidName = reference,
                    )
                }.sortedBy { it.name }
                // Only invoices that produced a row are updated by the callback.
                val invoiceNumbers = rows.map { it.invoiceNr }.toSet()
                val invoices = response.result.filter { it.invoiceNr in invoiceNumbers }

                ExportInvoiceTRackingRemesaCSVData(
                    uri = uri,
                    rows = rows,
                    onFinished = {
                        if(includeWithoutDirectPayment){
                            // With the flag set, nothing is marked pending or saved.
                            return@ExportInvoiceTRackingRemesaCSVData
                        }

                        invoices.forEach{ invoice ->
                            invoice.isAutogiroPending = invoice.totalAmount.subtract(invoice.totalPaidAmount)
                        }

                        // Try saving up to three times, waiting one second after each failure
                        var count = 3
                        var error = invoices.saveAndRevertOnFail()
                        while(error != null){
                            // Three saves are tried in all. After the third failure it still waits
                            // one second, then gives up and throws the error.
                            --count
                            delay(1_000)
                            if(count <= 0){
                                throw error
                            }
                            error = invoices.saveAndRevertOnFail()
                        }

                    }
                )
            }
        }
    }
}
