/*
 * Provides the holder for an add row: it inflates select_children_item and reports a tap anywhere
 * on the row to an optional listener.
 */
package ska.screens.choose_addressable

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.R
import ska.model.OnChooseAdressableAddIconClickedListener

class ChooseAddressableAddIconViewHolder(itemView: View, listener: OnChooseAdressableAddIconClickedListener?) :
    RecyclerView.ViewHolder(itemView) {

    init {
        // The handler is set once in init because the row carries no item data; with a null
        // listener a tap does nothing.
        itemView.setOnClickListener {
            listener?.onChooseAdressableAddIconClicked()
        }
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            listener: OnChooseAdressableAddIconClickedListener?
        ): ChooseAddressableAddIconViewHolder {
            val itemLayoutView = LayoutInflater.from(parent.context).inflate(R.layout.select_children_item, parent, false)
            return ChooseAddressableAddIconViewHolder(itemLayoutView, listener)
        }
    }
}
