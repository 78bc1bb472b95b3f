/*
 * Shows one document row in a sticky-header grid, as a view holder whose companion `newInstance`
 * inflates the row layout and whose `bind` fills it from a `SkaDocumentInterface`. The
 * `showOptions` flag passed to `bind` decides whether the row is in delete mode or opens details.
 * Taps in either mode are sent to the shared `SkaPreviewRelationsListener` given at construction.
 */
package ska.screens.ska_add_edit_document

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter

import se.weltalor.android.tyra.R

import ska.model.SkaDocumentInterface
import ska.model.SkaPreviewRelationsListener
import ska.model.getSkaDetailIcon

import util.getLastUpdated

class SkaAddEditDocumentViewHolder(itemView: View, val listener: SkaPreviewRelationsListener) : StickyHeaderGridAdapter.ItemViewHolder(itemView) {

    companion object {
        /**
         * Inflates with `attachToRoot` false, because the grid adapter attaches the returned
         * holder's view itself.
         */
        fun newInstance(parent: ViewGroup, listener: SkaPreviewRelationsListener): SkaAddEditDocumentViewHolder {
            val item = LayoutInflater.from(parent.context).inflate(R.layout.ska_choose_relation_document_item, parent, false)
            return SkaAddEditDocumentViewHolder(item, listener)
        }
    }

    private val headLabel: TextView = itemView.findViewById(R.id.ska_document_item_head_label)
    private val modifiedLabel: TextView = itemView.findViewById(R.id.ska_document_item_last_modified)
    private val detailImage: ImageView = itemView.findViewById(R.id.ska_document_item_detail_image)
    private val delete: ImageView = itemView.findViewById(R.id.ska_document_item_delete_button)

    /**
     * When `showOptions` is true, the delete button is shown and row taps are ignored; when false,
     * the delete button is hidden and a row tap opens the document's detail.
     */
    fun bind(document: SkaDocumentInterface, showOptions: Boolean) {
        delete.isVisible = showOptions
        headLabel.text = document.name
        // A null `publishDate` leaves the modified label with null text.
        modifiedLabel.text = document.publishDate?.getLastUpdated(itemView.context)
        detailImage.setImageResource(document.getSkaDetailIcon())

        // Listeners are set again on every bind so that a recycled holder reports the document it
        // currently shows, not an earlier one.
        itemView.setOnClickListener {
            if (!showOptions) {
                listener.skaChooseRelationsDocumentDetailClicked(document)
            }
        }

        delete.setOnClickListener {
            listener.skaDocumentDelete(document)
        }
    }

}
