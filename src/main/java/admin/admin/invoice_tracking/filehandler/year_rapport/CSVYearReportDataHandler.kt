/*
 * Builds a yearly CSV report for one school from Parse data, with one row per invoice recipient.
 * loadData reads the target URI, year and school id from WorkManager Data written by getWorkData.
 * It then loads invoices, school info and school-fee articles in parallel and turns them into
 * headers and rows on the Default dispatcher. Each row joins school fields, guardian and child
 * fields, twelve monthly paid flags and two money totals. A failed or empty load throws, so
 * loadData returns no partial data.
 */
package admin.admin.invoice_tracking.filehandler.year_rapport

import admin.admin.invoice_tracking.InvoiceArticleCategory
import admin.admin.invoice_tracking.InvoicePaymentMethod
import admin.admin.invoice_tracking.InvoiceStatus

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri

import androidx.work.Data
import androidx.work.workDataOf

import com.parse.ParseObject

import custom.filehandler.csv.CSVData
import custom.filehandler.interfaces.WorkerDataTransfer

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.time.LocalDate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

import model.InvoiceRow
import model.ItArticle
import model.ItInvoice
import model.ItRecipient
import model.ItSchoolInfo
import model.SchoolSubClass

import repositories.InvoiceTrackingRepository

import se.weltalor.android.tyra.R

import util.ParseResponse
import util.esCurrencyFormat
import util.isStringTempUUDI
import util.toLocalDate
import util.weekYear

