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
 * Class for displaying filter items.
 *
 * @param itemView The view of the item.
 * @param listener The listener which the click actions will be forwarded to.
 */
class CurriculumsFilterDialogViewHolder(itemView: View, val listener: OnFilterItemChosenListener) : RecyclerView.ViewHolder(itemView){

    /**
     * Looked up once per holder and reused across binds as holders are recycled.
     */
    private val text : TextView = itemView.findViewById(R.id.curriculums_filter_item_text) as TextView
    private val arrow : ImageView = itemView.findViewById(R.id.curriculums_filter_item_arrow) as ImageView

    /**
     * Initialize the item with the filter item wrapper content.
     *
     * @param wrapper The filter item whose text will be shown as the items text.
     */
    fun bind(wrapper : FilterWrapper){
        text.text = wrapper.item
        // GONE rather than INVISIBLE, so items without a further level reserve no space for the
        // arrow.
        arrow.visibility = if(wrapper.hasMore) View.VISIBLE else View.GONE

        // Set again on every bind so the click reports the currently bound wrapper.
        itemView.setOnClickListener {
            listener.onFilterItemChosen(wrapper)
        }
    }

    companion object {
        /**
         * Static factory method getting a new instance of the viewholder.
         *
         * @param parent The ViewGroup to add itself into.
         * @param listener The listener which the click actions will be forwarded to.
         * @return The viewholder.
         */
        fun newInstance(parent : ViewGroup, listener: OnFilterItemChosenListener) : CurriculumsFilterDialogViewHolder{
            // attachToRoot is false because RecyclerView attaches the view itself.
            return CurriculumsFilterDialogViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.curriculums_filter_dialog_item, parent, false), listener)
        }
    }
}
