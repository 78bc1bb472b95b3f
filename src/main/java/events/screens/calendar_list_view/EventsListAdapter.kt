/*
 * Turns a list of EventListItemData into calendar-style rows for a RecyclerView, grouped by month
 * and day. onBindViewHolder compares each item's date with the previous item's date to decide
 * whether the row shows a month header and a day label. It also checks for a usable first tag,
 * then hands these flags to the view holder's bind, which sets every view in the row. Taps go
 * through the holder, which looks up the item at its current position and passes it to itemClick.
 * The nested DiffUtil callback tells ListAdapter which rows match across submitted lists.
 */
package events.screens.calendar_list_view

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil.ItemCallback
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import events.models.BookingStatus
import events.models.EventListItemData
import events.models.EventType
import java.time.format.DateTimeFormatter
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsListviewItemBinding
import util.loadImage
import util.setBackgroundColorRes

/**
 * itemClick receives the item under a tapped row and is called from every holder's click listener.
 */
class EventsListAdapter(val itemClick: (EventListItemData) -> Unit) :
    ListAdapter<EventListItemData, EventsListAdapter.EventListviewViewHolder>(DiffUtil()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventListviewViewHolder {
        val binding =
            EventsListviewItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )

        return EventListviewViewHolder(binding)
    }

    /**
     * Both flags depend only on the item just before this one, so headers appear wherever the date
     * changes between neighbours. For example, 30 Jan followed by 2 Feb shows both the month
     * header and the day label, while a second event on 3 Mar after another one on 3 Mar shows
     * neither.
     */
    override fun onBindViewHolder(holder: EventListviewViewHolder, position: Int) {
        // Show the month header on the first item or when the month or year changes
        val isSectionHeaderVisible = position == 0 ||
            getItem(position).eventDate.month?.value != getItem(
                position - 1,
            ).eventDate.month?.value ||
            getItem(position).eventDate.year != getItem(
                position - 1,
            ).eventDate.year

        // Show the day date on the first item, under a new month header or when the day of month changes
        val isDayDateVisible = position == 0 || isSectionHeaderVisible ||
            getItem(position).eventDate.dayOfMonth != getItem(
                position - 1,
            ).eventDate.dayOfMonth

        // The tag flag is true only when tags is non-null and non-empty and the first tag's name
        // is not blank, so a first tag named " " counts as no tag.
        holder.bind(
            getItem(position),
            isSectionHeaderVisible,
            isDayDateVisible,
            getItem(position).tags?.isNotEmpty() == true && getItem(position).tags?.first()?.name?.isNotBlank() == true,
        )
    }

    inner class EventListviewViewHolder(
        val binding: EventsListviewItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The listener is set once per holder rather than on every bind, and it resolves the item
         * at the moment of the click. The responsible group starts hidden until bind decides.
         */
        init {
            itemView.setOnClickListener {
                // When getSafeItem returns null the tap is ignored, so itemClick never receives a
                // stale item.
                getSafeItem()?.let(itemClick)
            }
            binding.responsibleWidgetGroup.visibility = View.GONE
        }

        fun bind(
            event: EventListItemData,
            isSectionHeaderVisible: Boolean,
            isDayDateVisible: Boolean,
            isTagPresent: Boolean,
        ) {
            binding.apply {
                divider.setBackgroundColorRes(event.eventType.colorRes)

                monthYearTv.isVisible = isSectionHeaderVisible
                dayDateContainer.isVisible = isDayDateVisible

                // For booking meetings the title is the kid's name, with a string resource as
                // fallback. The tag view is always shown here, with the first tag's name or else
                // the topic.
                if (event.eventType == EventType.BOOK_MEETING) {
                    titleTv.text =
                        event.kidFullName ?: itemView.context.getString(R.string.tyra_name)
                    kidImage.isVisible = true

                    kidImage.loadImage(event.kidImageUrl)
                    tagNameView.isVisible = true

                    tagNameView.text =
                        if (isTagPresent) event.tags!!.first().name else event.topic
                } else {
                    titleTv.text = event.topic
                    kidImage.isVisible = false
                    // For other types the tag view is hidden when there is no tag, but its text is
                    // still set to the missing-tag string.
                    tagNameView.isVisible = isTagPresent
                    tagNameView.text =
                        if (isTagPresent) event.tags?.first()?.name
                            ?: itemView.context.getString(R.string.blog_filter_missing_tag) else itemView.context.getString(
                            R.string.blog_filter_missing_tag,
                        )
                }

                tagIcon.isVisible = isTagPresent

                if (isTagPresent) {
                    // The tint comes from the first tag's color string through Color.parseColor,
                    // which throws IllegalArgumentException for a string it cannot read. A null
                    // color falls back to blue_tyra.
                    tagIcon.imageTintList =
                        ColorStateList.valueOf(
                            if ((event.tags ?: emptyList()).isEmpty()) {
                                ContextCompat.getColor(
                                    itemView.context,
                                    R.color.blue_tyra,
                                )
                            } else {
                                event.tags?.first()?.color?.let {
                                    Color.parseColor(it)
                                } ?: ContextCompat.getColor(
                                    itemView.context,
                                    R.color.blue_tyra,
                                )
                            },
                        )
                }

                // Content stays hidden for booking meetings even when it is present.
                contentTv.isVisible =
                    !event.content.isNullOrBlank() && event.eventType != EventType.BOOK_MEETING
                contentTv.text = event.content

                isReadIv.isVisible = !event.isRead
                isFavoriteIv.isVisible = event.isFavourite
                attachmentIconIv.isVisible = event.isFileAttached
                commentsIv.isVisible = event.hasComments

                staffOnlyTv.isVisible = event.onlyStaff

                // Any status string other than attending, not replied or fully booked maps to
                // events_not_coming. The label itself is hidden for blank statuses and for booking
                // meetings.
                repliedTv.isVisible =
                    !event.bookingStatus.isNullOrBlank() && event.eventType != EventType.BOOK_MEETING
                repliedTv.setText(
                    when (event.bookingStatus) {
                        BookingStatus.ATTENDING.value -> R.string.events_attending
                        BookingStatus.NOT_REPLIED.value -> R.string.events_not_responded
                        BookingStatus.FULLY_BOOKED.value -> R.string.the_meeting_is_fully_booked
                        else -> R.string.events_not_coming
                    },
                )

                when (event.eventType) {
                    EventType.BOOK_MEETING -> {
                        // Titles are joined with ", ", so titles "A" and "B" give "A, B". A null
                        // or empty list gives blank text, which hides the group.
                        responsibleName.text =
                            (event.eventResponsible ?: emptyList()).map { it.title }.joinToString(
                                ", ",
                            )
                        responsibleWidgetGroup.isVisible = responsibleName.text.isNotBlank()
                    }

                    else -> {
                        responsibleWidgetGroup.isVisible = false
                    }
                }

                // Every non-important type sets white explicitly, so a recycled holder does not
                // keep the red background.
                eventCardView.setCardBackgroundColor(
                    if (event.eventType == EventType.IMPORTANT_INFORMATION) {
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.red_background,
                        )
                    } else {
                        ContextCompat.getColor(itemView.context, R.color.white)
                    },
                )

                // Formatting uses the default locale and runs even when the containers are hidden.
                // With the "d/MM" pattern, 5 March gives "5/03".
                monthYearTv.text =
                    event.eventDate.format(DateTimeFormatter.ofPattern("MMMM yyyy"))
                dayTv.text =
                    event.eventDate.format(DateTimeFormatter.ofPattern("EEEE"))
                dateTv.text = event.eventDate.dayOfMonth.toString()
                monthTv.text =
                    event.eventDate.format(DateTimeFormatter.ofPattern("MMMM"))
                smallDayDateTv.text =
                    event.eventDate.format(DateTimeFormatter.ofPattern("d/MM"))

                // The container appears if any time entry has a startAt, but the shown times
                // always come from the first entry. A null startAt or endAt on that entry sets
                // null text.
                timeSpanContainer.isVisible = event.times?.any { it.startAt != null } == true
                if (timeSpanContainer.isVisible) {
                    startAtTv.text = event.times!![0].startAt?.format(
                        DateTimeFormatter.ofPattern("HH:mm"),
                    )
                    endAtTv.text = event.times!![0].endAt?.format(
                        DateTimeFormatter.ofPattern("HH:mm"),
                    )
                }
            }
        }

        /**
         * bindingAdapterPosition is negative when the holder is not bound to an adapter position,
         * for example while an item is being removed. In that case this returns null instead of
         * calling getItem.
         */
        private fun getSafeItem(): EventListItemData? {
            val position = bindingAdapterPosition
            return if (position < 0) {
                null
            } else {
                getItem(position)
            }
        }
    }

    /**
     * ListAdapter uses this callback to diff submitted lists off the main thread and rebind only
     * the rows that changed.
     */
    class DiffUtil : ItemCallback<EventListItemData>() {
        override fun areItemsTheSame(
            oldItem: EventListItemData,
            newItem: EventListItemData,
        ): Boolean {
            // Rows match by eventTimeId, so the same id in the old and new lists is treated as one
            // row that may have moved.
            return oldItem.eventTimeId == newItem.eventTimeId
        }

        override fun areContentsTheSame(
            oldItem: EventListItemData,
            newItem: EventListItemData,
        ): Boolean {
            // Contents count as unchanged only when both hash codes and event types are equal. An
            // unchanged result skips rebinding that row.
            return oldItem.hashCode() == newItem.hashCode() && oldItem.eventType == newItem.eventType
        }
    }
}
