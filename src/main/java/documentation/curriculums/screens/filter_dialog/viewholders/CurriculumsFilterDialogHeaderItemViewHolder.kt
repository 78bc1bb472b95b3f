package documentation.curriculums.screens.filter_dialog.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import documentation.curriculums.model.FilterWrapper
import documentation.curriculums.model.OnFilterItemChosenListener

import se.weltalor.android.tyra.R

/**
 * Class for displaying filter items similar to default filter but with the addition of the state on the right.
 *
 * listener The listener which the click actions will be forwarded to
 */
class CurriculumsFilterDialogHeaderItemViewHolder(itemView: View, val listener: OnFilterItemChosenListener) : RecyclerView.ViewHolder(itemView){

    /**
     * Views are looked up once per holder and reused on every bind, because RecyclerView recycles
     * holders across items.
     */
    private val text : TextView = itemView.findViewById(R.id.curriculums_filter_header_item_text) as TextView
    private val subText : TextView = itemView.findViewById(R.id.curriculums_filter_header_item_sub_text) as TextView
    private val arrow : ImageView = itemView.findViewById(R.id.curriculums_filter_header_item_arrow) as ImageView

    /**
     * Initialize the item with the filter item wrapper content and an optional string that will be the subtext of the item.
     * This optional string could be for example showing state of the filter item.
     *
     * wrapper The filter item whose text will be shown as the items text
     * filterStateText String that will be shown as the items subtext
     */
    fun bind(wrapper : FilterWrapper, filterStateText : String?){
        text.text = wrapper.item
        // A null state clears the subtext, so a recycled holder does not keep the previous item's
        // state text.
        subText.text = filterStateText ?: ""
        // GONE rather than INVISIBLE, so a row with no further level leaves no empty space for the
        // arrow.
        arrow.visibility = if(wrapper.hasMore) View.VISIBLE else View.GONE

        // The listener is set again on every bind so that a click reports the wrapper bound now,
        // not one from an earlier use of this holder.
        itemView.setOnClickListener {
            listener.onFilterItemChosen(wrapper)
        }
    }

    companion object {
        /**
         * Static factory method getting a new instance of the viewholder.
         *
         * parent The ViewGroup to add itself into
         * listener The listener which the click actions will be forwarded to
         * CurriculumsFilterDialogHeaderItemViewHolder The viewholder
         */
        fun newInstance(parent : ViewGroup, listener: OnFilterItemChosenListener) : CurriculumsFilterDialogHeaderItemViewHolder{
            // attachToRoot is false because RecyclerView adds the view itself; the parent only
            // supplies layout params.
            return CurriculumsFilterDialogHeaderItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.curriculums_filter_dialog_header_item, parent, false), listener)
        }
    }
}
