/*
 * Builds and fills one row of the list: the companion inflates the row layout and wraps it in a
 * holder, and bind puts the given string into the row's label.
 */
package ska.screens.save_settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import se.weltalor.android.tyra.R

class SkaSaveSettingsTeachersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * bind sets only the label, so this image stays as the layout inflates it.
     */
    private val image: ImageView = itemView.findViewById(R.id.select_children_image_selector)
    private val label: TextView = itemView.findViewById(R.id.select_children_label)

    fun bind(string: String) {
        label.text = string
    }

    companion object {
        fun newInstance(parent: ViewGroup): SkaSaveSettingsTeachersViewHolder {
            // Passing the parent with attachToRoot false gives the row layout params from the
            // parent, while RecyclerView attaches the view itself.
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.select_children_item, parent, false)
            return SkaSaveSettingsTeachersViewHolder(view)
        }
    }
}
