/*
 * Lists the filter options of the current level as three kinds of rows. All and Option entries
 * become header rows, Tag entries become tag rows, and every other type becomes an ordinal row.
 * Each view holder gets the listener so a tapped row can report its FilterWrapper. setData swaps
 * the whole list together with the header text.
 */
package documentation.curriculums.screens.filter_dialog

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import documentation.curriculums.model.FilterType
import documentation.curriculums.model.FilterWrapper
import documentation.curriculums.model.ItemType
import documentation.curriculums.model.OnFilterItemChosenListener
import documentation.curriculums.screens.filter_dialog.viewholders.CurriculumsFilterDialogHeaderItemViewHolder
import documentation.curriculums.screens.filter_dialog.viewholders.CurriculumsFilterDialogTagViewHolder
import documentation.curriculums.screens.filter_dialog.viewholders.CurriculumsFilterDialogViewHolder

class CurriculumsFilterDialogAdapter(val categoryListener: OnFilterItemChosenListener,
                                     var mData: List<FilterWrapper> = emptyList(),
                                     var mFilterStateText: String? = "",
                                     var chosenTags: ArrayList<String> = arrayListOf()
)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The view type is chosen from the entry's FilterType. Any type not listed here falls back to
     * the ordinal row.
     */
    override fun getItemCount() = mData.size

    override fun getItemViewType(position: Int): Int {
        return when (mData[position].type) {
            FilterType.All, FilterType.Option -> ItemType.Header.value
            FilterType.Tag -> ItemType.Tag.value
            else -> ItemType.Ordinal.value
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ItemType.Tag.value -> CurriculumsFilterDialogTagViewHolder.newInstance(parent, categoryListener)
            ItemType.Header.value -> CurriculumsFilterDialogHeaderItemViewHolder.newInstance(parent, categoryListener)
            else -> CurriculumsFilterDialogViewHolder.newInstance(parent, categoryListener)
        }
    }

    /**
     * The casts rely on onCreateViewHolder mapping each view type to the same holder class, so the
     * two when blocks must be changed together.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            ItemType.Tag.value -> (holder as CurriculumsFilterDialogTagViewHolder).bind(mData[position])
            // Only header rows receive mFilterStateText.
            ItemType.Header.value -> (holder as CurriculumsFilterDialogHeaderItemViewHolder).bind(mData[position], mFilterStateText)
            else -> (holder as CurriculumsFilterDialogViewHolder).bind(mData[position])
        }
    }


    fun setData(data: List<FilterWrapper>, filterState: String?) {
        mFilterStateText = filterState
        mData = data
        // Every row is rebound, so header rows pick up the new state text even when the list
        // contents are unchanged.
        notifyDataSetChanged()
    }

}
