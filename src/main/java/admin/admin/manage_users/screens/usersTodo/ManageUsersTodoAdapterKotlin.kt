/*
 * Feeds a sticky-header grid from a list of section wrappers. Each wrapper gives one section's
 * header text and its rows. The adapter creates header and row holders and binds them by section
 * index and row offset within that section. setData swaps the whole list at once and asks for a
 * full rebind, so there are no partial updates.
 */
package admin.admin.manage_users.screens.usersTodo

import admin.admin.manage_users.model.Action
import admin.admin.manage_users.model.ManageUsersItemClass

import android.graphics.Typeface
import android.view.ViewGroup

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter

import model.SectionItemsWrapper

/**
 * The rows of the manage-users hub in sections, each with a header. A tap on a row reports the
 * row's action to the listener.
 */
class ManageUsersTodoAdapterKotlin(
    private val mTf: Typeface,
    private val mItemClickListener: ItemClickListener
) : StickyHeaderGridAdapter() {

    /**
     * Empty until setData is called, so the grid shows no sections before the first data arrives.
     */
    private var mData: List<SectionItemsWrapper<ManageUsersItemClass>> = emptyList()

    override fun getSectionCount(): Int {
        return mData.size
    }

    override fun getSectionItemCount(section: Int): Int {
        // A section whose list is null counts as zero rows and shows only its header; the !! in
        // onBindItemViewHolder relies on this.
        return mData[section].list?.size ?: 0
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?, headerType: Int): HeaderViewHolder {
        return ManageUsersTodoHeaderViewHolderKotlin.newInstance(parent!!)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, itemType: Int): ItemViewHolder {
        return ManageUsersTodoViewHolderKotlin.newInstance(parent!!, mTf, mItemClickListener)
    }

    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder?, section: Int) {
        (viewHolder as ManageUsersTodoHeaderViewHolderKotlin).bind(mData[section].name)
    }

    override fun onBindItemViewHolder(viewHolder: ItemViewHolder?, section: Int, offset: Int) {
        (viewHolder as ManageUsersTodoViewHolderKotlin).bind(mData[section].list!![offset], offset)
    }

    /**
     * The given list is kept as the same object, not copied. Both notify calls ask for every
     * section to be bound again.
     */
    fun setData(data: List<SectionItemsWrapper<ManageUsersItemClass>>) {
        mData = data
        notifyDataSetChanged()
        notifyAllSectionsDataSetChanged()
    }

    interface ItemClickListener {
        fun onItemClicked(action: Action)
    }
}
