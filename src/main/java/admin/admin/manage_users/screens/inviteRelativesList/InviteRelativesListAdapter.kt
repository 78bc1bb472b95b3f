/*
 * Feeds a sticky-header list with kids grouped into named sections. Each SectionItemsWrapper
 * becomes one section, with its name as the header and its list entries as rows. Taps on rows go
 * to the ItemClickListener given in the constructor. setData must run before any row is bound,
 * because it also supplies the typeface that rows use.
 */
package admin.admin.manage_users.screens.inviteRelativesList

import android.graphics.Typeface
import android.view.ViewGroup
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import model.KidSubClassKotlin
import model.SectionItemsWrapper

class InviteRelativesListAdapter(private val mItemClickListener: ItemClickListener) :
    StickyHeaderGridAdapter() {

    var mData: List<SectionItemsWrapper<KidSubClassKotlin>> = emptyList()
    /**
     * Set only by setData. Binding a row before the first setData call throws, because the
     * property is still uninitialized.
     */
    lateinit var mTf: Typeface

    override fun getSectionCount(): Int {
        return mData.size
    }

    override fun getSectionItemCount(section: Int): Int {
        // Assumes every section has a non-null list. A null list throws here, while the sections
        // are being counted.
        return mData[section].list!!.size
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?, headerType: Int): HeaderViewHolder {
        return InviteRelativesListHeaderViewHolder.newInstance(parent!!)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, itemType: Int): ItemViewHolder {
        return InviteRelativesListViewHolder.newInstance(parent!!, mItemClickListener)
    }

    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder?, section: Int) {
        (viewHolder as InviteRelativesListHeaderViewHolder).bind(mData[section].name)
    }

    override fun onBindItemViewHolder(viewHolder: ItemViewHolder?, section: Int, offset: Int) {
        (viewHolder as InviteRelativesListViewHolder).bind(mData[section].list!![offset], mTf)
    }


    fun setData(data: List<SectionItemsWrapper<KidSubClassKotlin>>, tf: Typeface) {
        // An empty input gives zero sections, so the list shows no headers or rows.
        mData = if (data.isEmpty()) emptyList() else data
        mTf=tf
        // Both notifications are sent, so the sticky-header adapter's section bookkeeping is
        // rebuilt along with the plain RecyclerView refresh.
        notifyDataSetChanged()
        notifyAllSectionsDataSetChanged()
    }

    interface ItemClickListener {
        fun onItemClicked(kid: KidSubClassKotlin)
    }
}
