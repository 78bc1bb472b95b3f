/*
 * Shows one document as a grid item. The item's views are looked up once when the holder is built.
 * Each bind sets the icon, the name and a last-updated text, can fade the background from the
 * document's tint to white, and sends clicks to the listener. The edit menu appears only for a
 * non-parent list while allowEdit reads true. That value is read at bind time, so a later role
 * change shows only when the item is bound again.
 */
package ska.screens.ska_documents

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import kotlinx.coroutines.flow.StateFlow
import se.weltalor.android.tyra.R
import ska.model.OnSkaDocumentMenuClickedListener
import ska.model.SkaDocumentInterface
import ska.model.getSkaIcon
import ska.model.getSkaTint
import ska.model.isPublish
import util.getLastUpdated

class SkaDocumentsViewHolder(
    itemView: View,
    val listener: OnSkaDocumentMenuClickedListener,
    val allowEdit: StateFlow<Boolean>
) : StickyHeaderGridAdapter.ItemViewHolder(itemView) {

    private val headLabel =
        itemView.findViewById<TextView>(R.id.ska_document_item_head_label)

    private val menuButton =
        itemView.findViewById<ImageView>(R.id.ska_document_item_menu_button)

    private val modifiedLabel =
        itemView.findViewById<TextView>(R.id.ska_document_item_last_modified)

    private val icon =
        itemView.findViewById<ImageView>(R.id.ska_document_item_icon)

    private val baseView =
        itemView.findViewById<ConstraintLayout>(R.id.ska_documents_item_base_constraint_layout)

    /**
     * A true parent hides the menu and disables it, whatever allowEdit holds. Set animate to run
     * the 1.2 second background fade once for this bind.
     */
    fun bind(document: SkaDocumentInterface, parent: Boolean, animate: Boolean) {

        //color animation
        if (animate) {
            // Both ends are resolved color ints, not resource ids, because ArgbEvaluator blends
            // packed ARGB values.
            val colorFrom = ContextCompat.getColor(itemView.context, document.getSkaTint())
            val colorTo = ContextCompat.getColor(itemView.context, R.color.white)
            // The "backgroundColor" property makes the animator call setBackgroundColor on
            // baseView on every frame.
            val colorAnimation = ObjectAnimator.ofObject(
                baseView,
                "backgroundColor",
                ArgbEvaluator(),
                colorFrom,
                colorTo
            );
            colorAnimation.duration = 1200 // milliseconds
            colorAnimation.start()
        }


        //setting values
        icon.setImageResource(document.getSkaIcon())

        headLabel.text = document.name

        // Published documents show their publish date and all others their edited date. If the
        // chosen date is null, the label gets null text and shows nothing.
        modifiedLabel.text = if (document.visibility.isPublish) {
            document.publishDate?.getLastUpdated(itemView.context)
        } else {
            document.editedDate?.getLastUpdated(itemView.context)
        }


        // A plain tap passes false. The menu's edit entry passes true for the same document.
        baseView.setOnClickListener {
            listener.onSkaDocumentClicked(document, false)
        }

        menuButton.visibility =
            if (!parent && allowEdit.value) View.VISIBLE
            else View.GONE

        // The menu listener is set only in this case. A recycled holder may keep an old listener,
        // but the button is GONE then, so it cannot be tapped.
        if (!parent && allowEdit.value) {
            menuButton.setOnClickListener {
                PopupMenu(itemView.context, menuButton).apply {
                    inflate(R.menu.ska_options_menu_document)
                    setOnMenuItemClickListener {
                        // Any item other than edit or copy goes to delete.
                        when (it.itemId) {
                            R.id.ska_edit -> listener.onSkaDocumentClicked(document, true)
                            R.id.ska_copy -> listener.onSkaDocumentCopy(document)
                            else -> listener.onSkaDocumentDelete(document)
                        }
                        // Returning false reports the click as not consumed.
                        false
                    }
                }.show()
            }
        }
    }


    companion object {
        fun newInstance(
            parent: ViewGroup,
            listener: OnSkaDocumentMenuClickedListener,
            allowEdit: StateFlow<Boolean>
        ): SkaDocumentsViewHolder {
            // The view is inflated with the parent's layout params but not attached, because the
            // grid adapter attaches it itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ska_documents_item, parent, false)
            return SkaDocumentsViewHolder(view, listener, allowEdit)
        }
    }

}
