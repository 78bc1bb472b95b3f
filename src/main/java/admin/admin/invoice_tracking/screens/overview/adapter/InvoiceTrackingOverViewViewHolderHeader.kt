/*
 * Header row for the sticky grid: it inflates the header layout and shows the section title with
 * its first character title-cased if that character is lowercase. If the title view is not found,
 * bind does nothing.
 */
package admin.admin.invoice_tracking.screens.overview.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter

import java.util.Locale

import se.weltalor.android.tyra.R

import kotlin.text.titlecase

class InvoiceTrackingOverViewViewHolderHeader(itemView: View): StickyHeaderGridAdapter.HeaderViewHolder(itemView) {
    private val title: TextView? =
        itemView.findViewById(R.id.invoice_tracking_iver_view_header_title)

    fun bind(headerTitle: String) {
        title?.let {
            // Example: "pending" becomes "Pending"; a title starting with a capital or a digit is
            // left as is, and an empty string stays empty.
            val header = headerTitle.replaceFirstChar { c -> if (c.isLowerCase()) c.titlecase(Locale.getDefault()) else c.toString() }
            it.text = header
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup): StickyHeaderGridAdapter.HeaderViewHolder =
            InvoiceTrackingOverViewViewHolderHeader(
                LayoutInflater.from(parent.context).inflate(R.layout.invoice_tracking_over_view_item_header, parent, false)
            )
    }
}
