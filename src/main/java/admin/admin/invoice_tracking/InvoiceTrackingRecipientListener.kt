package admin.admin.invoice_tracking

import android.view.View
import model.ItArticle
import model.ItRecipient

interface InvoiceTrackingRecipientListener {
    fun openMenu(view: View, recipient: ItRecipient)
    /**
     * article may be null, so implementers must handle a recipient without one.
     */
    fun recipientArticleClicked(edit: Boolean, recipient: ItRecipient, article: ItArticle?)
}
