/*
 * Callback through which a delete request for an article reaches its handler.
 */
package admin.admin.invoice_tracking

import model.ItArticle

interface InvoiceTrackingAdminEditClickListener {
    fun onDeleteClicked(article: ItArticle)
}
