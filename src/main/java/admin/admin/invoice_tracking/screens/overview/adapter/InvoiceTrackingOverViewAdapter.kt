/*
 * Feeds sectioned invoice lists to a sticky-header grid. Each SectionItemsWrapper becomes one
 * section: its name fills the header row and each entry of its list becomes an item row. Item rows
 * are built with the click listener and with the visibility icon turned on. setData replaces the
 * whole list and refreshes every section.
 */
package admin.admin.invoice_tracking.screens.overview.adapter

import admin.admin.invoice_tracking.InvoiceTrackingInvoiceClickedListener

import android.view.ViewGroup

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter

import model.ItInvoice
import model.SectionItemsWrapper

class InvoiceTrackingOverViewAdapter(
    val listener: InvoiceTrackingInvoiceClickedListener? = null,
    var mData: ArrayList<SectionItemsWrapper<ItInvoice>> = arrayListOf()
): StickyHeaderGridAdapter() {

    override fun getSectionCount(): Int { return mData.size }

    /**
     * Each section must carry a non-null list, or the !! throws here and in onBindItemViewHolder.
     */
    override fun getSectionItemCount(section: Int): Int { return mData[section].list!!.size }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerType: Int): HeaderViewHolder =
        InvoiceTrackingOverViewViewHolderHeader.newInstance(parent)

    override fun onCreateItemViewHolder(parent: ViewGroup, itemType: Int): InvoiceTrackingOverViewViewHolder =
        InvoiceTrackingOverViewViewHolder.newInstance(parent, listener, true)

    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder?, section: Int) {
        (viewHolder as InvoiceTrackingOverViewViewHolderHeader).bind(mData[section].name)
    }

    override fun onBindItemViewHolder(viewHolder: ItemViewHolder?, section: Int, offset: Int) {
        (viewHolder as InvoiceTrackingOverViewViewHolder).bind(mData[section].list!![offset])
    }

    fun setData(data: ArrayList<SectionItemsWrapper<ItInvoice>>) {
        // The given list is kept by reference, not copied.
        mData = data
        notifyAllSectionsDataSetChanged()
    }
}
