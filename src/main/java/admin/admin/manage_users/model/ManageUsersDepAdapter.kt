/*
 * Lists departments as tag chips with at most one selected, tracked by selectedId. Binding
 * highlights the row whose id equals selectedId. A click toggles that id, reports the new value to
 * onClick and redraws every row. setData and clear reset the selection from outside.
 */
package admin.admin.manage_users.model

import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import model.Department

import se.weltalor.android.tyra.R

class ManageUsersDepAdapter(
    var mData: List<Department> = emptyList(), var selectedId: String = "", val onClick: ((String) -> Unit)? = null
) : RecyclerView.Adapter<ManageUsersDepViewHolder>() {


    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManageUsersDepViewHolder {
        return ManageUsersDepViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(holder: ManageUsersDepViewHolder, position: Int) {
        val item = mData[position]
        holder.mDepName?.text = item.depName
        if (item.id == selectedId) {
            holder.mRelLay?.setBackgroundResource(R.drawable.tag_item_primary_blue_rounded)
            holder.mDepName?.setTextColor(ContextCompat.getColor(holder.mDepName.context, R.color.white))
        } else {
            holder.mRelLay?.setBackgroundResource(R.drawable.tag_white_bg_stroke)
            holder.mDepName?.setTextColor(ContextCompat.getColor(holder.mDepName.context, R.color.text_dark))
        }

        // Clicking the selected department again clears the selection
        holder.itemView.setOnClickListener {
            selectedId = if (item.id != selectedId) {
                item.id
            } else {
                ""
            }
            // onClick receives the empty string when the click cleared the selection.
            onClick?.invoke(selectedId)
            // A full refresh is needed because the previously highlighted row must also be
            // redrawn.
            notifyDataSetChanged()
        }

    }

    fun setData(data: List<Department>, primaryDepId: String = "") {
        mData = data
        selectedId = primaryDepId
        notifyDataSetChanged()
    }

    fun clear() {
        selectedId = ""
        notifyDataSetChanged()
    }

    /**
     * Returns 0 when no department matches selectedId, including after clear or with an empty
     * list. A caller cannot tell this apart from a real match at index 0.
     */
    fun getSelectedPosition() = mData.indexOfFirst { it.id == selectedId }.let { if (it == -1) 0 else it }

}
