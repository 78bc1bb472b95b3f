/*
 * Shows invoice module rows in a diffed list with sticky headers, splitting service modules from
 * the rest. Row clicks come back from each view holder as a position, which is turned into the
 * current item and handed to itemCallback.
 */
package admin.admin.invoice

import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import event.screens.list.adapter.HeaderViewHolder
import se.weltalor.android.tyra.R

class InvoiceAdapter(
    val itemCallback: (InvoiceModuleItem) -> Unit
) : ListAdapter<InvoiceModuleItem, InvoiceViewHolder>(DiffUtil()), StickyRecyclerHeadersAdapter<HeaderViewHolder> {

    /**
     * Rows match by module, and a row is redrawn only when its status or school-active flag
     * changes.
     */
    private class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<InvoiceModuleItem>() {
        override fun areItemsTheSame(oldItem: InvoiceModuleItem, newItem: InvoiceModuleItem): Boolean {
            return oldItem.module == newItem.module
        }

        override fun areContentsTheSame(oldItem: InvoiceModuleItem, newItem: InvoiceModuleItem): Boolean {
            return oldItem.status == newItem.status && oldItem.isSchoolActive == newItem.isSchoolActive
        }
    }

    private fun callback(position: Int) {
        getItem(position)?.also(itemCallback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceViewHolder =
        InvoiceViewHolder.newInstance(parent) { callback(it) }

    override fun onBindViewHolder(holder: InvoiceViewHolder, position: Int) =
        holder.bind(getItem(position))

    /**
     * Service modules get header id 1 and others 0; a header is drawn where the id changes between
     * neighbouring rows, so each group should stay contiguous in the submitted list.
     */
    override fun getHeaderId(position: Int): Long = if (getItem(position).module.isService) 1L else 0L

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        return HeaderViewHolder.newInstance(parent, Gravity.CENTER)
    }

    override fun onBindHeaderViewHolder(holder: HeaderViewHolder, position: Int) {
        holder.bind(holder.binding.root.context.getString(if (getItem(position).module.isService) {
            R.string.admin_invoice_header_label_services
        } else R.string.admin_invoice_header_label))
    }
}
