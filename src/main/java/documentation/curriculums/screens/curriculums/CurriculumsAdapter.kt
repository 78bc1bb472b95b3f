/*
 * Shows a searchable list of curriculums in a RecyclerView and marks which of them are chosen.
 * mData keeps the full list, mSearchData keeps the rows on screen and mChosenList keeps the chosen
 * ones. setCurriculums, search and setAllChosen all pass through updateList, which diffs the shown
 * rows against the new ones.
 */
package documentation.curriculums.screens.curriculums

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import documentation.curriculums.model.OnCurriculumChosenListener
import documentation.curriculums.model.OnCurriculumsSearchListener
import model.Curriculum

class CurriculumsAdapter(
    val listener: OnCurriculumChosenListener,
    var mData: List<Curriculum> = emptyList(),
    var mSearchData: List<Curriculum> = arrayListOf(),
    var mChosenList: ArrayList<Curriculum> = arrayListOf(),
    val searchListener: OnCurriculumsSearchListener? = null,
    var search: String = ""
) : RecyclerView.Adapter<CurriculumsViewHolder>() {

    /**
     * Counts only the filtered rows, so nothing shows until setCurriculums or search fills
     * mSearchData.
     */
    override fun getItemCount(): Int = mSearchData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurriculumsViewHolder =
        CurriculumsViewHolder.newInstance(parent, listener)

    override fun onBindViewHolder(holder: CurriculumsViewHolder, position: Int) =
        holder.bind(mSearchData[position], mChosenList.contains(mSearchData[position]), true)

    fun setCurriculums(curriculums: List<Curriculum>) {
        this.mData = curriculums
        // Shows the whole new list without applying the stored query.
        updateList(curriculums)
    }

    fun search(query: String) {
        // An item matches when its content, catalog, category, subCategory or any tag contains the
        // query, ignoring case, and null fields never match; for example "mat" matches a catalog
        // "Mathematics".
        val searchResult = mData.filter {
            it.content?.contains(query, ignoreCase = true) == true
                    || it.catalog?.contains(query, ignoreCase = true) == true
                    || it.category?.contains(query, ignoreCase = true) == true
                    || it.subCategory?.contains(query, ignoreCase = true) == true
                    || it.tags?.any { tag -> tag?.contains(query, ignoreCase = true) == true } == true
        }
        // Reports an empty result before the rows change.
        searchListener?.onSearch(searchResult.isEmpty())
        updateList(searchResult)
        search = query
    }

    fun addChosen(curriculum: Curriculum){
        mChosenList.add(curriculum)
        notifyItemChanged(mSearchData.indexOf(curriculum))
    }
    fun removeChosen(curriculum: Curriculum){
        mChosenList.remove(curriculum)
        notifyItemChanged(mSearchData.indexOf(curriculum))
    }
    fun setAllChosen(chosenCurriculums: ArrayList<Curriculum>) {
       // Keeps the caller's list itself, then diffs the shown rows again.
       mChosenList = chosenCurriculums
       updateList(mSearchData)
    }
    private fun updateList(newList: List<Curriculum>) {
        // The diff needs the old mSearchData, so it is swapped only after calculation, but before
        // dispatch so the counts match the notifications.
        DiffUtil.calculateDiff(CurriculumDiffUtil(mSearchData, newList, mChosenList))
            .also {
                mSearchData = newList
            }.dispatchUpdatesTo(this)
    }
    fun getChosen() = mChosenList
}
