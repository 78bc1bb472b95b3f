/*
 * Renders one SkaDocumentInterface item as a selectable row in a StickyHeaderGridAdapter list and
 * forwards taps to an optional listener. newInstance inflates and wraps the row, then bind sets
 * selection, name, date and detail-button visibility. The background, checkbox tint and detail
 * icon come from extension functions on the document, so each document type controls its own
 * styling. Row and checkbox taps share the selection callback, and the detail button has its own.
 */
package ska.screens.ska_add_edit_document

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import se.weltalor.android.tyra.R
import ska.model.SkaChooseRelationsDocumentClickedListener
import ska.model.SkaDocumentInterface
import ska.model.getSkaCheckBoxColorState
import ska.model.getSkaDetailIcon
import ska.model.getSkaRelationSelectorBgColor
import util.getLastUpdated

class SkaChooseRelationDocumentViewHolder (itemView: View, val listener: SkaChooseRelationsDocumentClickedListener?) : StickyHeaderGridAdapter.ItemViewHolder(itemView) {

    private val content = itemView.findViewById<TextView>(R.id.ska_document_item_head_label)
    private val date = itemView.findViewById<TextView>(R.id.ska_document_item_last_modified)
    private val checkBox = itemView.findViewById<CheckBox>(R.id.ska_document_item_check_box)
    private val detailBtn = itemView.findViewById<LinearLayout>(R.id.ska_document_item_detail_button)
    private val detailImage = itemView.findViewById<ImageView>(R.id.ska_document_item_detail_image)

    private val root = itemView.findViewById<ConstraintLayout>(R.id.root)

    fun bind(
            document: SkaDocumentInterface,
            selected: Boolean = false,
            noDetail: Boolean
    ) {

        // Selection is pushed into both views on each bind, and the row only changes when the
        // adapter rebinds it.
        root.isSelected = selected
        checkBox.isChecked = selected
        // Visibility is reset every bind because recycled rows keep their last state.
        detailBtn.visibility = if (noDetail) View.GONE else View.VISIBLE
        detailImage.visibility = if (!noDetail) View.VISIBLE else View.GONE

        content.text = document.name ?: ""

        // A null publishDate sets null text and clears any date left from a recycled row.
        date.text = document.publishDate?.getLastUpdated(itemView.context)

        root.setBackgroundResource(document.getSkaRelationSelectorBgColor())

        // The tint resource is chosen by the document from the checked state just set, and it is
        // not refreshed until the next bind.
        checkBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(checkBox.context, document.getSkaCheckBoxColorState(checkBox.isChecked)))

        detailImage.setImageResource(document.getSkaDetailIcon())

        // Listeners are rebuilt each bind to capture the current document. With noDetail, any
        // earlier detail listener remains, but the button is hidden.
        root.setOnClickListener { listener?.skaChooseRelationsDocumentClicked(document) }
        checkBox.setOnClickListener { listener?.skaChooseRelationsDocumentClicked(document) }
        if (!noDetail) detailBtn.setOnClickListener { listener?.skaChooseRelationsDocumentDetailClicked(document) }
    }

    companion object {
        fun newInstance(
                parent: ViewGroup,
                listener: SkaChooseRelationsDocumentClickedListener? = null): SkaChooseRelationDocumentViewHolder {
            // attachToRoot is false because the grid adapter attaches the view itself.
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.ska_choose_relation_document_select_item, parent, false)
            return SkaChooseRelationDocumentViewHolder(view, listener)
        }
    }
}
