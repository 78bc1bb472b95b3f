/*
 * Shows a list of BlogDocTemp rows and keeps a separate selected list that a row click toggles.
 * Each row is bound with whether mSelected contains it. Every change to the selection, whether
 * from a click, setData or setChosen, is reported to the optional listener with the whole
 * mSelected list. setData and setChosen copy their inputs into new lists, so later changes to the
 * caller's lists don't reach the adapter.
 */
package ska.screens.ska_add_edit_document

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ska.model.BlogDocTemp
import ska.model.SkaChooseRelationsBlogClickedListener
import ska.model.SkaChooseRelationsBlogPortfolioSelectedChangedListener

class SkaChooseRelationsBlogPortfolioAdapter(val selectedChangedListener: SkaChooseRelationsBlogPortfolioSelectedChangedListener? = null,
                                             var mSelected: ArrayList<BlogDocTemp> = arrayListOf(),
                                             var mData: List<BlogDocTemp> = arrayListOf(),
                                             val isTablet: Boolean = false,
                                             val noDetail: Boolean = false)
    : RecyclerView.Adapter<SkaChooseRelationBlogViewHolder>(), SkaChooseRelationsBlogClickedListener
{
    override fun getItemCount(): Int
    {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkaChooseRelationBlogViewHolder {
        return SkaChooseRelationBlogViewHolder.newInstance(parent, this)
    }

    override fun onBindViewHolder(holder: SkaChooseRelationBlogViewHolder, position: Int) {
        // Selection state is looked up on each bind with contains, so a row shows as selected only
        // if an equal item is in mSelected.
        holder.bind(mData[position].blogDoc, mData[position].kid, mSelected.contains(mData[position]), isTablet, noDetail)
    }

    // The row to redraw is found by its position in mData, the displayed list. The listener then
    // always receives the same mSelected instance that the adapter keeps changing.
    override fun skaChooseRelationsBlogClicked(item: BlogDocTemp) {
        val contains = mSelected.contains(item)
        val index = mData.indexOf(item)
        if (contains)
            mSelected.remove(item)
        else
            mSelected.add(item)
        notifyItemChanged(index)
        selectedChangedListener?.skaChooseRelationsBlogPortfolioSelectedChanged(mSelected)
    }

    override fun skaChooseRelationsBlogDetailClicked(item: BlogDocTemp) {
        selectedChangedListener?.skaChooseRelationsBlogPortfolioSelectedDetail(item)
    }

    fun setData(data: List<BlogDocTemp> = arrayListOf(), chosen: List<BlogDocTemp> = arrayListOf()) {
        val temp = arrayListOf<BlogDocTemp>()
        temp.addAll(data)
        mData = temp
        // Chosen items seed the selection only when nothing is selected yet, so reloading the data
        // keeps a selection already made by clicks.
        if (mSelected.isEmpty() && chosen.isNotEmpty()) {
            val selected = arrayListOf<BlogDocTemp>()
            selected.addAll(chosen)
            mSelected = selected
            selectedChangedListener?.skaChooseRelationsBlogPortfolioSelectedChanged(mSelected)

        }
        notifyDataSetChanged()
    }

    // Unlike setData, this replaces any existing selection unconditionally, and it redraws every
    // row.
    fun setChosen(chosen: List<BlogDocTemp>) {
        val temp = arrayListOf<BlogDocTemp>()
        temp.addAll(chosen)
        mSelected = temp
        selectedChangedListener?.skaChooseRelationsBlogPortfolioSelectedChanged(mSelected)
        notifyDataSetChanged()
    }
}
