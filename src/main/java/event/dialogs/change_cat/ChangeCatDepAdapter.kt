/*
 * Shows Filter rows under sticky headers grouped by each filter's header text. Each row is a
 * checkable label with either a tinted color dot or a circular icon. Rows 0–5 act as a
 * single-choice group, row 6 switches every row from 6 onward together, and rows after 6 toggle
 * one at a time. A click first passes the position to the registered ItemClick, then rewrites
 * values in mData and redraws the whole list. mData holds the list passed in, so the caller sees
 * the changed values.
 */
package event.dialogs.change_cat

import android.app.Activity
import android.graphics.Typeface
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

class ChangeCatDepAdapter(activity: Activity, filters: ArrayList<Filter>) : RecyclerView.Adapter<ChangeCatDepAdapter.ViewHolder>(), StickyRecyclerHeadersAdapter<ChangeCatDepAdapter.ViewHeaderHolder> {
    private var mItemClickListener: ItemClick? = null
    private var mData: ArrayList<Filter> = ArrayList()
    private val mTf: Typeface
    private val mActivity: Activity

    init {
        // The font file name comes from a string resource and is loaded from the assets fonts
        // folder.
        mTf = Typeface.createFromAsset(activity.assets, "fonts/" + activity.getString(R.string.tyra_font))
        mData = filters
        mActivity = activity
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.sticky_list_view_item, parent, false)
        return ViewHolder(itemView)
    }

    interface ItemClick {
        fun itemClicked(position: Int)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Destructuring picks name, value, color and icon by Filter's component order; the skipped
        // slots are not used here.
        val (name, _, value, _, color, _, icon) = mData[position]
        holder.item.text = name
        holder.item.typeface = mTf

        // Row 6 shows only its label, with no color dot and no icon.
        if (position == 6) {
            holder.color.visibility = View.GONE
            holder.pic.visibility = View.GONE
        } else {
            holder.color.visibility = View.VISIBLE
            // A nonzero color tints the dot; INVISIBLE, unlike GONE, keeps the hidden picture's
            // space in the layout.
            if (color != 0) {
                holder.color.setTint(color)
                holder.pic.visibility = View.INVISIBLE
            } else {
                holder.color.visibility = View.INVISIBLE
                holder.pic.visibility = View.VISIBLE
                if (icon != null) {
                    // The icon is loaded remotely, cropped to a circle, and shows a round
                    // placeholder until it arrives.
                    val picasso = Picasso.get()
                    picasso.load(icon)
                            .transform(CircleTransform())
                            .placeholder(R.drawable.temp_placeholder_round)
                            .into(holder.pic)
                } else {
                    holder.pic.setImageResource(R.drawable.ic_department_icon_round_white_blue)
                }

            }
        }

        // Any nonzero value counts as checked.
        holder.item.isChecked = value != 0

        // position and value are captured when the row is bound; the notifyDataSetChanged call
        // below rebinds every row, so the captured values are refreshed after each click.
        holder.item.setOnClickListener {
            if (mItemClickListener != null) {
                mItemClickListener!!.itemClicked(position)
            }
            if (position == 6) {
                // If row 6 was on, all rows from 6 to the end are cleared, otherwise all are set,
                // so row 6 flips together with them.
                if (value == 1) {
                    for (i in 6 until mData.size) {
                        mData[i].value = 0
                    }
                } else {
                    for (i in 6 until mData.size) {
                        mData[i].value = 1
                    }
                }
            } else if (position < 6) {
                // Rows 0–5 behave like radio buttons: clicking row 2 sets it to 1 and rows 0, 1,
                // 3, 4 and 5 to 0, even if row 2 was already on.
                for (i in 0 until 6) {
                    if (i == position) {
                        mData[position].value = 1
                    } else {
                        mData[i].value = 0
                    }
                }
            } else {
                // Rows after 6 flip between 0 and 1 on their own.
                mData[position].value = if (mData[position].value == 1) 0 else 1
            }

            notifyDataSetChanged()

        }


    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): ViewHeaderHolder {
        return ViewHeaderHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_single_line_header, parent, false))
    }

    override fun onBindHeaderViewHolder(holder: ViewHeaderHolder, position: Int) {
        holder.mHeaderTopic.typeface = mTf
        // Row 6 gets blank header text.
        if (position == 6) {
            val headerText = ""
            holder.mHeaderTopic.text = headerText
        } else {
            val headerText = mData[position].header
            holder.mHeaderTopic.text = StringUtils.capitalize(headerText)
        }

    }

    override fun getHeaderId(position: Int): Long {
        val headerText = mData[position].header
        // Rows that share the same header text get the same id and are grouped under one sticky
        // header; header must be non-null for every row.
        return headerText!!.hashCode().toLong()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val color: ImageView = itemView.findViewById<View>(R.id.sticky_list_item_color) as ImageView
        val pic: ParseImageView = itemView.findViewById<View>(R.id.sticky_list_item_image) as ParseImageView
        val item: CheckedTextView = itemView.findViewById<View>(R.id.events_checked_text_and_mark) as CheckedTextView

    }

    override fun getItemCount(): Int {
        return mData.size
    }

    companion object {
        private const val NON_THIN = "[^iIl1\\.,']"

        /**
         * Uses the same width-based trimming as the top-level ellipsize. It returns the text
         * unchanged when it fits, and otherwise cuts at a word boundary and appends "...".
         */
        fun ellipsize(text: String, max: Int): String {
            if (textWidth(text) <= max) return text

            // Start by chopping off at the word before max
            // This is an over-approximation due to thin-characters...
            val end = text.lastIndexOf(' ', max - 3)

            // Just one long word. Chop it off.
            if (end == -1) return (text.substring(0, max - 3) + "...")

            // Step forward as long as textWidth allows.
            var oldEnd: Int = 0
            var newEnd = end
            // Advances one word at a time and stops once the next candidate is no longer under
            // max; the previous boundary is the one used.
            do {
                oldEnd = newEnd
                newEnd = text.indexOf(' ', oldEnd + 1)
                if (newEnd == -1) newEnd = text.length
                val newText = text.substring(0, newEnd) + "..."
            } while (textWidth(newText) < max)

            return (text.substring(0, oldEnd) + "...")

        }

        private fun textWidth(str: String): Int {
            // Subtracts half the number of thin characters, rounded down, from the full length.
            return str.length - str.replace(NON_THIN.toRegex(), "").length / 2
        }
    }

    /**
     * Passing null removes the listener; clicks then only update the values and redraw.
     */
    fun setItemClickListener(mItemClickListener: ItemClick?) {
        this.mItemClickListener = mItemClickListener
    }

    inner class ViewHeaderHolder(v: View) : RecyclerView.ViewHolder(v) {
        val mHeaderTopic: TextView = v.findViewById<View>(R.id.events_header_label) as TextView

    }
}
