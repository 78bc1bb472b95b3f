/*
 * Shows one text card of a document in a recycler list, rendering the card's HTML in a read-only
 * rich editor. newInstance picks the preview or the editable layout. In edit mode it also hooks
 * the drag handle to the startDrag callback. In edit mode, bind shows either the move/delete
 * options or the overflow menu, depending on showOptions. Taps, deletion and the options toggle
 * all go through the card listener. Once the editor has loaded, the card's measured height is
 * written back into the model.
 */
package ska.screens.ska_add_edit_document

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import jp.wasabeef.richeditor.RichEditor

import model.SkaCardsModel

import se.weltalor.android.tyra.R

import ska.model.OnSkaCardClickedListener

class SkaTextCardViewHolder constructor(
    itemView: View,
    val listener: OnSkaCardClickedListener,
    val cashList: ArrayList<Pair<Int, Int>>
) : RecyclerView.ViewHolder(itemView) {
    private val deleteBtn: ImageView = itemView.findViewById(R.id.ska_text_card_delete)
    private val options: Group = itemView.findViewById(R.id.ska_text_card_options)
    private val editor: RichEditor = itemView.findViewById(R.id.ska_text_card_editor)
    private val menu: ImageView = itemView.findViewById(R.id.ska_text_card_menu)

    fun bind(model: SkaCardsModel, showOptions: Boolean, preview: Boolean) {
        // Preview mode sets no controls or click handlers; the card only renders its HTML.
        if (!preview) {
            // The options group and the menu icon are exclusive: showOptions true shows the
            // options, and false shows the menu icon.
            options.visibility = if (showOptions) View.VISIBLE else View.GONE
            menu.visibility = if (!showOptions) View.VISIBLE else View.GONE

            // Returning false leaves the touch to the editor. A finger lift counts as a card tap
            // only while options are hidden.
            editor.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    if (!showOptions) {
                        listener.onSkaTextCardClicked(model)
                    }
                }
                false
            }

            itemView.setOnClickListener {
                if (!showOptions) {
                    listener.onSkaTextCardClicked(model)
                }
            }

            deleteBtn.setOnClickListener {
                listener.onSkaCardDelete(model, deleteBtn.context.getString(R.string.tyra_text))
            }

            // The move item flips options mode through the listener; any other item in this menu
            // deletes the card.
            menu.setOnClickListener {
                val popup = PopupMenu(itemView.context, menu)
                popup.inflate(R.menu.ska_options_limited_menu_card)
                popup.setOnMenuItemClickListener { item ->
                    if (item.itemId == R.id.ska_move) {
                        listener.showOptions(!showOptions)
                    } else {
                        listener.onSkaCardDelete(model, menu.context.getString(R.string.tyra_text))
                    }

                    false
                }

                popup.show()
            }
        }

        // Set in preview too, so textCardSize is filled from the item's height after the editor's
        // first load.
        editor.setOnInitialLoadListener {
            model.textCardSize = itemView.measuredHeight
        }

        editor.html = model.text
        // Input is disabled after the HTML is set, so the card cannot be edited in place.
        editor.setInputEnabled(false)
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            onSkaCardClickedListener: OnSkaCardClickedListener,
            cashList: ArrayList<Pair<Int, Int>>,
            startDrag: ((RecyclerView.ViewHolder) -> Unit)?, preview: Boolean
        ): SkaTextCardViewHolder {
            val layout = if (preview) R.layout.ska_text_card_preview_item else R.layout.ska_text_card_item
            val view = LayoutInflater.from(parent.context)
                .inflate(layout, parent, false)

            val holdr = SkaTextCardViewHolder(view, onSkaCardClickedListener, cashList)

            if (!preview) {
                holdr.itemView.findViewById<ImageView>(R.id.ska_text_card_drag_handle)
                    .setOnTouchListener { _, motionEvent ->
                        when (motionEvent.actionMasked) {
                            // Pressing the handle starts the drag at once and consumes the event;
                            // every other action falls through unhandled.
                            MotionEvent.ACTION_DOWN -> {
                                startDrag?.invoke(holdr)

                                true
                            }
                            else -> false
                        }
                    }
            }

            return holdr
        }
    }
}
