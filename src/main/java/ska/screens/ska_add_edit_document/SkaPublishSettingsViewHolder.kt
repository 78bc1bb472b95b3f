/*
 * Shows the publish-settings row in a recycler list. The row shows how many users a draft is
 * shared with and passes taps to the card listener. newInstance inflates the row layout and wraps
 * it. bind must run for each position so that the count and the click handler match the current
 * wrapper.
 */
package ska.screens.ska_add_edit_document

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import se.weltalor.android.tyra.R

import ska.model.OnSkaCardClickedListener
import ska.model.SkaDocumentWrapper

class SkaPublishSettingsViewHolder constructor(
    itemView: View,
    val listener: OnSkaCardClickedListener
) : RecyclerView.ViewHolder(itemView) {
    val sharedWith: TextView = itemView.findViewById(R.id.ska_publish_settings_shared_with)

    fun bind(wrapper: SkaDocumentWrapper) {
        // If the draft shared-user list is null, the label is left blank rather than showing 0; an
        // empty list shows 0.
        sharedWith.text = wrapper.draftSharedUsers?.size?.toString() ?: ""

        // The handler is replaced on every bind, so a recycled row reports the wrapper it now
        // shows.
        itemView.setOnClickListener {
            listener.onPublishSettingsClicked(wrapper)
        }
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            onSkaCardClickedListener: OnSkaCardClickedListener
        ): SkaPublishSettingsViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ska_publish_settings_item, parent, false)

            return SkaPublishSettingsViewHolder(view, onSkaCardClickedListener)
        }
    }
}
