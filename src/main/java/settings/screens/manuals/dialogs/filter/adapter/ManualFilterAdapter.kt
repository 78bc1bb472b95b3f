/*
 * Drives a two-level filter list in a RecyclerView, starting on tags when any exist and otherwise
 * on categories, with a header row always at position 0 ahead of the entries. Each holder sends
 * its adapter position back through itemClicked. A header click in tag mode switches to categories
 * and redraws the list. Any other click goes to the callback with a tag flag and a name. getText
 * reads context, which is set in onAttachedToRecyclerView, so rows can only be bound after
 * attachment.
 */
package settings.screens.manuals.dialogs.filter.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.R
import settings.screens.manuals.dialogs.filter.adapter.viewholders.ManualFilterCategoryViewHolder
import settings.screens.manuals.dialogs.filter.adapter.viewholders.ManualFilterHeaderViewHolder
import settings.screens.manuals.dialogs.filter.adapter.viewholders.ManualFilterTagViewHolder
import settings.screens.manuals.dialogs.filter.adapter.viewholders.ManualFilterViewHolder

class ManualFilterAdapter(private val categories: List<String>,
                          private val tags: List<String>,
                          private val onFilterChosenListener: (isTag: Boolean, name: String?) -> Unit) : RecyclerView.Adapter<ManualFilterViewHolder>() {

    /**
     * Application context of the attached RecyclerView, used by getText for header labels; reading
     * it before attachment throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * The only mode flag; itemClicked moves it from TAGS to CATEGORIES and nothing here moves it
     * back.
     */
    private var state: ManualFilterDialogState =
        if (tags.isEmpty())
            ManualFilterDialogState.CATEGORIES
        else
            ManualFilterDialogState.TAGS

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context.applicationContext
    }

    /**
     * One header row plus the active list, e.g. 4 tags give 5 rows, and an empty list still gives
     * 1.
     */
    override fun getItemCount(): Int {
        val count = when(state){
            ManualFilterDialogState.TAGS -> tags.size
            ManualFilterDialogState.CATEGORIES -> categories.size
        }
        return count + 1
    }

    /**
     * The view type is derived from position and mode alone, so it must stay in step with getText
     * and getItemCount.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0)
            ManualFilterHeaderViewHolder.TYPE
        else if (state == ManualFilterDialogState.TAGS)
            ManualFilterTagViewHolder.TYPE
        else
            ManualFilterCategoryViewHolder.TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManualFilterViewHolder {
        return when (viewType){
            ManualFilterHeaderViewHolder.TYPE -> ManualFilterHeaderViewHolder.newInstance(parent, this::itemClicked)
            ManualFilterTagViewHolder.TYPE -> ManualFilterTagViewHolder.newInstance(parent, this::itemClicked)
            else -> ManualFilterCategoryViewHolder.newInstance(parent, this::itemClicked)
        }
    }

    override fun onBindViewHolder(holder: ManualFilterViewHolder, position: Int) {
        holder.bind(state, getText(position))
    }

    /**
     * The position is the holder's adapterPosition, so a holder that is no longer bound reports
     * NO_POSITION (-1), and that click is ignored.
     */
    fun itemClicked(position: Int) {
        if (position == 0) {
            if (state == ManualFilterDialogState.TAGS) {
                state = ManualFilterDialogState.CATEGORIES
                // The whole list is refreshed because both the row count and every row's type
                // change with the mode.
                notifyDataSetChanged()
            }
            else
                onFilterChosenListener(true, null)
        }
        else if (position != RecyclerView.NO_POSITION)
            onFilterChosenListener(state == ManualFilterDialogState.TAGS, getText(position))
    }

    /**
     * Indices are shifted by one to skip the header, e.g. position 3 in TAGS mode returns tags[2].
     */
    private fun getText(position: Int) =
        when(state) {
            ManualFilterDialogState.TAGS -> {
                if (position == 0)
                    context.getString(R.string.curriculum_categories)
                else
                    tags[position -1]
            }
            ManualFilterDialogState.CATEGORIES -> {
                if (position == 0)
                    context.getString(R.string.curriculum_chose_all)
                else
                    categories[position - 1]
            }
        }
}
