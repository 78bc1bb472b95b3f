/*
 * Holds one department tag row inflated from department_tag_item_elevated, and exposes its
 * background layout and label for the adapter to style.
 */
package admin.admin.children.add

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.R

class SuperAddChildDepViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val constraintLayout: ConstraintLayout? = itemView.findViewById(R.id.tag_item_layout)
    val departmentName: TextView? = itemView.findViewById(R.id.tag_item_label)


    companion object {

        fun newInstance(parent: ViewGroup): SuperAddChildDepViewHolder {
            val view = LayoutInflater.from(parent.context).
                    inflate(R.layout.department_tag_item_elevated, parent, false)
            return SuperAddChildDepViewHolder(view)
        }
    }
}
