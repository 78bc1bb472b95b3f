/*
 * Passes the updated and archived article lists, in that order, to the fragment view model's
 * saveEditArticles.
 */
package admin.admin.invoice_tracking.screens.admin

import model.ItArticle

internal class SaveArticlesCallback(private val fragment: InvoiceTrackingAdminFragment
) : (List<ItArticle>, List<ItArticle>) -> Unit{
    override fun invoke(updates: List<ItArticle>,
                        archives: List<ItArticle>) {
        fragment.mViewModel.saveEditArticles(updates, archives)
    }
}
