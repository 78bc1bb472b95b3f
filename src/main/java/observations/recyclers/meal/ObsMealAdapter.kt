/*
 * Shows one child's meal entry per row for a single meal type, and passes taps on a row's amount
 * and comment controls to the two callbacks given at construction. setData must run before any row
 * is bound, because it sets the lateinit meal type that every bind reads.
 */
package observations.recyclers.meal

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import model.MealType

import observations.model.ObsMealData
import observations.util.ObsTimeFormatter

class ObsMealAdapter(
    private val mealClick: (ObsMealData, Int) -> Unit,
    private val commentClick: (ObsMealData) -> Unit,
) :
    RecyclerView.Adapter<ObsMealViewHolder>() {


    private val timeFormatter = ObsTimeFormatter()
    var mData = emptyList<ObsMealData>()
    private lateinit var mMealType: MealType
    init {
        setHasStableIds(true)
    }

    fun setData(mealType: MealType, data: List<ObsMealData>) {
        mMealType = mealType
        mData = data
        notifyDataSetChanged()
    }

    fun updateData(data: ObsMealData) {
        // indexOf finds the entry through ObsMealData's equals, so the argument must equal an
        // element of mData; with no match (-1), nothing is refreshed.
        mData.indexOf(data).let { position ->
            if (position >= 0) {
                notifyItemChanged(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ObsMealViewHolder {
        return ObsMealViewHolder.newInstance(parent, mealClick, commentClick, timeFormatter::getDateString)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ObsMealViewHolder, position: Int) {
        holder.bind(mData[position], mMealType)
    }

    override fun getItemId(position: Int): Long {
        return mData[position].uniqueId
    }
}
