/*
 * Shows department-selection rows. Each row is bound to the list element itself, so a click on a
 * row writes the new selection back into that same element.
 */
package custom.selectdepartments

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SelectDepartmentsAdapter : RecyclerView.Adapter<SelectDepartmentViewHolder>() {

    /**
     * Assigning a new list redraws every row at once, with no item-level diffing.
     */
    var list: List<DepartmentSelected> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): SelectDepartmentViewHolder {
        return SelectDepartmentViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(vh: SelectDepartmentViewHolder, pos: Int) {
        vh.bind(list[pos])
    }
}
