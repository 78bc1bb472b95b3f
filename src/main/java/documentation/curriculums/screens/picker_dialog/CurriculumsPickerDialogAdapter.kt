/*
 * Holds the filter rows together with the currently chosen catalog name and binds each row with
 * both. setData replaces the two values together and redraws every row. Each view holder reports
 * taps to the same categoryListener.
 */
package documentation.curriculums.screens.picker_dialog

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import documentation.curriculums.model.FilterWrapper
import documentation.curriculums.model.OnFilterItemChosenListener

class CurriculumsPickerDialogAdapter(val categoryListener: OnFilterItemChosenListener, var mData: List<FilterWrapper> = emptyList(), var mChosenCatalog: String? = null): RecyclerView.Adapter<CurriculumsPickerDialogViewHolder>() {
    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurriculumsPickerDialogViewHolder {
        return CurriculumsPickerDialogViewHolder.newInstance(parent, categoryListener)
    }

    override fun onBindViewHolder(holder: CurriculumsPickerDialogViewHolder, position: Int) {
        holder.bind(mData[position], mChosenCatalog)
    }

    fun setData(data: List<FilterWrapper>, chosenCatalog: String?) {
        mChosenCatalog = chosenCatalog
        mData = data
        // Every row is rebound, so a change to the chosen catalog alone also moves the checkmark.
        notifyDataSetChanged()
    }
}
