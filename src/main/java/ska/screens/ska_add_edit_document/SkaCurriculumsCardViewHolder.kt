/*
 * Builds and fills a RecyclerView card for a list of curriculum goals, in edit or preview form.
 * The newInstance factory inflates the layout that matches the preview flag and, for edit cards,
 * links the drag handle to the caller's startDrag callback. bind then writes the goal count, the
 * chosen-goals line and the catalog names, and sends delete, menu and card clicks to
 * OnSkaCardClickedListener. Only when preview is false are the drag handle, options group, delete
 * button and menu wired.
 */
package ska.screens.ska_add_edit_document

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import model.SkaCardsModel

import se.weltalor.android.tyra.R

import ska.model.OnSkaCardClickedListener

class SkaCurriculumsCardViewHolder(
    itemView: View,
    val listener: OnSkaCardClickedListener
) :
    RecyclerView.ViewHolder(itemView) {
    private val title: TextView = itemView.findViewById(R.id.ska_curriculums_card_title)
    private val deleteBtn: ImageView = itemView.findViewById(R.id.ska_curriculums_card_delete)
    private val options: Group = itemView.findViewById(R.id.ska_curriculums_card_options)

    private val chosen: TextView = itemView.findViewById(R.id.ska_curriculums_card_chosen_title)
    private val catalogs: TextView = itemView.findViewById(R.id.ska_curriculums_card_chosen_catalogs)

    private val menu: ImageView = itemView.findViewById(R.id.ska_curriculums_card_menu)

    companion object {
        // The drag-handle touch listener is attached once here rather than in bind, because it
        // depends only on the holder and startDrag.
        fun newInstance(
            parent: ViewGroup, onSkaCardClickedListener: OnSkaCardClickedListener,
            startDrag: ((RecyclerView.ViewHolder) -> Unit)?, preview: Boolean
        ): SkaCurriculumsCardViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                if (!preview) {
                    R.layout.ska_curriculums_card_item
                } else {
                    R.layout.ska_curriculums_card_preview_item
                }, parent, false
            )
            val holder = SkaCurriculumsCardViewHolder(view, onSkaCardClickedListener)
            if (!preview) {
                // Start dragging the card as soon as the handle is pressed
                holder.itemView.findViewById<ImageView>(R.id.ska_curriculums_card_drag_handle)
                    .setOnTouchListener { _, event ->
                        when (event.actionMasked) {
                            MotionEvent.ACTION_DOWN -> {
                                // Returning true on ACTION_DOWN consumes the touch even when
                                // startDrag is null, so the handle takes the rest of the gesture;
                                // all other events return false.
                                startDrag?.invoke(holder)
                                true
                            }
                            else -> false
                        }
                    }
            }
            return holder
        }
    }

    /**
     * Each bind replaces every click listener, so the listeners always see the model and
     * showOptions from the latest bind; for example, when showOptions is true a card click does
     * nothing.
     */
    fun bind(model: SkaCardsModel, showOptions: Boolean, preview: Boolean) {
        // The title is the label plus the count in brackets, so three goals give "label (3)" and a
        // null list counts as 0. onSkaCardDelete receives this same text.
        val titleText = itemView.context.getString(R.string.tyra_curriculum_goals) +
                " (" + (model.curriculums?.size ?: 0) + ")"
        title.text = titleText

        if (!preview) {
            // The options group and the menu icon are never shown together: the options group
            // shows in move mode and the menu shows otherwise.
            options.visibility = if (showOptions) View.VISIBLE else View.GONE

            menu.visibility = if (!showOptions) View.VISIBLE else View.GONE

            deleteBtn.setOnClickListener {
                listener.onSkaCardDelete(model, titleText)
            }

            menu.setOnClickListener {
                val popup = PopupMenu(itemView.context, menu)
                popup.inflate(se.weltalor.android.tyra.R.menu.ska_options_limited_menu_card)

                popup.setOnMenuItemClickListener {
                    // The move item asks the listener to flip move mode, and any other item in the
                    // menu deletes the card.
                    if (it.itemId == se.weltalor.android.tyra.R.id.ska_move) {
                        listener.showOptions(!showOptions)
                    } else {
                        listener.onSkaCardDelete(model, titleText)
                    }
                    // Returning false reports the item as not consumed by this listener.
                    false
                }
                popup.show()
            }
        }

        // Exactly one goal uses the singular string. A null, empty or longer list uses the plural
        // string with its count, which is 0 for null.
        val goalsChosen = if (model.curriculums != null && model.curriculums!!.size == 1) {
            itemView.context.getString(R.string.tyra_goal_chosen, model.curriculums!!.size)
        } else {
            itemView.context.getString(R.string.lpfo_goals_forfilled, model.curriculums?.size ?: 0)
        }
        chosen.text = goalsChosen

        val builder: StringBuilder = java.lang.StringBuilder()
        // Catalog names are deduplicated in first-seen order and joined by ", ", so catalogs A, B,
        // A give "A, B". A null list leaves the text empty.
        model.curriculums?.map {
            it.catalog
        }?.distinct()?.forEach {
            if (builder.isNotEmpty()) builder.append(", ")
            builder.append(it)
        }

        catalogs.text = builder.toString()

        itemView.setOnClickListener {
            // A card click opens the goals only outside move mode.
            if (!showOptions) listener.onSkaCurriculumsCardClicked(model)
        }
    }
}
