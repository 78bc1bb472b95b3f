/*
 * Inflates and fills one invoice overview row showing a module's icon, title and status text. Row
 * clicks report the adapter position to the caller.
 */
package admin.admin.invoice

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.databinding.InvoiceOverviewItemBinding

class InvoiceViewHolder(val binding: InvoiceOverviewItemBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun newInstance(parent: ViewGroup, callback: (Int) -> Unit) : InvoiceViewHolder {
            val binding = InvoiceOverviewItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            val holder = InvoiceViewHolder(binding)
            holder.binding.root.setOnClickListener {
                // The position is read at click time, so it matches the item shown now. It may be
                // NO_POSITION (-1) if the item was removed.
                callback(holder.bindingAdapterPosition)
            }

            return holder
        }
    }

    fun bind(item: InvoiceModuleItem?) {
        // A null item leaves the row showing whatever it held before.
        if (item == null) {
            return
        }
        binding.invoiceItemImageView.setImageResource(item.iconRes)
        binding.invoiceItemModuleNameLabel.setText(item.titleRes)
        binding.invoiceItemStatusLabel.setText(item.getStatusString(binding.root.context))
    }
}
