/*
 * Callbacks for a recipient row: opening a menu anchored to a view, and reacting to an article
 * click with an edit flag.
 */
package admin.admin.invoice_tracking

import android.view.View
import model.ItArticle
import model.ItRecipient

interface InvoiceTrackingRecipientListener {
    fun openMenu(view: View, recipient: ItRecipient)
    fun recipientArticleClicked(edit: Boolean, recipient: ItRecipient, article: ItArticle)
}
