/*
 * Shows a list of articles as rows and marks each row selected when the row's article is in
 * selectedArticles. Row ids come from article hash codes, so ids stay stable across refreshes.
 * updateArticle toggles one article in the selection, and setData replaces the rows; both redraw
 * every row.
 */
package admin.admin.invoice_tracking.screens.admin.adapter_recipent.nested_viewholder

import admin.admin.invoice_tracking.InvoiceTrackingRecipientArticleListener

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import model.ItArticle

class InvoiceTrackingAdminRecipientArticlesAdapter(
        var selectedArticles: List<ItArticle>,
        val listener: InvoiceTrackingRecipientArticleListener,
        var mData: List<ItArticle> = ArrayList()) :
        RecyclerView.Adapter<InvoiceTrackingAdminRecipientArticlesViewHolder>() {

    init { setHasStableIds(true) }

    /**
     * Articles that are equal by hashCode share an id.
     */
    override fun getItemId(position: Int) = mData[position].hashCode().toLong()

    override fun getItemCount() = mData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            = InvoiceTrackingAdminRecipientArticlesViewHolder.newInstance(parent, listener)

    override fun onBindViewHolder(holder: InvoiceTrackingAdminRecipientArticlesViewHolder, position: Int) {
        // Selection is found with contains, so it depends on how ItArticle defines equality, not
        // on object identity.
        holder.bind(mData[position], selectedArticles.contains(mData[position]))
    }

    fun updateArticle(article: ItArticle, selected: Boolean) {
        // The selection list is modified in place
        val lis = selectedArticles as ArrayList<ItArticle>

        // The article is added only when selected is false and it is not already in the list;
        // every other case removes it. For example, selected=false with the article absent adds
        // it, and selected=true removes it.
        if (selected.not() && !selectedArticles.contains(article)) {
            lis.add(article)
        } else {
            lis.remove(article)
        }

        selectedArticles = lis

        // Every row is redrawn because only a full refresh is signalled here.
        notifyDataSetChanged()
    }

    fun setData(data: List<ItArticle>) {
        mData = data
        notifyDataSetChanged()
    }
}
