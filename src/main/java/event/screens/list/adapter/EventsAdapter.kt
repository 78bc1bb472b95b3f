/*
 * Backs a sticky-header event list. EventsAdapter holds the current events, binds each one to an
 * EventViewHolder and groups rows under month-year headers drawn by HeaderViewHolder. A row click
 * travels from the holder's position callback through onItemClick to the ItemClick listener set by
 * the caller. updateList replaces the whole list and redraws everything. The companion also
 * shortens text at word boundaries, with thin characters counted as half width.
 */
package event.screens.list.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs
import model.Event

class EventsAdapter constructor(
    events: List<Event>,
): RecyclerView.Adapter<EventViewHolder>(), StickyRecyclerHeadersAdapter<HeaderViewHolder> {

    interface ItemClick {
        fun itemClicked(position: Int, event: Event);
    }

    private var mItemClickListener: ItemClick? = null
    private var mData: List<Event> = events
    private val monthYearFormat = SimpleDateFormat("MMMM yyyy", Locale(Locale.getDefault().language, "SE"))

    init {
        setHasStableIds(true)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(events: List<Event>) {
        this.mData = events
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // Stable ids come from the hash of the event id; an event with a null id gets 0.
        return mData[position].id?.hashCode()?.toLong() ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : EventViewHolder {
        return EventViewHolder.newInstance(parent, this@EventsAdapter::onItemClick)
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        holder.bind(mData[position])
    }

    override fun getItemCount() : Int {
        return mData.size
    }

    fun onItemClick(position: Int) {
        val pos = position
        // The listener is read at click time, so it can be set at any point. A holder with no
        // current adapter position reports NO_POSITION, and then no event is looked up.
        if (mItemClickListener != null && pos != RecyclerView.NO_POSITION) {
            val element = mData[pos]
            mItemClickListener?.itemClicked(pos, element)
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        return HeaderViewHolder.newInstance(parent)
    }

    override fun onBindHeaderViewHolder(holder: HeaderViewHolder, position: Int) {

        val text = monthYearFormat.format(mData[position].date)

        // Only the first character is upper-cased; the rest stays as formatted.
        holder.bind( text.substring(0, 1).uppercase(Locale.getDefault()) + text.substring(1, text.length))
    }

    override fun getHeaderId(position: Int): Long {
        // Rows whose dates format to the same month and year share one header id, so they sit
        // under one header.
        return abs(monthYearFormat.format(mData[position].date).hashCode()).toLong()
    }

    fun setItemClickListener(listener: ItemClick?) {
        mItemClickListener = listener
    }

    companion object {
        private const val ELIPSIZE_MAX    = 40
        const val WARNING_EMOJI   = "\u26a0\ufe0f"
        private const val NON_THIN = "[^iIl1\\.,']"

        // Thin characters count as half a character.
        private fun textWidth(str: String): Int {
            return str.length - NON_THIN.toRegex().replace(str, "").length / 2
        }

        fun ellipsize(text: String, max: Int): String {

            if (textWidth(text) <= max) return text

            // Start by chopping off at the word before max
            // This is an over-approximation due to thin-characters...
            var end = text.lastIndexOf(' ', max - 3)

            // Just one long word. Chop it off.
            if (end == -1) return text.substring(0, max - 3) + "..."

            // Step forward as long as textWidth allows.
            var newEnd = end
            // Each pass moves end to the next space while the text up to the following space, plus
            // "...", stays under max. For example, "aaaa bbbb cccc dddd" with max 12 starts at end
            // 9 and finds the next space at 14. "aaaa bbbb cccc..." measures 17, so the loop stops
            // and the result is "aaaa bbbb...".
            do {
                end = newEnd
                newEnd = text.indexOf(' ', end + 1)

                // No more spaces.
                if (newEnd == -1) newEnd = text.length

            } while (textWidth(text.substring(0, newEnd) + "...") < max)

            return text.substring(0, end) + "..."
        }
    }
}
