/*
 * Bundles a nullable save Uri with an invoice, its recipient and its school info as one value for
 * the PDF worker.
 */
package admin.admin.invoice_tracking.filehandler

import android.net.Uri

import custom.filehandler.interfaces.UriDataHandler

import model.ItInvoice
import model.ItRecipient
import model.ItSchoolInfo

data class InvoiceData(
    override val uri: Uri?,
    val invoice: ItInvoice,
    val recipient: ItRecipient,
    val schoolInfo: ItSchoolInfo,
) : UriDataHandler
