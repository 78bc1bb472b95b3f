/*
 * Shows a checkable filter list with sticky headers, where row 0 acts as a select-all toggle for
 * every other row. onBindViewHolder picks each row's label and its marker, which is a tinted
 * circle, a loaded thumbnail or a default icon. It also attaches a click handler that rewrites the
 * Filter values in the shared list mData. A click on row 0 sets every value at once, while a click
 * elsewhere flips one value and then updateTheMark recomputes row 0 from the rest. Both paths end
 * with notifyDataSetChanged, so every row is rebound from the updated values.
 */
package event.screens.filter.adapter

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.parse.ParseImageView
import com.squareup.picasso.Picasso
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

import custom.CircleTransform

import event.models.Filter

import org.apache.commons.lang3.StringUtils

import se.weltalor.android.tyra.R

import util.setTint
import util.translateEventType

class EventFilterAdapter(private val mContext: Context, private var mData: java.util.ArrayList<Filter>) :
    RecyclerView.Adapter<EventFilterAdapter.ViewHolder>(),
    StickyRecyclerHeadersAdapter<EventFilterAdapter.ViewHeaderHolder> {

    /**
     * Resources are read once from the constructor context and supply the select-all labels.
     */
    private val mRes: Resources = mContext.resources

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.sticky_list_view_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val m = mData[holder.adapterPosition]

        // When isDep is false the name is an event type and is translated; true and null both fall
        // to the else branch and show the name unchanged.
        when (m.isDep) {
            false -> if (m.name.equals("Personal")) holder.item.text =
                mContext.translateEventType(m.name) + " " +
                        "(${mContext.getString(R.string.tyra_only_visible_for_teachers)})"
            else holder.item.text = mContext.translateEventType(m.name)
            else -> holder.item.text = m.name
        }

        // Circle or pic
        if (position == 0) {
            // Row 0 is the select-all toggle, so it shows neither a circle nor a picture.
            holder.color.visibility = View.GONE
            holder.pic.visibility = View.INVISIBLE

        } else {
            holder.color.visibility = View.VISIBLE
            // A nonzero ballColor selects the tinted circle; zero means the row shows a thumbnail
            // or the default department icon instead.
            if (m.ballColor != 0) {
                holder.color.setTint(m.ballColor)
                holder.pic.visibility = View.INVISIBLE
            } else {
                holder.color.visibility = View.INVISIBLE
                holder.pic.visibility = View.VISIBLE

                //Department-events
                if (m.thumbUrl != null) {
                    Picasso.get().load(m.thumbUrl).transform(CircleTransform()).placeholder(R.drawable.temp_placeholder_round).into(holder.pic)
                } else {
                    holder.pic.setImageResource(R.drawable.ic_department_icon_round_white_blue)
                }
            }
        }

        //Mark item?
        holder.item.isChecked = m.value != 0

        val adapter = this
        // Set on click listeners
        holder.item.setOnClickListener {
            // Clicks on a holder that is no longer bound to a position are ignored.
            if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                if (holder.bindingAdapterPosition == 0) {
                    // Set text and data and value for top item
                    if (m.value == 0) {
                        // If row 0 was unchecked, the click sets every value to 1, row 0 included,
                        // and relabels row 0 as the uncheck-all action; otherwise every value goes
                        // to 0 and row 0 reads mark-all.
                        m.name = adapter.mRes.getString(R.string.event_filter_uncheck_all)
                        for (i in 0 until adapter.mData.size) adapter.mData[i].value = 1
                    } else {
                        m.name = adapter.mRes.getString(R.string.event_filter_mark_all)
                        for (i in 0 until adapter.mData.size) adapter.mData[i].value = 0
                    }
                } else {
                    // Any value other than 1 becomes 1, and 1 becomes 0.
                    adapter.mData[holder.adapterPosition].value =
                        if (adapter.mData[holder.adapterPosition].value != 1) 1 else 0
                    // This must run after the toggle, because it reads the new value to decide row
                    // 0's state.
                    adapter.updateTheMark()
                }
                // A full refresh is needed because one click can change row 0 and, when row 0 is
                // clicked, every row.
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Assigning a new list redraws everything, and reading returns the live list rather than a
     * copy.
     */
    var data: ArrayList<Filter>
        get() = mData
        set(mData) {
            this.mData = mData
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return mData.size
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val color: ImageView = itemView.findViewById(R.id.sticky_list_item_color)
        val pic: ParseImageView = itemView.findViewById(R.id.sticky_list_item_image)
        val item: CheckedTextView = itemView.findViewById(R.id.events_checked_text_and_mark)
    }


    inner class ViewHeaderHolder(v: View) : RecyclerView.ViewHolder(v) {
        val headerTopic: TextView = v.findViewById(R.id.events_header_label)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): ViewHeaderHolder {
        return ViewHeaderHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_single_line_header, parent, false)
        )
    }

    override fun onBindHeaderViewHolder(holder: ViewHeaderHolder, position: Int) {
        // Row 0 gets an empty header label; other rows show their header with the first letter
        // capitalized.
        holder.headerTopic.text = if (position > 0) StringUtils.capitalize(mData[position].header) else ""
    }

    /** HEADER **/
    override fun getHeaderId(position: Int): Long {
        // The id is the sum of the header's character codes
        val ch: String = mData[position].header!!
        // The header must be non-null, since !! throws otherwise. For example, header "AB" gives
        // 65 + 66 = 131, and rows with equal headers share an id and so share one sticky header.
        var result = 0
        for (i in 0 until ch.length) result += ch[i].code
        return result.toLong()
    }

    private fun updateTheMark() {
        // Define mark value of the first item
        var filter: Boolean = true
        // filter stays true only while every value from index 1 onward equals 1; a single other
        // value makes it false for the rest of the loop. For example, values 1, 1, 0 after row 0
        // give false, so row 0 becomes mark-all with value 0. With only row 0 in the list the loop
        // does not run and row 0 ends up marked.
        for (i in 1 until mData.size) {
            if (filter && mData[i].value == 1) {
                filter = true
            } else {
                filter = false
            }
        }
        if (filter) {
            mData[0].name = mRes.getString(R.string.event_filter_uncheck_all)
            mData[0].value = 1
        } else {
            mData[0].name = mRes.getString(R.string.event_filter_mark_all)
            mData[0].value = 0
        }
    }
}
