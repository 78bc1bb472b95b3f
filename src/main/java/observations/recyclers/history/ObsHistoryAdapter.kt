/*
 * Shows one history row per ObsHistoryData entry and picks the simple or the advanced view holder
 * from each entry's simple flag. Both holders share one date formatter and the click callbacks.
 * Only the advanced holder gets the coroutine scope, and its job is cancelled when its view is
 * recycled. data is a plain var with no change notification here, so replacing it shows nothing
 * until the adapter is notified.
 */
package observations.recyclers.history

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import model.ObservationParseObject
import model.ObservationType
import observations.model.ObsHistoryData

class ObsHistoryAdapter(
    context: Context,
    private val callback: (ObsHistoryData, ObservationType) -> Unit,
    private val openCommentCallback: (List<ObservationParseObject>) -> Unit,
    private val editMode: Boolean,
    private val scope: CoroutineScope,
) :
    RecyclerView.Adapter<AbstractObsHistoryViewHolder>() {

    var data : List<ObsHistoryData> = emptyList()
    private val dateFormatter = DateTimeFormatter.ofPattern("EEEE, d MMMM yyyy")

    companion object {
        private const val SIMPLE_TYPE = 1
        private const val ADVANCED_TYPE = 2
    }

    init {
        // Stable ids come from getItemId's hash, so two equal entries in data would share one id.
        setHasStableIds(true)
    }

    override fun getItemViewType(position: Int) : Int {
        return if (data[position].simple) SIMPLE_TYPE else ADVANCED_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): AbstractObsHistoryViewHolder {
        return if (type == ADVANCED_TYPE) {
            ObsHistoryViewHolder.newInstance(
                parent,
                dateFormatter,
                callback,
                openCommentCallback,
                editMode,
                scope
            )
        } else {
            ObsHistorySimpleViewHolder.newInstance(
                parent,
                dateFormatter,
                callback,
                openCommentCallback,
                editMode
            )
        }

    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(viewHolder: AbstractObsHistoryViewHolder, position: Int) {
        viewHolder.bind(data[position])
    }

    override fun getItemId(position: Int): Long {
        // The Int hash code is widened to Long, so ids stay in the Int range, and any change that
        // alters an entry's hash gives its row a new id.
        return data[position].hashCode().toLong()
    }

    override fun onViewRecycled(holder: AbstractObsHistoryViewHolder) {
        if (holder is ObsHistoryViewHolder) {
            // Only the advanced holder runs a job that needs cancelling.
            holder.cancelJob()
        }
        super.onViewRecycled(holder)
    }

}
