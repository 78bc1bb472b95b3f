/*
 * Function object that hands a new article model to the admin fragment's view model through
 * addArticle.
 */
package admin.admin.invoice_tracking.screens.admin

import model.ItArticleModel

internal class AddArticleCallback(private val fragment: InvoiceTrackingAdminFragment
) : (ItArticleModel) -> Unit {
    override fun invoke(model: ItArticleModel) {
        fragment.mViewModel.addArticle(model)
    }
}
