/*
 * Builds and fills one department tag row. newInstance inflates the tag_item layout, init finds
 * the label once, and bind sets the label text, a background for the selection state and a click
 * listener that reports the department with its position.
 */
package settings.screens.push

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import model.Department
import se.weltalor.android.tyra.R

class PushDepartmentsViewHolder(itemView: View, val context: Context, val itemClickListener: PushDepartmentsAdapter.ItemClickListener) : RecyclerView.ViewHolder(itemView) {
    // References to the views
    private val mDepartmentName: TextView?
    fun bind(department: Department) {
        // A null depName is shown as an empty label.
        var name = department.depName
        if (name == null) {
            name = ""
        }
        mDepartmentName?.setText(name)
        mDepartmentName?.setTextColor(ContextCompat.getColor(mDepartmentName.context, R.color.white))
        // Only selected == 1 gets the blue background; any other value, such as 0, gets grey.
        if (department.selected == 1) {
            itemView.setBackgroundResource(R.drawable.tag_blue_bg)
        } else {
            itemView.setBackgroundResource(R.drawable.tag_grey_bg)
        }
        // adapterPosition is read when the click happens, so it reflects the row's position at
        // that moment rather than at bind time.
        itemView.setOnClickListener(View.OnClickListener { itemClickListener.onDepartmentItemClicked(department, adapterPosition) })
    }

    companion object {
        fun newInstance(parent: ViewGroup?, itemClickListener: PushDepartmentsAdapter.ItemClickListener): PushDepartmentsViewHolder {
            val itemView = LayoutInflater.from(parent?.context).inflate(R.layout.tag_item, parent, false)
            return PushDepartmentsViewHolder(itemView, parent?.context!!, itemClickListener)
        }
    }

    init {
        mDepartmentName = itemView.findViewById<View>(R.id.tag_item_label) as TextView?
    }
}
