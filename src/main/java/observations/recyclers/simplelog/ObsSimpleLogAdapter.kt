/*
 * Shows KidObservation rows in a RecyclerView. Each row is bound through ObsSimpleLogViewHolder
 * with the optional date, and every holder gets the same callback. Assigning list redraws the
 * whole view. Stable ids come from objectId hashes, and the log flag chooses whose id is used.
 */
package observations.recyclers.simplelog

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate

class ObsSimpleLogAdapter(
    val log: Boolean,
    val callback: LogObservationCallback,
    private val currentDate: LocalDate? = null
) :
    RecyclerView.Adapter<ObsSimpleLogViewHolder>() {

    init {
        // This must be set before an observer attaches, and getItemId below supplies the ids.
        setHasStableIds(true)
    }

    var list: List<KidObservation> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ObsSimpleLogViewHolder =
        ObsSimpleLogViewHolder.newInstance(parent, callback)

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ObsSimpleLogViewHolder, position: Int) {
        holder.bind(list[position], currentDate)
    }

    override fun getItemId(position: Int): Long {
        return getItemId(position, list)
    }

    private fun getItemId(position: Int, list:List<KidObservation>): Long {
        // In log mode a row's id follows the kid. Otherwise it follows the observation's id, and
        // falls back to the kid's id when the row has no observation.
        return if(log){
            list[position].kid.objectId.hashCode().toLong()
        } else {
            list[position].existingObservation?.objectId?.hashCode()?.toLong() ?: list[position].kid.objectId.hashCode().toLong()
        }
    }
}
