/*
 * Feeds one row per kid's daily bottle observations into a RecyclerView and keeps the list in an
 * AsyncListDiffer, so each submitted list is diffed on a background thread before rows are
 * updated. setData replaces the whole list. updateItem asks for one kid's row to be rebound, and
 * passes a single changed entry as payload so onBindViewHolder can bind just that entry. Each
 * holder gets the open callbacks and the shared formatter's date and time functions when it is
 * created, and its pending bind is cancelled when it is recycled.
 */
package observations.recyclers.bottle

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import observations.model.ObsBottleData
import observations.model.ObsDailyKidData
import observations.util.ObsTimeFormatter

class ObsBottleRecyclerViewAdapter(
    private val historyMode: Boolean,
    private val openData: (ObsDailyKidData<ObsBottleData>, ObsBottleData?) -> Unit,
    private val openComment: (ObsDailyKidData<ObsBottleData>, ObsBottleData) -> Unit,
) : RecyclerView.Adapter<ObsBottleViewHolder>() {

    private val timeFormatter = ObsTimeFormatter()

    var mData: AsyncListDiffer<ObsDailyKidData<ObsBottleData>> =
        AsyncListDiffer(
            this,
            object : DiffUtil.ItemCallback<ObsDailyKidData<ObsBottleData>>() {
                override fun areItemsTheSame(
                    oldItem: ObsDailyKidData<ObsBottleData>,
                    newItem: ObsDailyKidData<ObsBottleData>
                ): Boolean {
                    // This is an identity check, so if a new list holds fresh objects, every row
                    // counts as removed and re-inserted, even for the same kid.
                    return oldItem === newItem
                }

                override fun areContentsTheSame(
                    oldItem: ObsDailyKidData<ObsBottleData>,
                    newItem: ObsDailyKidData<ObsBottleData>
                ): Boolean {
                    // Rows whose sizes differ count as changed. Otherwise zip pairs entries by
                    // position and compares their amount, date and comment, so the same entries in
                    // another order count as changed, and a change to any other field does not
                    // trigger a rebind.
                    return if (oldItem.size == newItem.size) {
                        oldItem.observations
                            .zip(newItem.observations)
                            .all {
                                it.first.amount == it.second.amount
                                        && it.first.date == it.second.date
                                        && it.first.comment == it.second.comment
                            }
                    } else {
                        false
                    }
                }
            }
        )

    fun setData(data: List<ObsDailyKidData<ObsBottleData>>) {
        mData.submitList(data)
    }

    fun updateItem(
        kidData: ObsDailyKidData<ObsBottleData>,
        data: ObsBottleData? = null,
    ) {
        // Rows are matched by the kid's objectId, not by identity, so a kidData instance other
        // than the one in the list still finds its row; if no row matches, position is -1.
        val position = mData.currentList.indexOfFirst { it.kid.objectId == kidData.kid.objectId }
        // A changed bottle entry is sent as payload so only that entry gets rebound
        if (data != null) {
            notifyItemChanged(position, data)
        } else {
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ObsBottleViewHolder {
        return ObsBottleViewHolder.newInstance(
            parent,
            openData,
            // Comments belong to an existing entry, so a row without one has nothing to open.
            { kidData, obsData -> obsData?.let { openComment(kidData, it) } },
            timeFormatter::getDateString,
            timeFormatter::getTimeString,
            historyMode
        )
    }

    override fun getItemCount(): Int {
        return mData.currentList.size
    }

    override fun onBindViewHolder(holder: ObsBottleViewHolder, position: Int) {
        // Binds the whole row, used whenever there is not exactly one payload.
        holder.bind(mData.currentList[position])
    }

    override fun onBindViewHolder(holder: ObsBottleViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.size != 1) {
            // With no payload, or several merged ones, super falls through to the full bind.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // The payload must be an ObsBottleData or the cast throws.
            holder.bind(mData.currentList[position], payloads.first() as ObsBottleData)
        }
    }

    override fun onViewRecycled(holder: ObsBottleViewHolder) {
        // Stops the holder's pending bind before the view is reused for another row.
        holder.cancelBind()
        super.onViewRecycled(holder)
    }

}
