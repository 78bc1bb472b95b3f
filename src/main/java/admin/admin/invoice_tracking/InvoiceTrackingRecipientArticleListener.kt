/*
 * Callback delivering the article that was clicked for a recipient.
 */
package admin.admin.invoice_tracking

import model.ItArticle

interface InvoiceTrackingRecipientArticleListener {
    fun articleClicked(recipientArticle: ItArticle)
}
