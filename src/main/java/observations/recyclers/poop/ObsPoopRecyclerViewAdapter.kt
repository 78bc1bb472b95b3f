/*
 * Adapter that shows one row per kid's daily poop observations and keeps them in step with new
 * lists and single-kid edits. A new list is diffed on a background dispatcher, then the stored
 * list is swapped and the changes are dispatched together on the main thread. A single-kid edit
 * raises a change notice, either for a full rebind or carrying the changed observation as a
 * payload, which the payload bind overload passes to the holder.
 */
package observations.recyclers.poop

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

import observations.model.ObsDailyKidData
import observations.model.ObsPoopData
import observations.util.ObsTimeFormatter

class ObsPoopRecyclerViewAdapter(val scope: CoroutineScope,
                                          private val historyMode: Boolean,
                                          private val openData: (ObsDailyKidData<ObsPoopData>, ObsPoopData?) -> Unit,
                                          val openComment: (ObsDailyKidData<ObsPoopData>, ObsPoopData?) -> Unit) : RecyclerView.Adapter<ObsPoopViewHolder>() {

    /**
     * Replaced only on the main thread inside setData; until then a running diff reads it as the
     * old list.
     */
    var mData: List<ObsDailyKidData<ObsPoopData>> = listOf()

    private val timeFormatter = ObsTimeFormatter()
    private var currentUpdateJob: Job? = null

    init {
        // Stable ids rely on getItemId below, which derives each id from the kid's objectId hash.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ObsPoopViewHolder =
            ObsPoopViewHolder.newInstance(parent, openData, openComment, timeFormatter::getDateString, timeFormatter::getTimeString, historyMode)

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: ObsPoopViewHolder, position: Int) {
            holder.bind(mData[position])
    }

    override fun onBindViewHolder(holder: ObsPoopViewHolder, position: Int, payloads: MutableList<Any>) {
        when {
            // With no payload, or several merged ones, fall back to a full bind; otherwise the
            // payload is applied.
            payloads.size != 1 -> super.onBindViewHolder(holder, position, payloads)
            else -> holder.bind(mData[position], payloads.first() as ObsPoopData)
        }
    }

    fun setData(newData: List<ObsDailyKidData<ObsPoopData>>?) {
        newData?.let {
            // A null list is ignored. A newer call cancels the still-running diff so an older
            // result cannot be applied after this one.
            currentUpdateJob?.takeIf { it.isActive }?.cancel()
            currentUpdateJob = scope.launch(Dispatchers.Default) {
                val result = DiffUtil.calculateDiff(PoopDiffUtil(mData, newData))
                // Gives a cancelled job a chance to stop before it touches mData.
                yield()
                // Swapping mData and dispatching in one main-thread block keeps getItemCount
                // consistent with the notifications RecyclerView receives.
                withContext(Dispatchers.Main) {
                    mData = newData
                    result.dispatchUpdatesTo(this@ObsPoopRecyclerViewAdapter)
                }
            }
        }
    }

    fun updateKid(dailyKidPoopData: ObsDailyKidData<ObsPoopData>?, obsPoopData: ObsPoopData?) {
        if (dailyKidPoopData == null) return

        // Rows are matched by kid objectId, not by object identity.
        val position = mData
                .indexOfFirst { it.kid.objectId == dailyKidPoopData.kid.objectId } // Get the position corresponding to that kid
        // A null observation causes a full rebind; otherwise it travels as the single payload
        // handled by the three-argument onBindViewHolder.
        if (obsPoopData == null) { // Check whether we have to update the whole view or just a part of it.
            notifyItemChanged(position)
        } else {
            notifyItemChanged(position, obsPoopData)
        }
    }

    override fun getItemId(position: Int): Long = mData[position].kid.objectId.hashCode().toLong()

    override fun onViewRecycled(holder: ObsPoopViewHolder) {
        holder.recycle()
        super.onViewRecycled(holder)
    }

    private class PoopDiffUtil(private val data: List<ObsDailyKidData<ObsPoopData>>,
                               private val newData: List<ObsDailyKidData<ObsPoopData>>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = data.size

        override fun getNewListSize(): Int = newData.size

        override fun areItemsTheSame(old: Int, i: Int): Boolean {
            // Only the same instance counts as the same item, so an equal but newly built entry is
            // diffed as a removal plus an insertion.
            return data[old] === newData[i]
        }

        override fun areContentsTheSame(old: Int, i: Int): Boolean {
            return when {
                // Observations are compared pairwise in order, so [A, B] against [B, A] counts as
                // changed even with equal sizes.
                data[old].observations.size != newData[i].observations.size -> false
                else -> data[old].observations.zip(newData[i].observations)
                        .all { it.first.poopType == it.second.poopType && it.first.poopAmount == it.second.poopAmount && it.first.comment == it.second.comment }
            }
        }
    }

}
