/*
 * Feeds a list of Department rows to a RecyclerView and keeps one selected id. setData and
 * setSelected both refresh every row, then ask the scroll listener to bring the selected
 * department into view. This keeps the highlight and the scroll position consistent.
 */
package menu.drawer.screens.ChoseMulti

import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup

import interfaces.OnScrollToPosition

import menu.drawer.model.OnClickedMultiDepListener
import menu.drawer.model.OnTouchListenerMulti

import model.Department

class ChooseMultiDepAdapter(
    val mListener: OnClickedMultiDepListener,
    private val scrollListener: OnScrollToPosition,
    private val touchListener: OnTouchListenerMulti? = null,
    val touchListen : Boolean,
    var selectedId: String = "",
    var mData: List<Department> = emptyList()
) : RecyclerView.Adapter<ChooseMultiDepViewHolder>() {


    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseMultiDepViewHolder {
        return ChooseMultiDepViewHolder.newInstance(parent,mListener,touchListener)
    }
    override fun onBindViewHolder(holder: ChooseMultiDepViewHolder, position: Int) {
        // A row is highlighted only when its id equals selectedId exactly, so at most the rows
        // sharing that id show the ring.
        holder.bind(mData[position], mData[position].id == selectedId, touchListen)
    }


    fun setData(departments: List<Department>?) {
        // A null list is treated as empty, so getItemCount returns 0 instead of failing.
        mData = departments ?: emptyList()
        notifyDataSetChanged()
        // This runs after the data swap, so indexOfFirst searches the new list; when nothing
        // matches, no scroll is requested.
        scroll()
    }

    fun setSelected(departmentId: String) {
        selectedId = departmentId
        notifyDataSetChanged()
        // With no data loaded, the search could not match, so it is skipped.
        if (mData.isNotEmpty()) {
            scroll()
        }
    }

    // Scrolls to the selected department; returns its position or -1 if absent.
    private fun scroll(): Int {
        val pos = mData.indexOfFirst { it.id == selectedId }
        if (pos != -1) {
            scrollListener.scrollTo(pos)
        }
        return pos
    }

}
