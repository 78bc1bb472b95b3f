/*
 * Shows one card in a RecyclerView that summarises a document's relation cards: a title with the
 * total count, plus a count row for each of five relation types. newInstance inflates either the
 * full layout or the preview layout; only the full layout gets a drag handle that starts a drag
 * through the startDrag callback. bind fills in the title and counts for a SkaCardsModel and
 * routes clicks, delete and popup-menu actions to the shared OnSkaCardClickedListener. When
 * preview is true, the options group, menu and delete button are never made visible or given
 * handlers.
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
import ska.model.SkaRelationType
import ska.model.SkaType
import ska.model.getTerritoryNameWithCount

class SkaAllRelationsCardViewHolder(itemView: View, val listener: OnSkaCardClickedListener) :
    RecyclerView.ViewHolder(itemView) {
    private val title: TextView = itemView.findViewById(R.id.ska_all_relations_card_title)
    private val options: Group = itemView.findViewById(R.id.ska_all_relations_card_options)
    private val menu: ImageView = itemView.findViewById(R.id.ska_all_relations_card_menu)
    private val deleteBtn: ImageView = itemView.findViewById(R.id.ska_all_relations_card_delete)
    /**
     * Each relation type has an icon and a text view, and bind always shows or hides the two
     * together.
     */
    private val blogTxt: TextView = itemView.findViewById(R.id.ska_all_relations_blog_count)
    private val blogIcon: ImageView = itemView.findViewById(R.id.ska_all_relations_blog_count_icon)
    private val portfolioTxt: TextView =
        itemView.findViewById(R.id.ska_all_relations_portfolio_count)
    private val portfolioIcon: ImageView =
        itemView.findViewById(R.id.ska_all_relations_portfolio_count_icon)
    private val operationsTxt: TextView =
        itemView.findViewById(R.id.ska_all_relations_operations_count)
    private val operationsIcon: ImageView =
        itemView.findViewById(R.id.ska_all_relations_operations_count_icon)
    private val projectsTxt: TextView =
        itemView.findViewById(R.id.ska_all_relations_project_count)
    private val projectsIcon: ImageView =
        itemView.findViewById(R.id.ska_all_relations_project_count_icon)
    private val reflectionTxt: TextView =
        itemView.findViewById(R.id.ska_all_relations_reflections_count)
    private val reflectionIcon: ImageView =
        itemView.findViewById(R.id.ska_all_relations_reflections_count_icon)

    companion object {
        fun newInstance(
            parent: ViewGroup,
            listener: OnSkaCardClickedListener,
            startDrag: ((RecyclerView.ViewHolder) -> Unit)?,
            preview: Boolean
        ): SkaAllRelationsCardViewHolder {
            // The preview layout is chosen when preview is true; the holder then looks up the same
            // view ids in whichever layout was inflated.
            val rootView =
                LayoutInflater.from(parent.context)
                    .inflate(
                        if (!preview) R.layout.ska_all_relations_card_item
                        else R.layout.ska_all_relations_card_preview_item,
                        parent,
                        false
                    )
            val holder = SkaAllRelationsCardViewHolder(rootView, listener)
            // Only the full layout gets a drag-handle listener, so preview cards cannot be
            // dragged.
            if (!preview) {
                rootView.findViewById<ImageView>(R.id.ska_all_relations_card_drag_handle)
                    .setOnTouchListener { _, event ->
                        when (event.actionMasked) {
                            // Returning true on ACTION_DOWN consumes the gesture for the handle.
                            // If startDrag is null, the touch is still consumed but no drag
                            // starts.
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

    fun bind(skaCardsModel: SkaCardsModel, showOptions: Boolean, preview: Boolean) {
        if (!preview) {
            // The options group and the menu icon are mutually exclusive. When showOptions is true
            // the group shows and the menu hides; otherwise the reverse.
            options.visibility = if (showOptions) View.VISIBLE else View.GONE
            menu.visibility = if (!showOptions) View.VISIBLE else View.GONE
        }

        // With three relation cards this gives the tyra_connections string followed by " (3)". A
        // null relationCards list gives " (0)".
        val titleValue =
            itemView.context.getString(R.string.tyra_connections) + " (" + skaCardsModel.relationCards?.size.let {
                if (it != null) {
                    it
                } else 0
            } + ")"
        title.text = titleValue

        // A card is counted when its relationType equals the enum's value. If relationCards is
        // null, blogs is null, so the icon and text stay hidden whatever text is set.
        val blogs =
            skaCardsModel.relationCards?.filter { it.relationType == SkaRelationType.Blog.value }
        blogIcon.visibility = if (!blogs.isNullOrEmpty()) View.VISIBLE else View.GONE
        blogTxt.visibility = if (!blogs.isNullOrEmpty()) View.VISIBLE else View.GONE
        blogTxt.text =
            itemView.context.getString(
                R.string.ska_all_relations_blog_count,
                blogs?.size
            )

        val portfolio =
            skaCardsModel.relationCards?.filter { it.relationType == SkaRelationType.Portfolio.value }
        portfolioIcon.visibility = if (!portfolio.isNullOrEmpty()) View.VISIBLE else View.GONE
        portfolioTxt.visibility = if (!portfolio.isNullOrEmpty()) View.VISIBLE else View.GONE
        portfolioTxt.text =
            itemView.context.getString(
                R.string.ska_all_relations_portfolio_count,
                portfolio?.size
            )

        val operations =
            skaCardsModel.relationCards?.filter { it.relationType == SkaRelationType.OperationsPlanning.value }
        operationsIcon.visibility = if (!operations.isNullOrEmpty()) View.VISIBLE else View.GONE
        operationsTxt.visibility = if (!operations.isNullOrEmpty()) View.VISIBLE else View.GONE
        // For the three planning and reflection types, getTerritoryNameWithCount supplies the
        // format resource id for that territory, and the count is then passed into it.
        operationsTxt.text =
            itemView.context.getString(
                itemView.context.getTerritoryNameWithCount(SkaType.OperationsPlanning),
                operations?.size
            )

        val projects =
            skaCardsModel.relationCards?.filter { it.relationType == SkaRelationType.ProjectPlanning.value }
        projectsIcon.visibility = if (!projects.isNullOrEmpty()) View.VISIBLE else View.GONE
        projectsTxt.visibility = if (!projects.isNullOrEmpty()) View.VISIBLE else View.GONE
        projectsTxt.text =
            itemView.context.getString(
                itemView.context.getTerritoryNameWithCount(SkaType.ProjectPlanning),
                projects?.size
            )

        val reflections =
            skaCardsModel.relationCards?.filter { it.relationType == SkaRelationType.Reflection.value }
        reflectionIcon.visibility = if (!reflections.isNullOrEmpty()) View.VISIBLE else View.GONE
        reflectionTxt.visibility = if (!reflections.isNullOrEmpty()) View.VISIBLE else View.GONE
        reflectionTxt.text =
            itemView.context.getString(
                itemView.context.getTerritoryNameWithCount(SkaType.Reflections),
                reflections?.size
            )

        // The listener is set again on every bind, replacing the previous one. Card clicks are
        // forwarded only while the options are hidden, so tapping during option mode does nothing.
        itemView.setOnClickListener {
            if (!showOptions) {
                listener.onSkaAllRelationsCardClicked(skaCardsModel)
            }
        }

        // The delete callback gets the same title string that is shown on the card, including its
        // count.
        if (!preview) {
            deleteBtn.setOnClickListener {
                listener.onSkaCardDelete(skaCardsModel, titleValue)
            }
        }

        if (!preview) {
            // The popup menu item ska_move asks the listener to flip the current showOptions
            // state. Every other item is treated as delete. Returning false leaves the menu click
            // unmarked as handled.
            menu.setOnClickListener {
                val popupMenu = PopupMenu(itemView.context, menu)
                popupMenu.inflate(R.menu.ska_options_limited_menu_card)
                popupMenu.setOnMenuItemClickListener {
                    if (it.itemId == R.id.ska_move) {
                        listener.showOptions(!showOptions)
                    } else {
                        listener.onSkaCardDelete(skaCardsModel, titleValue)
                    }
                    false
                }
                popupMenu.show()
            }
        }
    }

}
