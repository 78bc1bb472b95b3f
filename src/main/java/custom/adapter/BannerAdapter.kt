/*
 * Shows a list of banner cards, each with a title, optional content, a day, date and month badge,
 * an accent tint and optional dismiss and unread markers. Submitted lists are diffed by
 * BannerItemDiffUtil. Each holder is inflated once and refilled by bind for whichever BannerItem
 * it shows. Taps on the card or its dismiss button go to the BannerItemActions callback, along
 * with the item at the holder's current position. getColor gives each item's accent colour to a
 * pager indicator that can tint its highlight.
 */
package custom.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import base_data.BannerItem
import base_data.Event3BannerActionItem
import base_data.EventOldBannerActionItem
import java.time.format.DateTimeFormatter
import se.weltalor.android.tyra.databinding.ViewholderBannerItemBinding

class BannerAdapter(val callback: BannerItemActions) : ListAdapter<BannerItem, BannerAdapter.BannerItemViewHolder>(
    BannerItemDiffUtil
), CirclePagerIndicatorAdaptiveColor {

    /**
     * The title gets the larger size when it is the only text on the card (see bind).
     */
    private val noContentTitleSize = 18f
    private val contentTitleSize = 14f

    /**
     * These format the banner date for the badge: short weekday name, two-digit day of month and
     * short month name, all in the default locale.
     */
    private val dayDateTimeFormatter = DateTimeFormatter.ofPattern("eee")
    private val dateDateTimeFormatter = DateTimeFormatter.ofPattern("dd")
    private val monthDateTimeFormatter = DateTimeFormatter.ofPattern("MMM")

    /**
     * Lets the indicator decoration tint its active dot with the accent colour of the banner at
     * that position.
     */
    override fun getColor(position: Int): Int? = getItem(position).accentColor

    object BannerItemDiffUtil : DiffUtil.ItemCallback<BannerItem>() {

        /**
         * Two event banners count as the same item when their ids match, even if other fields
         * changed, so DiffUtil rebinds them in place. A change of item type always counts as a
         * different item.
         */
        override fun areItemsTheSame(oldItem: BannerItem, newItem: BannerItem): Boolean {
            return if (oldItem.item is Event3BannerActionItem) {
                val newItemItem = newItem.item
                if (newItemItem is Event3BannerActionItem) {
                    val oldItemItem = oldItem.item as Event3BannerActionItem
                    oldItemItem.eventTimeId == newItemItem.eventTimeId && oldItemItem.eventGroupInfoId == newItemItem.eventGroupInfoId
                } else {
                    false
                }
            } else if (oldItem.item is EventOldBannerActionItem) {
                val newItemItem = newItem.item
                if (newItemItem is EventOldBannerActionItem) {
                    val oldItemItem = oldItem.item as EventOldBannerActionItem
                    oldItemItem.eventId == newItemItem.eventId
                } else {
                    false
                }
            } else {
                // Other banner kinds have no id to compare, so identity falls back to full
                // equality, and any edit shows as a remove plus an insert.
                oldItem == newItem
            }
        }

        /**
         * Contents are compared with equals, so any field change makes DiffUtil rebind the holder.
         */
        override fun areContentsTheSame(oldItem: BannerItem, newItem: BannerItem) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerItemViewHolder {
        return BannerItemViewHolder(
            ViewholderBannerItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            callback
        )
    }

    override fun onBindViewHolder(holder: BannerItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class BannerItemViewHolder(
        val binding: ViewholderBannerItemBinding,
        val callback: BannerItemActions
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        init {
            binding.root.setOnClickListener(this)
            binding.dismissButton.setOnClickListener(this)
        }

        fun bind(item: BannerItem) = with(binding) {
            with(item) {
                titleLabel.text = title
                // A blank or null title is hidden rather than shown as an empty line.
                titleLabel.visibility = if (title.isNullOrBlank()) View.GONE else View.VISIBLE
                contentLabel.text = content
                // Without content, the title takes the larger size and up to two lines. With
                // content, both share the card and the title shrinks to one line.
                if (content.isNullOrBlank()) {
                    contentLabel.visibility = View.GONE
                    titleLabel.textSize = noContentTitleSize
                    titleLabel.maxLines = 2
                } else {
                    contentLabel.visibility = View.VISIBLE
                    titleLabel.textSize = contentTitleSize
                    titleLabel.maxLines = 1
                }
                // Content may use two lines only when there is no title to share the space with.
                if (title.isNullOrBlank()) contentLabel.maxLines = 2 else contentLabel.maxLines = 1
                dismissButton.visibility = if (isDismissible) View.VISIBLE else View.GONE
                unreadIcon.visibility = if (hasRead) View.GONE else View.VISIBLE
                accentView.background.setTint(accentColor)
                // A null background colour falls back to transparent, so a recycled holder does
                // not keep the previous item's colour.
                background.setBackgroundColor(backgroundColor ?: Color.TRANSPARENT)

                dayLabel.text = date.format(dayDateTimeFormatter)
                dateLabel.text = date.format(dateDateTimeFormatter)
                monthLabel.text = date.format(monthDateTimeFormatter)
            }
        }

        override fun onClick(view: View?) {
            // The position is read at click time because it can be NO_POSITION (-1) while the list
            // is changing. The guard then drops the click instead of passing -1 to getItem.
            val intPos = bindingAdapterPosition
            if (intPos >= 0) with(binding) {
                // A tap on the card body reports dismiss = false, and a tap on the dismiss button
                // reports dismiss = true. Any other view is ignored.
                if (view == root) callback.action(
                    getItem(intPos),
                    false
                ) else if (view == dismissButton) callback.action(getItem(intPos), true)
            }
        }
    }

    /**
     * Implemented by the screen that owns the adapter, to open or dismiss a banner.
     */
    interface BannerItemActions {
        fun action(item: BannerItem, dismiss: Boolean)
    }
}
