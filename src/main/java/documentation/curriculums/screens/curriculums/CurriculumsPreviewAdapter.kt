/*
 * Feeds a sticky-header grid of curriculum sections, where each SectionItemsWrapper gives one
 * header from its name and one item for each curriculum in its list. An item is drawn as chosen
 * when mChosenList contains it, and every item takes the adapter-wide editable flag. setData swaps
 * sections and choices together and redraws every section.
 */
package documentation.curriculums.screens.curriculums

import android.view.ViewGroup
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import documentation.curriculums.model.OnCurriculumChosenListener
import model.Curriculum
import model.SectionItemsWrapper

class CurriculumsPreviewAdapter(
    var mData: ArrayList<SectionItemsWrapper<Curriculum>> = arrayListOf(),
    val editable: Boolean = false,
    var mChosenList: ArrayList<Curriculum> = arrayListOf(),
    val listener: OnCurriculumChosenListener? = null
) : StickyHeaderGridAdapter() {

    override fun getSectionCount(): Int = mData.size

    /**
     * Every section's list must be non-null, or the !! throws here and again when binding.
     */
    override fun getSectionItemCount(section: Int): Int = mData[section].list!!.size

    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerType: Int) = CurriculumItemHeader.newInstance(parent)

    override fun onCreateItemViewHolder(parent: ViewGroup, itemType: Int) =
        CurriculumsViewHolder.newInstance(parent, listener)

    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder?, section: Int) =
        (viewHolder as CurriculumItemHeader).bind(mData[section].name)

    override fun onBindItemViewHolder(viewHolder: ItemViewHolder, section: Int, offset: Int) =
        (viewHolder as CurriculumsViewHolder).bind(mData[section].list!![offset], mChosenList.contains(mData[section].list!![offset]), editable)

    /**
     * Leaving out chosen clears any earlier choices.
     */
    fun setData( data: ArrayList<SectionItemsWrapper<Curriculum>>, chosen: ArrayList<Curriculum> = arrayListOf()) {
        this.mData = data
        mChosenList = chosen
        notifyAllSectionsDataSetChanged()
    }
}
