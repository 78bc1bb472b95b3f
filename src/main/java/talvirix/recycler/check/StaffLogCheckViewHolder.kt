/*
 * Binds one staff member's check data to a card row and reports taps on it through the listener.
 * The full bind fills in the photo, name, comment, planned time and check-in times, then tints the
 * card. The partial bind only stores the new data and retints the card from a given checked-in
 * flag. Both binds store the data that the click handler passes on, so a bind must run before the
 * row can be tapped.
 */
package talvirix.recycler.check

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import custom.Day


import java.time.LocalTime

import model.StaffLog
import model.UserRole

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.StaffLogDataViewholderBinding

import talvirix.interfaces.StaffLogCheckListener
import talvirix.model.StaffCheckData

import util.DateTimeFormatters
import util.loadImage

class StaffLogCheckViewHolder(
    val binding: StaffLogDataViewholderBinding,
    val userRole: UserRole,
    val listener: StaffLogCheckListener
) : RecyclerView.ViewHolder(binding.root) {
    var latestStaffLogData: StaffLog? = null
    lateinit var staffCheckData: StaffCheckData

    init {
        binding.root.setOnClickListener {
            listener.openDialog(staffCheckData)
        }
    }

    companion object {
        /**
         * attachToRoot is false because RecyclerView adds the row view itself.
         */
        fun newInstance(parent: ViewGroup, listener: StaffLogCheckListener, userRole: UserRole) : StaffLogCheckViewHolder {
            val binding = StaffLogDataViewholderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return StaffLogCheckViewHolder(binding, userRole, listener)
        }
    }

    fun bind(data: StaffCheckData) {
        staffCheckData = data
        latestStaffLogData = data.latestLog
        setCheckedStatus(data.latestLog?.isCheckedIn, data.day, data.endDeviation)
        binding.userImage.loadImage(data.user)
        binding.userName.text = data.user.fullName
        if (staffCheckData.comment?.isNotBlank() != true) { // a missing or blank comment shows the placeholder text
            binding.noteText.text = itemView.context.getString(R.string.no_comment)
            binding.noteText.setTextColor(
               ContextCompat.getColor(binding.noteText.context,R.color.defaultcolor)
            )

        } else {
            binding.noteText.text = staffCheckData.comment
            binding.noteText.setTextColor(
                ContextCompat.getColor(binding.noteText.context,R.color.black)
            )

        }
        binding.userPlannedTime.text = getPlannedTimeString(
            binding.userPlannedTime.context, data.endDeviation)
        if (!data.hasScheduleMod)
            binding.scheduleGroup.visibility = View.GONE

        // The check-in times are shown only when logs exist and the viewer is a super user or the
        // member shown in the row.
        if (data.hasLog && (userRole.isSuperUser || userRole.user.objectId == data.user.objectId)) {
            binding.checkGroup.visibility = View.VISIBLE
            binding.userCheckingTime.text = getUserCheckingTimes(data)
        } else {
            binding.checkGroup.visibility = View.GONE
        }
    }

    private fun getPlannedTimeString(context: Context, endDeviation: LocalTime?): String {
        // A day that is not free but has neither times nor an end deviation makes the inner block
        // yield null, so the run branch below handles it like a missing day.
        val text: String = staffCheckData.day?.let {
            if (it.isFree) {
                itemView.context.getString(R.string.tyra_absent)
            } else {
                if (endDeviation != null) {
                    "${it.startTime ?: ""} - ${endDeviation.format(DateTimeFormatters.time)}"
                } else if (it.hasTimes()) {
                    "${it.startTime} - ${it.endTime}"
                } else {
                    null
                }
            }
        } ?: run {
            // With no day, an end deviation of 16:30 gives "-16:30"; with neither a day nor a
            // deviation, the no-schedule text is shown.
            endDeviation?.let { "-$it" } ?: context.getString(R.string.tyra_no_sched)
        }

        return text
    }

    private fun getUserCheckingTimes(data: StaffCheckData): String {
        if (!data.hasCheckinData) return ""
        return buildString {
            // A check-out time follows only when the latest log is a check-out, so a member still
            // checked in shows the first time with a trailing " - ".
            data.firstCheckInTime?.format(DateTimeFormatters.time)?.let(::append)
            append(" - ")
            data.latestLog?.takeIf { it.isCheckedIn == false }?.actualTimeStamp?.format(DateTimeFormatters.time)?.let(::append)
        }
    }

    private fun setCheckedStatus(checkedInOut: Boolean?, day: Day?, endDeviation: LocalTime?) {
        // The card always takes the background colours: the check-in colour when true, the
        // check-out colour when false and white when null.
        binding.stafflogCard.backgroundTintList = ColorStateList.valueOf(getColor(true, checkedInOut))
    }
    fun bind(data: StaffCheckData, checkedIn: Boolean) {
        staffCheckData = data
        latestStaffLogData = data.latestLog
        setCheckedStatus(checkedIn, data.day, staffCheckData.endDeviation)
    }

    /**
     * The foreground cases swap the two attendance colours, and a null flag there gives the
     * check-in colour.
     */
    private fun getColor(background: Boolean, checkedInOut: Boolean?): Int {
        val context = itemView.context
        val colorRes = when {
            background && checkedInOut == true -> R.color.staff_attendace_check_in
            background && checkedInOut == false -> R.color.staff_attendace_check_out
            background && checkedInOut == null -> R.color.white
            !background && checkedInOut == false -> R.color.staff_attendace_check_in
            !background && checkedInOut == true -> R.color.staff_attendace_check_out
            !background && checkedInOut == null -> R.color.staff_attendace_check_in
            else -> R.color.background
        }
        return ContextCompat.getColor(context, colorRes)
    }

}
