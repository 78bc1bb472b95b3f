/*
 * Displays one tag as a tinted row with a name and a drag handle, in click mode or drag mode. bind
 * sets the name, tint and handle visibility. When options are hidden, a tap forwards the tag to
 * the listener, and when they are shown the row is made non-clickable. newInstance inflates the
 * row and makes touching the handle start a drag through the callback supplied at creation.
 */
package admin.admin.tags_new

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import model.DocTagSubClass
import se.weltalor.android.tyra.R
import util.setTintColor

class NewChangeTagsViewHolder(itemView: View, val listener: NewChangeTagsClickListener) : RecyclerView.ViewHolder(itemView){

    private val name: TextView = itemView.findViewById(R.id.new_change_tag_name)
    private val background: ConstraintLayout = itemView.findViewById(R.id.new_change_tags_root)
    private val options: ImageView = itemView.findViewById(R.id.new_change_tags_drag_handle)

    fun bind(tag: DocTagSubClass, showOptions: Boolean) {
        name.text = tag.name
        background.setTintColor(tag.color)
        options.isVisible = showOptions

        // The click listener is reset on every bind, because recycled holders show different tags
        // and modes.
        if (!showOptions) {
            itemView.setOnClickListener {
                listener.onTagClicked(tag)
            }
        } else {
            itemView.setOnClickListener(null)
            // Setting a click listener makes a view clickable, so clearing the listener alone
            // would leave the row clickable.
            itemView.isClickable = false
        }
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            listener: NewChangeTagsClickListener,
            startDrag: ((RecyclerView.ViewHolder) -> Unit)?,
        ): NewChangeTagsViewHolder {
            return NewChangeTagsViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.new_change_tags_view_holder, parent, false
                ), listener
            ).also {
                // Dragging starts as soon as the handle is touched
                it.itemView.findViewById<ImageView>(R.id.new_change_tags_drag_handle)
                    .setOnTouchListener { _, event ->
                        when (event.actionMasked) {
                            // Returning true consumes the down event so the drag starts at once.
                            // Other actions return false and pass through.
                            MotionEvent.ACTION_DOWN -> { startDrag?.invoke(it); true }
                            else -> { false }
                        }
                    }
            }
        }
    }

}
