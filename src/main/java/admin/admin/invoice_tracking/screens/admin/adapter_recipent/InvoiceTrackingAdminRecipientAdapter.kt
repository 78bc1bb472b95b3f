/*
 * Shows ItRecipient rows and binds each with the full article list. Each view holder receives the
 * shared listener when it is created. setData replaces both lists together and rebinds every row.
 */
package admin.admin.invoice_tracking.screens.admin.adapter_recipent

import admin.admin.invoice_tracking.InvoiceTrackingRecipientListener
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.ItArticle
import model.ItRecipient

class InvoiceTrackingAdminRecipientAdapter(val listener: InvoiceTrackingRecipientListener, var allArticles: List<ItArticle> = ArrayList(),  var mData: List<ItRecipient> = ArrayList()) :
    RecyclerView.Adapter<InvoiceTrackingAdminRecipientViewHolder>() {

    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // The stable id comes from the recipient's hashCode, so a row keeps its id only while that
        // hash is unchanged.
        return mData[position].hashCode().toLong()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceTrackingAdminRecipientViewHolder {
        return InvoiceTrackingAdminRecipientViewHolder.newInstance(parent, listener)
    }


    override fun onBindViewHolder(holder: InvoiceTrackingAdminRecipientViewHolder, position: Int) {
        holder.bind(mData[position], allArticles)
    }

    fun setData(data: List<ItRecipient>, allArticles: List<ItArticle>) {
        mData = data
        // Both lists are set before notifyDataSetChanged, so the rebind sees matching recipients
        // and articles.
        this.allArticles = allArticles
        notifyDataSetChanged()
    }

}
