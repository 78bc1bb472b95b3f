/*
 * Binds one Addressable to a row that shows its profile image and short name, with a selection
 * circle behind the image when it is chosen. A tap calls listener with the item, then
 * itemListener. bindAddIcon shows a plus icon in the image instead.
 */
package ska.screens.choose_addressable

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.R
import ska.model.Addressable
import ska.model.OnChoseAddressableClickedListener
import ska.model.OnChoseAddressableItemClickedListener
import util.setProfileImage

class ChooseAddressableViewHolder<T : Addressable>(itemView: View,
                                                   val listener: OnChoseAddressableClickedListener<T>,
                                                   val itemListener: OnChoseAddressableItemClickedListener) :
    RecyclerView.ViewHolder(itemView) {

    private val image: ImageView = itemView.findViewById(R.id.choose_addressable_item_image)
    private val label: TextView = itemView.findViewById(R.id.choose_addressable_item_text)

    fun bind(addressable: T, selected: Boolean) {
        image.setProfileImage(addressable.thumbImage)
        label.text = addressable.getShortName(itemView.context)

        // null is set when unselected because a reused holder may still carry the circle from an
        // earlier item.
        image.background = if (selected) {
            ContextCompat.getDrawable(image.context, R.drawable.blue_selection_circle)
        } else {
            null
        }

        // The handler is replaced on each bind so it captures the item now shown, as holders are
        // reused for other positions.
        itemView.setOnClickListener {
            listener.onChoseAddressableClicked(addressable)
            itemListener.onItemViewClicked()
        }
    }

    fun bindAddIcon() {
        image.setImageResource(R.drawable.upload_choose_children_plus_icon)
        // Clearing the background drops any selection circle left from an earlier bind.
        image.background = null
    }

    companion object {
        fun <T : Addressable> newInstance(parent: ViewGroup,
                                          resourceId: Int,
                                          listener: OnChoseAddressableClickedListener<T>,
                                          itemListener: OnChoseAddressableItemClickedListener): ChooseAddressableViewHolder<T> {
            // attachToRoot is false because RecyclerView attaches the view itself; parent still
            // supplies the layout params.
            val itemLayoutView = LayoutInflater.from(parent.context).inflate(resourceId, parent, false)
            return ChooseAddressableViewHolder(itemLayoutView, listener, itemListener)
        }
    }
}
