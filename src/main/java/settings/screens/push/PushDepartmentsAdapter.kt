/*
 * Supplies Department items to a RecyclerView. Each row holder is built through
 * PushDepartmentsViewHolder.newInstance with the adapter's click listener, then bound to the
 * department at its position. setData swaps in a new list, and the data property exposes that same
 * list read-only.
 */
package settings.screens.push

import android.graphics.Typeface
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.Department

class PushDepartmentsAdapter(private val mItemClickListener: ItemClickListener) : RecyclerView.Adapter<PushDepartmentsViewHolder>() {
    lateinit var mTf: Typeface
    var mData = ArrayList<Department>()
    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PushDepartmentsViewHolder {
        return PushDepartmentsViewHolder.newInstance(parent, mItemClickListener)
    }

    override fun onBindViewHolder(holder: PushDepartmentsViewHolder, position: Int) {
        val o = mData[position]
        holder.bind(o)
    }

    fun setData(departments: List<Department>?) {
        // A null argument keeps the previous list; otherwise the given list object itself becomes
        // mData, not a copy.
        if (departments != null) mData = departments as ArrayList<Department>
    }

    val data: List<Department>
        get() = mData

    interface ItemClickListener {
        fun onDepartmentItemClicked(department: Department?, position: Int)
    }

}
