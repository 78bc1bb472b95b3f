/*
 * Builds and fills a card that holds a horizontal strip of images, in edit or preview form. The
 * factory inflates the matching layout and, for edit cards, links the drag handle to startDrag.
 * bind sets the title count and switches the add, menu and option controls by move mode. It also
 * rebuilds the nested SkaFileAdapter from the model's images. An image tap goes from
 * SkaImageViewHolder through that adapter's listener to OnSkaCardClickedListener, together with
 * the card's whole image list.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import documentation.MediaDisplayItem

import model.SkaCardsModel
import model.SkaFileModel

import se.weltalor.android.tyra.R

import ska.model.OnSkaCardClickedListener
import ska.model.SkaFileClickedListener

class SkaImagesCardViewHolder(itemView: View, val listener: OnSkaCardClickedListener) :
    RecyclerView.ViewHolder(itemView) {
    private val title: TextView = itemView.findViewById(R.id.ska_images_card_title)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.ska_images_card_recycler_view)
    private val addBtn: View = itemView.findViewById(R.id.ska_images_card_add_icon)
    private val deleteBtn: ImageView = itemView.findViewById(R.id.ska_images_card_delete)
    private val options: Group = itemView.findViewById(R.id.ska_images_card_options)

    private val menu: ImageView = itemView.findViewById(R.id.ska_images_card_menu)

    /**
     * Replaced on every bind. The nested click listener reads this field when a tap happens, so it
     * uses the adapter from the latest bind.
     */
    lateinit var adapter: SkaFileAdapter

    companion object {
        fun newInstance(
            parent: ViewGroup, onSkaCardClickedListener: OnSkaCardClickedListener, startDrag:
            ((RecyclerView.ViewHolder) -> Unit)?, preview: Boolean
        ): SkaImagesCardViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                if (!preview) {
                    R.layout.ska_images_card_item
                } else {
                    R.layout.ska_images_card_preview_item
                }, parent, false
            )
            val holder = SkaImagesCardViewHolder(view, onSkaCardClickedListener)
            if (!preview) {
                // Start dragging the card as soon as the handle is pressed
                holder.itemView.findViewById<ImageView>(R.id.ska_images_card_drag_handle)
                    .setOnTouchListener { _, event ->
                        when (event.actionMasked) {
                            MotionEvent.ACTION_DOWN -> {
                                // Consuming ACTION_DOWN hands the drag to the caller at the first
                                // touch; a null startDrag still consumes it.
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

    fun bind(model: SkaCardsModel, showOptions: Boolean, preview: Boolean) {
        // The count comes from images and is 0 when that list is null, so five images give "label
        // (5)". onSkaCardDelete receives the same text.
        val titleText = itemView.context.getString(R.string.tyra_images) +
                " (" + (model.images?.size ?: 0) + ")"
        title.text = titleText

        if (!preview) {
            options.visibility = if (showOptions) View.VISIBLE else View.GONE
            // In move mode the add button and the menu hide together while the options group
            // shows, and the reverse holds otherwise.
            addBtn.visibility = if (!showOptions) View.VISIBLE else View.GONE
            menu.visibility = if (!showOptions) View.VISIBLE else View.GONE

            deleteBtn.setOnClickListener {
                listener.onSkaCardDelete(model, titleText)
            }

            addBtn.setOnClickListener {
                listener.onSkaImagesCardAddClicked(model)
            }

            menu.setOnClickListener {
                val popup = PopupMenu(itemView.context, menu)
                popup.inflate(se.weltalor.android.tyra.R.menu.ska_options_limited_menu_card)

                popup.setOnMenuItemClickListener {
                    // The move item flips move mode and every other menu item deletes the card;
                    // the listener returns false either way.
                    if (it.itemId == se.weltalor.android.tyra.R.id.ska_move) {
                        listener.showOptions(!showOptions)
                    } else {
                        listener.onSkaCardDelete(model, titleText)
                    }
                    false
                }
                popup.show()
            }
        }

        // A new layout manager and adapter are created on each bind, so a recycled holder never
        // shows the previous card's images; a null image list gives an empty strip.
        recyclerView.layoutManager =
            LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        adapter = SkaFileAdapter(true, model.images ?: ArrayList(), object : SkaFileClickedListener {
            override fun skaFileClicked(file: SkaFileModel, position: Int) {
                // Image taps are ignored while move mode is on.
                if (!showOptions) {
                    listener.onSkaImagesCardImageClicked(model, file,
                        adapter.mData.mapTo(ArrayList<MediaDisplayItem>()) {
                            MediaDisplayItem(it.url, it.url, false)
                        }, position)
                }
            }
        })
        recyclerView.adapter = adapter
    }
}
