/*
 * Groups kids into sections by department name for a sticky-header grid, with a department header
 * over each section and one kid per item. Assigning list rebuilds the cached mData and refreshes
 * every section. The section count, item count and bind methods read only mData, so they reflect
 * the last assignment.
 */
package observations.recyclers.simpleselecthistory

import android.view.ViewGroup
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import model.KidSubClassKotlin

class ObsSelectKidHistoryAdapter(private val callback: ObsSimpleSelectKidCallback) : StickyHeaderGridAdapter() {

    var list: List<KidSubClassKotlin> = listOf()
        set(value) {
            field = value
            // Kids are sorted by name before grouping, and groupBy keeps that order inside each
            // group. Kids with no department name are dropped, so the !! below never meets null.
            // Example: Bo in B, Ada in A and Cy with no department become [(A,[Ada]), (B,[Bo])].
            mData = value.asSequence()
                .sortedBy { kid -> kid.kidName }
                .filter { kid ->
                kid.departmentClass?.depName != null
            }.groupBy { kid ->
                    kid.departmentClass?.depName!!
                }
                .toList()
                .sortedBy { (key, _) ->
                    key
                }
            notifyAllSectionsDataSetChanged()
        }

    /**
     * Each pair holds a department name, used as the header, and that department's kids, used as
     * items.
     */
    private var mData: List<Pair<String, List<KidSubClassKotlin>>> = listOf()

    override fun getSectionCount(): Int {
        return mData.size
    }

    override fun getSectionItemCount(section: Int): Int {
        return mData[section].second.size
    }

    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder?, section: Int) {
        // The base class passes a general holder type, so it is checked before binding.
        if (viewHolder is DepartmentHeaderViewHolder) {
            viewHolder.bind(mData[section].first)
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?, headerType: Int): HeaderViewHolder {
        // The library's signature allows a null parent, so it is asserted non-null here.
        return DepartmentHeaderViewHolder.newInstance(parent!!)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, itemType: Int): ItemViewHolder {
        return ObsSimpleSelectKidItemHistoryViewHolder.newInstance(parent!!, callback)
    }

    override fun onBindItemViewHolder(viewHolder: ItemViewHolder?, section: Int, offset: Int) {
        if (viewHolder is ObsSimpleSelectKidItemHistoryViewHolder) {
            viewHolder.bind(mData[section].second[offset])
        }
    }
}
