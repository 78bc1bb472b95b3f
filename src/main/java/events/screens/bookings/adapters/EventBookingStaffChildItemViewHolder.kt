package events.screens.bookings.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

import events.models.BookedMeeting
import events.models.BookedMessage
import events.models.BookingOverviewItem
import events.models.CanceledMeeting
import events.models.FreeTime
import events.models.Header
import events.models.KidNotBooked

import java.time.format.DateTimeFormatter

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderEventBookingStaffChildItemBinding

import timber.log.Timber

import util.getColorCompat
import util.loadImage

class EventBookingStaffChildItemViewHolder(
    val binding: ViewholderEventBookingStaffChildItemBinding,
    val bookedForKid: (position: Int) -> Unit,
    val sendReminder: (position: Int) -> Unit,
    val openDetailsForBooked: (position: Int) -> Unit
) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        private val longDate = DateTimeFormatter.ofPattern("EE dd/MM yyyy")
        private val mediumDate = DateTimeFormatter.ofPattern("dd MMM yyyy")
        private val shortDate = DateTimeFormatter.ofPattern("dd/MM")
        private val time = DateTimeFormatter.ofPattern("HH:mm")

        fun newInstance(
            parent: ViewGroup,
            bookedForKid: (position: Int) -> Unit,
            sendReminder: (position: Int) -> Unit,
            openDetailsForBooked: (position: Int) -> Unit
        ) = EventBookingStaffChildItemViewHolder(
            ViewholderEventBookingStaffChildItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            bookedForKid,
            sendReminder,
            openDetailsForBooked
        )
    }

    @SuppressLint("SetTextI18n")
    fun bind(item: BookingOverviewItem?) {
        when (item) {
            is BookedMeeting -> loadBookedMeeting(item)
            is BookedMessage -> loadMessage(item)
            is CanceledMeeting -> loadCanceledMessage(item)
            is KidNotBooked -> loadKidNotBooked(item)
            is FreeTime,
            is Header,
            null -> return
        }

        binding.root.isClickable = item is BookedMeeting || item is BookedMessage
        handleViewVisibility(item)
    }

    private fun handleViewVisibility(item: BookingOverviewItem?) {
        binding.run {
            when (item) {
                is KidNotBooked -> {
                    bookButton.isVisible = true
                    remindButton.isVisible = item.freeTimesAvailable

                    separatedKidsIcon.isVisible = false
                    message.isVisible = false
                    messageIcon.isVisible = false
                    bookingStatus.isVisible = false
                    bookedDate.isVisible = false
                    bookedTimeSpan.isVisible = false
                    messageStatusAt.isVisible = false
                    messageByAt.isVisible = false
                }
                is BookedMeeting -> {
                    separatedKidsIcon.isVisible = item.isSeparateChild

                    bookButton.isVisible = false
                    remindButton.isVisible = false
                    message.isVisible = false
                    bookingStatus.isVisible = false
                    bookedDate.isVisible = true
                    bookedTimeSpan.isVisible = true
                    messageStatusAt.isVisible = false
                    messageByAt.isVisible = false
                }
                is BookedMessage -> {
                    bookButton.isVisible = false
                    remindButton.isVisible = false
                    bookingStatus.isVisible = false
                    bookedDate.isVisible = false
                    bookedTimeSpan.isVisible = false
                    separatedKidsIcon.isVisible = false
                    message.isVisible = true
                }
                is CanceledMeeting -> {
                    bookButton.isVisible = false
                    remindButton.isVisible = false
                    message.isVisible = false
                    bookingStatus.isVisible = true
                    bookedDate.isVisible = false
                    bookedTimeSpan.isVisible = false
                    messageStatusAt.isVisible = false
                    messageByAt.isVisible = false
                    separatedKidsIcon.isVisible = false
                }
                is FreeTime,
                is Header -> {
                }
                null -> {
                }
            }

        }


    }

    @SuppressLint("SetTextI18n")
    private fun loadMessage(item: BookedMessage) {
        loadKid(item.name, item.departmentName, item.imageUrl)

        binding.run {
            message.text = item.message

            val messageStatusAtText = buildString {
                val startTime = item.startTime
                val endTime = item.endTime
                if (startTime != null && endTime != null) {
                    append(startTime.format(time))
                    append("-")
                    append(endTime.format(time))
                    append(", ")
                }
                item.date?.run { append(format(longDate)) }
            }
            messageStatusAt.isVisible = messageStatusAtText.isNotEmpty()
            messageStatusAt.text = messageStatusAtText
            messageByAt.isVisible = true
            messageByAt.text = buildString {
                val messageBy = item.messageBy
                if (!messageBy.isNullOrBlank()) append(item.messageBy)
                if (item.messageAt != null && item.messageBy != null) append(", ")
                item.messageAt?.run { append(format(mediumDate)) }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun loadCanceledMessage(item: CanceledMeeting) {
        loadKid(item.name, item.departmentName, item.imageUrl)
        binding.run {
            messageIcon.isVisible = item.hasMessage
            item.rebookedTo?.run {
                bookingStatus.setTextColor(bookingStatus.context.getColorCompat(R.color.green_forrest))
                bookingStatus.text =
                    bookingStatus.context.getString(R.string.event_rebooked_to, format(longDate))
            } ?: item.cancelledAt?.run {
                bookingStatus.setTextColor(bookingStatus.context.getColorCompat(R.color.red_warning))
                bookingStatus.text =
                    bookingStatus.context.getString(R.string.event_cancelled_at, format(longDate))
            }
        }
    }

    private fun loadBookedMeeting(item: BookedMeeting) {
        loadKid(item.name, item.departmentName, item.imageUrl)
        binding.run {
            messageIcon.isVisible = item.hasMessage
            bookedDate.text = item.date.format(shortDate)
            bookedTimeSpan.text = buildString {
                append(item.startTime.format(time))
                append('\n')
                append(item.endTime.format(time))
            }
        }
    }

    private fun loadKidNotBooked(item: KidNotBooked) {
        loadKid(item.name, item.departmentName, item.imageUrl)
        binding.remindButton.run {
            isEnabled = !item.reminderSent
            setText(if (item.reminderSent) R.string.sent else R.string.remind)
            setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    if (item.reminderSent) R.color.grey_120 else R.color.tyra_blue,
                    null
                )
            )
        }
    }

    private fun loadKid(name: String, dep: String?, imageUrl: String?) {
        binding.run {
            // First name in full, followed by the upper-cased initials of the remaining names
            title.text =
                buildString {
                    try {
                        name
                            .trim()
                            .splitToSequence(" ")
                            .run {
                                append(first())
                                drop(1).filter { it.isNotEmpty() }.forEach {
                                    append(" ")
                                    append(it.first().toString().uppercase())
                                }
                            }
                    } catch (e: NoSuchElementException) {
                        if (Build.VERSION.SDK_INT >= 34) {
                            Timber.e(NoSuchElementException(name, e))
                        } else Timber.e(e)
                    }
                }

            department.text = dep

            image.loadImage(imageUrl)
        }
    }

    private val context: Context
        get() = binding.root.context

    init {
        binding.bookButton.setOnClickListener {
            bookedForKid(bindingAdapterPosition)
        }
        binding.remindButton.setOnClickListener {
            if (it is MaterialButton) {
                if (it.text != context.getString(R.string.sent)) {
                    sendReminder(bindingAdapterPosition)
                    it.setText(R.string.sent)
                }
            }
        }
        binding.root.setOnClickListener { openDetailsForBooked(bindingAdapterPosition) }
    }
}
