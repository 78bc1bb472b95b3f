package talvirix.recycler.own_detail

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.time.LocalTime
import java.time.format.DateTimeFormatter

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderStaffLogOwnDetailBinding

import talvirix.model.StaffLogOwnDay

import util.DateTimeFormatters
import util.dpToPx
import util.loadImage

class StaffLogOwnDetailViewHolder(
  val binding: ViewholderStaffLogOwnDetailBinding,
  val lifeCycleScope: CoroutineScope,
  val df: DateTimeFormatter,
  val userName: String,
  val userImage: String?,
  val hasScheduleMod: Boolean
) : RecyclerView.ViewHolder (binding.root)
{
  private var logs: StaffLogOwnDay? = null
  private var subViewsJob: Job? = null
  private val subHeightMultiplier = 48.dpToPx(itemView.context)

  private val redColor by lazy {
    ContextCompat.getColor(itemView.context, R.color.red_check_out_color)
  }

  private val asyncLayoutInflater = AsyncLayoutInflater(itemView.context.applicationContext)

  fun bind(item: StaffLogOwnDay) {
    logs = item

    setupLayout(item)

    subViewsJob?.cancel()
    binding.timesLayout.removeAllViews()
    subViewsJob = createSubViews(item)
  }

  /**
   * Inflates a time sub-view asynchronously and suspends until it is ready.
   */
  suspend fun getView(): View = suspendCoroutine {
    asyncLayoutInflater.inflate(
      R.layout.viewholder_staff_log_edit_sub, itemView as ViewGroup,
      AsyncLayoutInflater.OnInflateFinishedListener { view, _, _ ->
        it.resume(view)
      })
  }

  private fun createSubViews(item: StaffLogOwnDay): Job {
    return lifeCycleScope.launch(Dispatchers.Default) {
      // Create a sub-view for each timestamp pair.
      for ((first, second) in item.logPairs) {
        val view = getView()

        view.findViewById<RadioButton>(R.id.startTime).apply {
          text = first.actualTimeStamp.format(DateTimeFormatters.time)
          isClickable = false
        }

        view.findViewById<RadioButton>(R.id.endTime).apply {
          // Only a pair lacking the 'out' timestamp gets decorated.
          text = SpannableStringBuilder().apply {
            if (second != null) {
              val timeString = second.actualTimeStamp.format(DateTimeFormatters.time)
              append(timeString)
            } else {
              // A missing check-out is shown as 23:59 in bold red.
              val boldSpan = StyleSpan(Typeface.BOLD)
              val wordStart = length
              val colorSpan = ForegroundColorSpan(redColor)
              val wordStart2 = length
              val timeString = LocalTime.of(23, 59).format(DateTimeFormatters.time)
              append(timeString)
              setSpan(colorSpan, wordStart2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
              setSpan(boldSpan, wordStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
          }.let { SpannedString(it) }
          isClickable = false
        }

        withContext(Dispatchers.Main) {
          binding.timesLayout.addView(view)
        }
      }
    }
  }

  /**
   * Setup the constant layout without sub-views that are added on bind, as well
   * as setup details.
   */
  private fun setupLayout(item: StaffLogOwnDay) {
    when {
      item.day.isFree -> {
        binding.scheduleLabel.setText(R.string.tyra_absent) // Absent.
      }

      item.day.hasTimes() -> {
        binding.scheduleLabel.text = StringBuilder().apply {
          item.day.startTime?.let { append(it) }
          append(" - ")
          item.day.endTime?.let { append(it) }
        }.toString()
      }

      else -> {
        binding.scheduleLabel.setText(R.string.tyra_no_sched) // Date is unscheduled.
      }
    }

    // Configure details.
    binding.myWeekDetailUserImage.loadImage(userImage)

    binding.myWeekDetailUserNameLabel.text = userName

    binding.commentIcon.visibility = if (item.hasNote) View.VISIBLE else View.GONE

    binding.comment.visibility = if (item.hasNote) View.VISIBLE else View.GONE
    binding.comment.text = item.note?.trim()

    binding.dateLabel.text = item.day.date.format(df)

    // Size the times layout to fit its sub-views.
    val count = item.logPairs.size
    if (count > 0) {
      binding.timesLayout.visibility = View.VISIBLE

      binding.timesLayout.layoutParams = binding.timesLayout.run {
        (layoutParams as ViewGroup.LayoutParams).apply {
          height = subHeightMultiplier * count
        }
      }
    } else {
      binding.timesLayout.visibility = View.GONE
    }

    // Hide the schedule if the user doesn't have schedule privileges.
    if (!hasScheduleMod) {
      binding.scheduleGroup.visibility = View.GONE
    }
  }

  companion object {
    fun newInstance(
      parent: ViewGroup,
      lifeCycleScope: CoroutineScope,
      df: DateTimeFormatter,
      userName: String,
      userImage: String?,
      hasScheduleMod: Boolean,
    ): StaffLogOwnDetailViewHolder =
      ViewholderStaffLogOwnDetailBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false).let {
        StaffLogOwnDetailViewHolder(
          it, lifeCycleScope, df, userName, userImage, hasScheduleMod)
      }
  }
}
