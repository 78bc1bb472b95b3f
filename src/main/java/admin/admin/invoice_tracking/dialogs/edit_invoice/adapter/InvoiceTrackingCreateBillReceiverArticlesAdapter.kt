/*
 * Shows a list of InvoiceRow items in a RecyclerView, shading every other row and passing one text
 * flag that switches all rows between read-only text and clickable input fields. setData swaps the
 * whole list and rebinds everything, and item ids come from each row's hashCode.
 */
package admin.admin.invoice_tracking.dialogs.edit_invoice.adapter

import admin.admin.invoice_tracking.InvoiceTrackingCreateBillReceiverArticlesListener
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.InvoiceRow

class InvoiceTrackingCreateBillReceiverArticlesAdapter(val text: Boolean = false, val listener: InvoiceTrackingCreateBillReceiverArticlesListener? = null, var mData : List<InvoiceRow> = mutableListOf()) : RecyclerView.Adapter<InvoiceTrackingCreateBillReceiverArticlesViewHolder>() {

    init {
        // Stable ids let RecyclerView match items across a full notifyDataSetChanged; getItemId
        // below supplies them.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        return mData[position].hashCode().toLong()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceTrackingCreateBillReceiverArticlesViewHolder {
        return InvoiceTrackingCreateBillReceiverArticlesViewHolder.newInstance(parent, listener)
    }

    override fun onBindViewHolder(holder: InvoiceTrackingCreateBillReceiverArticlesViewHolder, position: Int) {
        // Odd positions are shaded, so position 0 is white, 1 shaded, 2 white.
        val grey = position%2 == 1
        holder.bind(mData[position], grey, text, position)
    }

    fun setData(data: List<InvoiceRow>) {
        this.mData = data
        // The list is replaced rather than diffed, so every visible row is rebound.
        notifyDataSetChanged()
    }
}
