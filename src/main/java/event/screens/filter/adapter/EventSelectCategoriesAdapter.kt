/*
 * Feeds a sticky-header grid from a list of sections, each holding a header name and a list of
 * Filter items, and hands item binding to EventSelectCategoriesViewHolder. Section and item counts
 * come straight from mData, so the grid shows nothing until setData is called. updateType and
 * updateAllDepartments change item values in place inside named sections and then refresh every
 * section.
 */
package event.screens.filter.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter

import event.models.Filter

import model.SectionItemsWrapper

import se.weltalor.android.tyra.R

class EventSelectCategoriesAdapter(private val mItemClickListener: ItemClickListener) : StickyHeaderGridAdapter() {

    /**
     * The list starts empty, so the grid has zero sections until setData runs.
     */
    var mData = emptyList<SectionItemsWrapper<Filter>>()

    override fun getSectionCount(): Int {
        return mData.size
    }

    override fun getSectionItemCount(section: Int): Int {
        // A section whose list is null throws here and in onBindItemViewHolder.
        return mData[section].list!!.size
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerType: Int): StickyHeaderGridAdapter.HeaderViewHolder {
        return ViewHeaderHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_single_line_header, parent, false)
        )
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, itemType: Int): StickyHeaderGridAdapter.ItemViewHolder {
        return EventSelectCategoriesViewHolder.newInstance(parent, mItemClickListener)
    }


    override fun onBindHeaderViewHolder(viewHolder: StickyHeaderGridAdapter.HeaderViewHolder, section: Int) {
        // The cast holds because onCreateHeaderViewHolder only ever creates ViewHeaderHolder.
        val vh = viewHolder as ViewHeaderHolder
        vh.headerTopic.text = mData[section].name
    }

    override fun onBindItemViewHolder(viewHolder: StickyHeaderGridAdapter.ItemViewHolder, section: Int, offset: Int) {
        val view = viewHolder as EventSelectCategoriesViewHolder
        val m = mData[section].list!![offset]
        view.bind(m)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<SectionItemsWrapper<Filter>>) {
        mData = data
        notifyAllSectionsDataSetChanged()
    }

    fun updateType(context: Context?, filter: Filter) {
        // Leaves only the passed filter checked in the section whose name equals the tyra_cat
        // string, resetting every other item with value 1 to 0. The match is exact text equality
        // with that resource string.
        mData.filter { it.name == context?.resources?.getString(R.string.tyra_cat) }
            .forEach { it.list!!.filter { m -> m.value == 1 && m != filter }.forEach { item -> item.value = 0 } }
        notifyAllSectionsDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateAllDepartments(context: Context?, filter: Filter) {
        // Copies the passed filter's value into every item of the section named by the tyra_deps
        // string, so all departments are checked or unchecked together.
        mData.filter { it.name == context?.resources?.getString(R.string.tyra_deps) }
            .forEach { it.list!!.filter { _ -> true }.forEach { item -> item.value = filter.value } }
        notifyAllSectionsDataSetChanged()
    }

    val data: List<SectionItemsWrapper<Filter>>
        get() = mData

    /**
     * isDep is -1 or 0, as sent by the view holder's click handler.
     */
    interface ItemClickListener {
        fun onItemClicked(filter: Filter, isDep: Int)
    }

    inner class ViewHeaderHolder(v: View) : StickyHeaderGridAdapter.HeaderViewHolder(v) {
        val headerTopic: TextView = v.findViewById(R.id.events_header_label)
    }
}
