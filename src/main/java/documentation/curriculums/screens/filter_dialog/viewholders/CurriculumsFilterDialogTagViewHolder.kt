package documentation.curriculums.screens.filter_dialog.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import documentation.curriculums.model.FilterWrapper
import documentation.curriculums.model.OnFilterItemChosenListener

import se.weltalor.android.tyra.R

import util.setTintColor

/**
 * Class for displaying the tag filter items.
 *
 * @param itemView The view of the item.
 * @param listener The listener which the click actions will be forwarded to.
 */
class CurriculumsFilterDialogTagViewHolder(itemView: View, val listener: OnFilterItemChosenListener) : RecyclerView.ViewHolder(itemView){
    private val tagItemLay : ConstraintLayout = itemView.findViewById(R.id.curriculums_filter_tag_item_lay) as ConstraintLayout
    /**
     * The label is looked up inside the tag layout, whose background is the part that gets tinted.
     */
    private val text : TextView = tagItemLay.findViewById(R.id.tag_item_no_margin_label)

    /**
     * Initialize the item with the filter item wrapper content.
     *
     * @param wrapper The filter item holding the tag name and color; its name will be shown as the items text.
     */
    fun bind(wrapper : FilterWrapper){
        text.text = wrapper.item

        val color = wrapper.color
        // Tags without a color of their own use DEFAULT_TAG_COLOR.
        val usedColor = color ?: DEFAULT_TAG_COLOR

        // The tint is applied on every bind, so a recycled holder does not keep the previous tag's
        // color.
        tagItemLay.setTintColor(usedColor)

        // Set again on every bind so the click reports the currently bound wrapper.
        itemView.setOnClickListener {
            listener.onFilterItemChosen(wrapper)
        }
    }

    companion object {
        const val DEFAULT_TAG_COLOR = "#80b6f5"

        /**
         * Static factory method getting a new instance of the viewholder.
         *
         * @param parent The ViewGroup to add itself into.
         * @param listener The listener which the click actions will be forwarded to.
         * @return The viewholder.
         */
        fun newInstance(parent : ViewGroup, listener: OnFilterItemChosenListener) : CurriculumsFilterDialogTagViewHolder{
            // attachToRoot is false because RecyclerView attaches the view itself.
            return CurriculumsFilterDialogTagViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.curriculums_filter_dialog_tag_item, parent, false), listener)
        }
    }
}
