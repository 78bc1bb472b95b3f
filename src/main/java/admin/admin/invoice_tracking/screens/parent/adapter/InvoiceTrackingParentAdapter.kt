/*
 * Shows a list of invoices in a RecyclerView, creating each row with the overview screen's view
 * holder and passing the optional click listener on to it. New lists go through ListAdapter, whose
 * diff matches rows by objectId, and updateInvoice redraws a single row on demand.
 */
package admin.admin.invoice_tracking.screens.parent.adapter

import admin.admin.invoice_tracking.InvoiceTrackingInvoiceClickedListener
import admin.admin.invoice_tracking.screens.overview.adapter.InvoiceTrackingOverViewViewHolder
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import model.ItInvoice

class InvoiceTrackingParentAdapter(
    val listener: InvoiceTrackingInvoiceClickedListener? = null
) : ListAdapter<ItInvoice, InvoiceTrackingOverViewViewHolder>(InvoiceTrackingParentDiffUtil()) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): InvoiceTrackingOverViewViewHolder {
        return InvoiceTrackingOverViewViewHolder.newInstance(
            parent = parent,
            listener = listener
        )
    }

    override fun onBindViewHolder(holder: InvoiceTrackingOverViewViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    fun updateInvoice(invoice: ItInvoice) {
        // indexOf relies on ItInvoice equality and gives -1 when the invoice is not in
        // currentList.
        notifyItemChanged(currentList.indexOf(invoice))
    }

    class InvoiceTrackingParentDiffUtil : DiffUtil.ItemCallback<ItInvoice>() {

        override fun areItemsTheSame(oldItem: ItInvoice, newItem: ItInvoice): Boolean {
            return oldItem.objectId == newItem.objectId
        }

        override fun areContentsTheSame(oldItem: ItInvoice, newItem: ItInvoice): Boolean {
            // Matching rows always count as unchanged, so a new list never rebinds an existing
            // invoice, and changed content needs updateInvoice to be redrawn.
            return true
        }
    }
}
