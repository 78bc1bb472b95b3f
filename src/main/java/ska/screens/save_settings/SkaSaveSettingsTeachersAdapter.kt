/*
 * Shows a list of strings in a RecyclerView; each row is created through the view holder's factory
 * and gets the string at its position.
 */
package ska.screens.save_settings

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class SkaSaveSettingsTeachersAdapter(var mData: List<String> = listOf()) :
    RecyclerView.Adapter<SkaSaveSettingsTeachersViewHolder>() {

    override fun getItemCount(): Int = mData.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkaSaveSettingsTeachersViewHolder = SkaSaveSettingsTeachersViewHolder.newInstance(parent)

    override fun onBindViewHolder(holder: SkaSaveSettingsTeachersViewHolder, position: Int) {
        holder.bind(mData[position])
    }

    /**
     * Replaces the whole list and redraws every row, since no per-item change is worked out.
     */
    fun setData(data: List<String>) {
        mData = data
        notifyDataSetChanged()
    }
}
