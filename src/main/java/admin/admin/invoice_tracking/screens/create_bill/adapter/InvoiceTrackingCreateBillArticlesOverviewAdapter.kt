/*
 * Shows a list of invoice models as recipient article cards, one view holder per model, telling
 * each whether it sits at position 0 and whether it should scroll to the bottom.
 */
package admin.admin.invoice_tracking.screens.create_bill.adapter

import admin.admin.invoice_tracking.InvoiceTrackingCreateBillArticlesCallback
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.ItInvoiceModel

class InvoiceTrackingCreateBillArticlesOverviewAdapter(
    val listener: InvoiceTrackingCreateBillArticlesCallback,
    var mData: List<ItInvoiceModel> = mutableListOf(),
) : RecyclerView.Adapter<InvoiceTrackingCreateBillArticlesOverviewViewHolder>() {

    private var scrollToBottom: Boolean = false

    init {
        setHasStableIds(true)
    }

    /**
     * Ids come from the model's hashCode, so equal models share an id, and a row's id changes when
     * any field used by hashCode changes.
     */
    override fun getItemId(position: Int): Long = mData[position].hashCode().toLong()

    override fun getItemCount(): Int = mData.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): InvoiceTrackingCreateBillArticlesOverviewViewHolder {
        return InvoiceTrackingCreateBillArticlesOverviewViewHolder.newInstance(parent, listener)
    }

    override fun onBindViewHolder(
        holder: InvoiceTrackingCreateBillArticlesOverviewViewHolder,
        position: Int,
    ) {
        holder.bind(mData[position], isFirst = position == 0, scrollToBottom = scrollToBottom)
        // Cleared after each bind, so after updateAndScrollToBottom only the next holder bound
        // receives the scroll request.
        scrollToBottom = false
    }

    fun setData(data: List<ItInvoiceModel>) {
        mData = data
        notifyDataSetChanged()
    }

    fun updateAndScrollToBottom() {
        scrollToBottom = true
        notifyDataSetChanged()
    }
}
