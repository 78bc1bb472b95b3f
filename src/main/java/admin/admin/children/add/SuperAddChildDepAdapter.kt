/*
 * Shows departments as tag chips in a list and tracks one selected department. The selected chip
 * is drawn blue with white text, and the others white with medium text. setData replaces both the
 * list and the selection and redraws every row. Tapping a row selects it, reports it through
 * onClick and redraws; clear drops the selection.
 */
package admin.admin.children.add

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import model.Department
import se.weltalor.android.tyra.R

class SuperAddChildDepAdapter constructor(
    val onClick: ((Department) -> Unit)? = null
) : RecyclerView.Adapter<SuperAddChildDepViewHolder>() {


    private var selectedDepartment: Department? = null
    private var listOfDep: List<Department> = listOf()

    fun setData(data: List<Department>, selectedDepId: Department?) {
        listOfDep = data
        selectedDepartment = selectedDepId
        notifyDataSetChanged()
    }

    override fun getItemCount() = listOfDep.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperAddChildDepViewHolder {
        return SuperAddChildDepViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(holder: SuperAddChildDepViewHolder, position: Int) {
        val department = listOfDep[position]
        holder.departmentName?.text = department.depName
        // Uses Department equality, so a selection passed to setData is highlighted only if it
        // equals an item in the list.
        if (department == selectedDepartment) {
            holder.constraintLayout?.setBackgroundResource(R.drawable.tag_blue_bg_more_rounded)
            holder.departmentName?.setTextColor(
                ContextCompat.getColor(
                    holder.departmentName!!.context, R.color.white
                )
            )
        } else {
            holder.constraintLayout?.setBackgroundResource(R.drawable.tag_white_bg_more_radius)
            holder.departmentName?.setTextColor(
                ContextCompat.getColor(
                    holder.departmentName!!.context, R.color.text_medium
                )
            )
        }
        holder.itemView.setOnClickListener {
            // Tapping the already selected row keeps it selected rather than clearing it, so
            // onClick fires again with the same department.
            selectedDepartment = if (department == selectedDepartment) selectedDepartment
            else department
            onClick?.invoke(selectedDepartment!!)
            notifyDataSetChanged()
        }
    }

    fun clear(){
        selectedDepartment = null
        notifyDataSetChanged()
    }

    val selectedPosition: Int
        get() {
            val indexOfFirst: Int = listOfDep
                .indexOfFirst { it -> it == selectedDepartment }
            // Falls back to 0 when nothing is selected or the selection is not in the list.
            return if (indexOfFirst == -1) 0
            else indexOfFirst
        }
}
