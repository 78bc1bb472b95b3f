/*
 * Binds one picker row: it shows the item text, marks the row when it matches the chosen catalog,
 * and reports taps to the listener.
 */
package documentation.curriculums.screens.picker_dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import documentation.curriculums.model.FilterWrapper
import documentation.curriculums.model.OnFilterItemChosenListener
import se.weltalor.android.tyra.R

class CurriculumsPickerDialogViewHolder constructor(itemView: View, val listener: OnFilterItemChosenListener): RecyclerView.ViewHolder(itemView) {
    private val btn: TextView = itemView.findViewById(R.id.curriculums_picker_item_btn)
    private val selectedImg: ImageView = itemView.findViewById(R.id.curriculums_picker_selected_image)
    private val statisticsIcon: ImageView = itemView.findViewById(R.id.statistics_icon)

    fun bind(item: FilterWrapper, chosenCatalog: String? = null) {
        btn.text = item.item
        // Views are recycled, so the mark is hidden first. Otherwise a row reused from a chosen
        // item would stay marked.
        selectedImg.visibility = View.GONE
        if (chosenCatalog != null)
            // For example, with chosenCatalog "A", the row "A" shows the mark and the row "B" does
            // not. With null, no row is marked.
            if (chosenCatalog == item.item) {
                selectedImg.visibility = View.VISIBLE
            }
        // The click listener is replaced on every bind, so a tap always reports the item currently
        // shown.
        btn.setOnClickListener {
            listener.onFilterItemChosen(item)
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup, listener: OnFilterItemChosenListener) = CurriculumsPickerDialogViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.curriculums_picker_dialog_item, parent, false), listener)
    }
}