@SuppressLint("SimpleDateFormat")
class CSVYearReportDataHandler(
    val context: Context
) : WorkerDataTransfer<CSVData> {

    private val repo = InvoiceTrackingRepository()
    /**
     * Formats the child's birth date as day, month and two-digit year, so 5 March 2015 becomes
     * 05/03/15.
     */
    private val dateFormatter = SimpleDateFormat("dd/MM/yy")

    override suspend fun loadData(data: Data): CSVData {
        // URI and SCHOOL_ID must be present, or the !! throws a NullPointerException. YEAR falls
        // back to the current week-based year.
        val uriString = data.getString(URI)!!
        val uri = Uri.parse(uriString)

        val year = data.getInt(YEAR, LocalDate.now().weekYear)
        val schoolId = data.getString(SCHOOL_ID)!!
        val ssc = ParseObject.createWithoutData(SchoolSubClass::class.java, schoolId)

        return coroutineScope {
            // The three loads run concurrently inside coroutineScope. If one throws, the scope
            // cancels the others and the exception leaves loadData. NoData counts as an error
            // here, not as an empty report.
            val invoicesPromise = async {
                when (val response = repo.loadYearReportInvoices(year, ssc)) {
                    is ParseResponse.Success -> response.result
                    is ParseResponse.Failure -> throw response.exception
                    ParseResponse.NoData -> throw NoSuchElementException()
                }
            }
            val schoolInfo = async {
                when (val response = repo.getSchoolInfo(ssc)) {
                    is ParseResponse.Success -> response.result!!
                    is ParseResponse.Failure -> throw response.exception
                    ParseResponse.NoData -> throw NoSuchElementException()
                }
            }
            val articlesPromise = async {
                when (val response = repo.loadSchoolFeeArticles(ssc)) {
                    is ParseResponse.Success -> response.result
                    is ParseResponse.Failure -> throw response.exception
                    ParseResponse.NoData -> throw NoSuchElementException()
                }
            }

            // Awaits all three results, then does the grouping and formatting on the Default
            // dispatcher.
            withContext(Dispatchers.Default) {
                CSVData(
                    uri = uri,
                    headers = getHeaders(),
                    data = getData(year, schoolInfo.await(), invoicesPromise.await(), articlesPromise.await()),
                )
            }
        }
    }

    private fun getHeaders(): List<String> {
        return context.resources.getStringArray(R.array.invoice_tracking_233_rapport_headers)
            .toList()
    }

    private fun getData(
        year: Int,
        schoolInfo: ItSchoolInfo,
        invoices: List<ItInvoice>,
        articles: List<ItArticle>
    ): List<List<String>> {
        val schoolFeeArticleNames = articles.mapNotNull { it.name }.toSet()
        // Sorts by the child's surnames and first name joined together. A null part joins as the
        // text "null" rather than failing.
        val data = invoices.groupBy { it.itRecipient }.entries
            .sortedBy { it.key?.kidSurname1 + it.key?.kidSurname2 + it.key?.kidFirstName }
        val rows = data.mapNotNull {
            // Invoices with no recipient form a null group, and that group is dropped instead of
            // producing a row.
            if (it.key != null) getRecipientDataRow(year, schoolInfo, it.key!!, it.value, schoolFeeArticleNames)
            else null
        }
        return rows
    }

    private fun getRecipientDataRow(
        year: Int,
        schoolInfo: ItSchoolInfo,
        recipient: ItRecipient,
        invoice: List<ItInvoice>,
        schoolFeeArticleNames: Set<String>
    ): List<String> {
        // Column order must match the header array: 4 school columns, 13 recipient columns, 12
        // month flags and 2 totals, 31 cells in all.
        return mutableListOf<String>().also {
            it.addAll(getSchoolInfo(year, schoolInfo))
            it.addAll(getRecipientInfo(recipient))
            it.addAll(getMonthInvoice(invoice))
            it.addAll(getTotalInvoiceData(invoice, schoolFeeArticleNames))
        }
    }

    private fun getSchoolInfo(year: Int, schoolInfo: ItSchoolInfo): List<String> {
        return listOf(
            schoolInfo.taxNumber?.toString() ?: "",
            REPORT_MODEL,
            year.toString(),
            schoolInfo.orgNumber ?: ""
        )
    }

    private fun getRecipientInfo(recipient: ItRecipient): List<String> {
        return listOf(
            recipient.vh1?.dni ?: "",
            recipient.vh1?.surname1 ?: "",
            recipient.vh1?.surname2 ?: "",
            recipient.vh1?.firstName ?: "",
            recipient.vh2?.dni ?: "",
            recipient.vh2?.surname1 ?: "",
            recipient.vh2?.surname2 ?: "",
            recipient.vh2?.firstName ?: "",
            recipient.dni?.takeIf { it.isStringTempUUDI().not() } ?: "",
            recipient.kidSurname1 ?: "",
            recipient.kidSurname2 ?: "",
            recipient.kidFirstName ?: "",
            recipient.kid?.birthDate?.let { dateFormatter.format(it) } ?: ""
        )
    }

    private fun getMonthInvoice(invoice: List<ItInvoice>): List<String> {
        // Groups by the month of forDate. Invoices without a forDate fall under a null key, which
        // the 1..12 loop never reads.
        val invoices = invoice.groupBy { it.forDate?.toLocalDate()?.monthValue }
        val paidInvoice = invoices.mapValues {
            // A month gets "S" only if every invoice in it is FullyPaid. For example, one paid and
            // one unpaid March invoice give "N" for March.
            if (it.value.all { it.status == InvoiceStatus.FullyPaid }) MONTH_INVOICE_PAID
            else MONTH_INVOICE_NONE
        }
        return (1..12).map {
            // Months with no invoice at all also get "N", so the list always has twelve entries,
            // January first.
            paidInvoice[it] ?: "N"
        }
    }

    private fun getTotalInvoiceData(invoice: List<ItInvoice>, feeArticles: Set<String>): List<String> {
        // Adds the totalPrice of school-fee rows from fully paid invoices only. Partly paid
        // invoices contribute nothing.
        val totalAmountInSchoolCost = invoice.asSequence()
            .filter { it.status == InvoiceStatus.FullyPaid }
            .flatMap { item ->
                item.getInvoiceSchoolFeeRows(feeArticles)
            }
            .fold(BigDecimal.ZERO) { acc, i ->
                acc.add(i.totalPrice)
            }
        // Adds payment amounts whose method matches the Beca value across all invoices, whatever
        // their status. A null amount counts as zero.
        val totalBeccaAmount = invoice.asSequence().flatMap { it.paymentRows.orEmpty() }
            .filter { it.paymentMethod == InvoicePaymentMethod.Beca.value }
            .fold(BigDecimal.ZERO) { acc, payment ->
                acc.add(payment.amount ?: BigDecimal.ZERO)
            }
        return listOf(
            esCurrencyFormat.format(totalAmountInSchoolCost),
            esCurrencyFormat.format(totalBeccaAmount),
        )
    }

    // Newer invoices are matched by category only; older ones also by article name.
    private fun ItInvoice.getInvoiceSchoolFeeRows(schoolFeeArticleNames: Set<String>): List<InvoiceRow> {
        // An invoice with null invoiceRows contributes no rows.
        val rows = invoiceRows ?: listOf()
        return if (objectVersion > 0) {
            rows.filter { it.category == InvoiceArticleCategory.SchoolFee.value }
        } else {
            rows.filter {
                it.category == InvoiceArticleCategory.SchoolFee.value || it.name in schoolFeeArticleNames
            }
        }
    }

    companion object {
        /**
         * Creates the input that loadData expects. The keys below are shared by both sides and
         * must stay the same.
         */
        fun getWorkData(uri: Uri, year: Int, schoolID: String): Data = workDataOf(
            URI to uri.toString(),
            YEAR to year,
            SCHOOL_ID to schoolID,
        )

        const val URI = "CSVYearReportDataHandler.uri"
        const val YEAR = "CSVYearReportDataHandler.year"
        const val SCHOOL_ID = "CSVYearReportDataHandler.school_id"

        /**
         * Values of the monthly flag columns.
         */
        private const val MONTH_INVOICE_PAID = "S"
        private const val MONTH_INVOICE_NONE = "N"

        /**
         * Written into the second column of every row.
         */
        private const val REPORT_MODEL = "233"
    }
}
