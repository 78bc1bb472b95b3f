/*
 * Displays one card of PDF files in a RecyclerView: a header with the file count, a nested
 * horizontal list of files and the card's controls. The companion's newInstance inflates either
 * the editable or the preview layout. For the editable layout it also hooks the drag handle to the
 * caller's startDrag. Each bind call rewires every click to the shared OnSkaCardClickedListener
 * and builds a fresh SkaFileAdapter. The showOptions flag captured at that moment decides which
 * controls are visible and whether taps on a file are forwarded.
 */
package ska.screens.ska_add_edit_document

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import model.SkaCardsModel
import model.SkaFileModel

import se.weltalor.android.tyra.R

import ska.model.OnSkaCardClickedListener
import ska.model.SkaFileClickedListener

class SkaPdfCardViewHolder(itemView: View,
                           val listener: OnSkaCardClickedListener
) : RecyclerView.ViewHolder(itemView) {

    companion object {
        /**
         * @param preview If true, the preview layout is inflated and no drag handling is attached.
         */
        fun newInstance(parent: ViewGroup,
                        onSkaCardClickedListener: OnSkaCardClickedListener,
                        startDrag: ((RecyclerView.ViewHolder) -> Unit)?,
                        preview: Boolean): SkaPdfCardViewHolder {
            // The preview layout is used only when preview is true; the editable layout must
            // contain the drag handle looked up below.
            val view = LayoutInflater.from(parent.context).inflate(
                if (!preview) R.layout.ska_pdf_card_item else R.layout.ska_pdf_card_preview_item, parent, false
            )

            val holder = SkaPdfCardViewHolder(view, onSkaCardClickedListener)

            if (!preview){
                // ACTION_DOWN is consumed even when startDrag is null, so nothing else reacts to
                // that touch; every other action returns false.
                holder.itemView.findViewById<ImageView>(R.id.ska_pdf_card_drag_handle)
                    .setOnTouchListener { _, e ->
                        when (e.actionMasked) {
                            MotionEvent.ACTION_DOWN -> {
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

    private var adapter: SkaFileAdapter? = null
    private val title: TextView = itemView.findViewById(R.id.ska_pdf_card_title)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.ska_pdf_card_recycler_view)
    private val deleteBtn: ImageView = itemView.findViewById(R.id.ska_pdf_card_delete)
    private val options: Group = itemView.findViewById(R.id.ska_pdf_card_options)
    private val addGroup : Group = itemView.findViewById(R.id.ska_pdf_card_add_group)
    private val addBtn : ImageButton = itemView.findViewById(R.id.ska_pdf_card_add_icon)
    private val menu : ImageView = itemView.findViewById(R.id.ska_pdf_card_menu)

    fun bind(model: SkaCardsModel,
             showOptions: Boolean,
             preview: Boolean) {

        // For example, three PDFs give the string resource followed by " (3)", and a null list
        // gives " (0)". This local shadows the field, so delete callbacks receive this text.
        val title = itemView.context.getString(R.string.tyra_pdf) +  " (${model.pdfs?.size ?: 0})"
        this.title.text = title

        if (!preview) {
            // The options group is shown exactly when the add group and the menu are hidden, and
            // the other way round.
            this.options.visibility = if (showOptions) View.VISIBLE else View.GONE
            this.addGroup.visibility = if (!showOptions) View.VISIBLE else View.GONE
            this.menu.visibility = if (!showOptions) View.VISIBLE else View.GONE

            // Listeners are reassigned on every bind so that they capture the current model rather
            // than one left over from a recycled row.
            this.deleteBtn.setOnClickListener {
                listener.onSkaCardDelete(model, title)
            }

            this.addBtn.setOnClickListener {
                listener.onSkaPdfCardAddClicked(model)
            }

            // Open dropdown with options.
            this.menu.setOnClickListener {
                val popup = PopupMenu(itemView.context, this.menu)
                popup.inflate(R.menu.ska_options_menu_card)

                // The first menu item is hidden when the card has no PDFs, whether the list is
                // null or empty.
                popup.menu.getItem(0).isVisible = !(model.pdfs.isNullOrEmpty())

                popup.setOnMenuItemClickListener { option ->
                    when (option.itemId) {
                        // The move item asks the listener to flip the mode, and any id other than
                        // move or edit falls through to delete.
                        R.id.ska_move -> listener.showOptions(!showOptions)
                        R.id.ska_edit -> listener.onSkaPdfCardEditClicked(model)
                        else -> listener.onSkaCardDelete(model, title)
                    }
                    // Returning false reports the click as not handled.
                    false
                }

                popup.show()
            }
        }

        this.recyclerView.layoutManager = LinearLayoutManager(itemView.context,
            LinearLayoutManager.HORIZONTAL, false
        )

        // A null PDF list is replaced by an empty one, so the nested list simply shows nothing.
        this.adapter = SkaFileAdapter(false,
            model.pdfs ?: ArrayList(), object: SkaFileClickedListener{
                override fun skaFileClicked(file: SkaFileModel, position: Int) {
                    // The showOptions value captured at bind time is used here, so file taps are
                    // ignored while the options are shown.
                    if (!showOptions) {
                        listener.onSkaPdfCardPdfClicked(model, file)
                    }
                }
            }
        )

        this.recyclerView.adapter = this.adapter
    }


}
