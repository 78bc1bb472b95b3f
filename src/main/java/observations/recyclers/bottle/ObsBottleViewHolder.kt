/*
 * Shows one child's bottle-feeding observations for a day as a RecyclerView card, with one row per
 * observation inside a container whose height is set to the row height times the row count. A full
 * bind cancels earlier work, clears the rows and starts a coroutine that builds each row off the
 * main thread and adds it on Main. The two-argument bind applies one observation change: it
 * removes a row, updates a row in place, rebuilds everything, or appends one row. Each row's
 * buttons carry their observation in their tag and are routed through onClick to callbacks that
 * newInstance sets, so holders must come from newInstance before bind is called.
 */
package observations.recyclers.bottle

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDateTime
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import observations.model.ObsBottleData
import observations.model.ObsDailyKidData
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderObsBottleSubBinding
import se.weltalor.android.tyra.databinding.ViewholderObsPlusCardBinding
import timber.log.Timber
import util.setProfileImage

/**
 * As a CoroutineScope, every launch here joins mJob, so cancelling that job stops all pending row
 * building for this holder.
 */
class ObsBottleViewHolder(
  val binding: ViewholderObsPlusCardBinding
): RecyclerView.ViewHolder(binding.root), View.OnClickListener, CoroutineScope {

  // Height of one observation row, converted from dp to pixels
  private val subViewHeight: Int by lazy {
    // For example, 52 dp at a density of 2.0 gives 104 px, and toInt drops any fraction.
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SUBVIEW_DP_HEIGHT, itemView.resources.displayMetrics).toInt()
  }

  companion object {
    private const val SUBVIEW_DP_HEIGHT = 52f

    /**
     * In history mode the add button is hidden and gets no listener, so the addButton branch of
     * onClick cannot fire for history cards.
     */
    fun newInstance(
      parent: ViewGroup,
      openData: (ObsDailyKidData<ObsBottleData>, ObsBottleData?) -> Unit,
      openComment: (ObsDailyKidData<ObsBottleData>, ObsBottleData?) -> Unit,
      dateString: (LocalDateTime?) -> String,
      timeString: (LocalDateTime?) -> String,
      historyMode: Boolean
    ): ObsBottleViewHolder {
      return ViewholderObsPlusCardBinding.inflate(LayoutInflater.from(parent.context), parent, false).let {
        ObsBottleViewHolder(it)
      }.also {
        if (historyMode) {
          it.binding.addButton.visibility = View.GONE
        } else {
          it.binding.addButton.setOnClickListener(it)
        }
        it.mOpenData = openData
        it.mOpenComment = openComment
        it.mDateString = dateString
        it.mTimeString = timeString
        it.binding.subLabel.setText(R.string.obs_bottle_title)
      }
    }
  }

  /**
   * The getter is read at each launch, so coroutines started after mJob is replaced attach to the
   * new job.
   */
  override val coroutineContext: CoroutineContext
    get() = mJob + Dispatchers.Default

  private lateinit var mData: ObsDailyKidData<ObsBottleData>

  private lateinit var mJob: Job
  private lateinit var mOpenData: (ObsDailyKidData<ObsBottleData>, ObsBottleData?) -> Unit
  private lateinit var mOpenComment: (ObsDailyKidData<ObsBottleData>, ObsBottleData?) -> Unit
  private lateinit var mDateString: (LocalDateTime?) -> String
  private lateinit var mTimeString: (LocalDateTime?) -> String


  fun bind(data: ObsDailyKidData<ObsBottleData>) {
    cancelBind()
    mJob = Job()
    mData = data

    binding.kidImage.setProfileImage(data.kidImage)
    binding.kidName.text = data.kidName
    // The date shown comes from the first observation, and an empty list passes null to the
    // formatter.
    binding.logDate.text = mDateString(data.observations.firstOrNull()?.date)
    binding.subIcon.setImageResource(if(data.isEmpty()) R.drawable.obs_icon_bottle_gray else R.drawable.obs_icon_bottle_colored)

    // The height is set before any rows exist, so three observations at 104 px reserve 312 px
    // while the rows are still loading.
    binding.dataContainer.updateLayoutParams {
      this.height = subViewHeight * data.size
    }

    if(binding.dataContainer.childCount != 0) {
      binding.dataContainer.removeAllViews()
    }

    if(!data.isEmpty()) {
      mJob = Job()
      try {
        // Each pass yields before building a row, so a cancel from a newer bind stops the loop.
        // Rows are inserted at index i to keep list order.
        launch {
          for((i, obs) in data.observations.withIndex()) {
            yield()
            createSubView(binding.dataContainer, i, obs)
          }
        }
      } catch (e: Throwable) {
        Timber.e(e)
      }
    }
  }

  fun bind(daily: ObsDailyKidData<ObsBottleData>, data: ObsBottleData) {
    mData = daily

    val layout = binding.dataContainer
    // This is -1 when the observation is not in the list, and getChildAt then returns null.
    val dataIndex = daily.observations.indexOf(data)
    val view = layout.getChildAt(dataIndex)
    if (data.delete) {
      // Rows are tagged with the object id of their observation
      val id = data.parseObject?.objectId
      val removeIndex = layout.children.indexOfFirst { it.tag == id }
      if (removeIndex > -1) {
        layout.removeViewAt(removeIndex)
      }

      layout.updateLayoutParams {
        this.height = subViewHeight * daily.size
      }
      if (daily.observations.isEmpty()) {
        binding.subIcon.setImageResource(R.drawable.obs_icon_bottle_gray)
      }
      return

    } else if (view != null && view.tag as String? == data.parseObject?.objectId) {
      val binding = ViewholderObsBottleSubBinding.bind(view)
      setViewData(binding, data)
      return
    } else if (layout.childCount == daily.observations.size) {
      bind(daily)
      return
    } else if (daily.observations.lastOrNull() != data) {
      bind(daily)
    } else {
      binding.subIcon.setImageResource(if(daily.isEmpty()) R.drawable.obs_icon_bottle_gray else R.drawable.obs_icon_bottle_colored)
      // A launch into a cancelled or finished job would not run, so a fresh job is created first.
      if (mJob.isCancelled || mJob.isCompleted) mJob = Job()
      binding.dataContainer.updateLayoutParams {
        this.height = subViewHeight * daily.size
      }
      launch {
        createSubView(layout, dataIndex, data)
      }
    }
  }

  /**
   * The row is inflated and filled on the calling dispatcher. Only addView and the height update
   * run on Main, and the height is then recomputed from the actual child count.
   */
  private suspend fun createSubView(layout: LinearLayout, index: Int, data: ObsBottleData) {
    val dataLayout = ViewholderObsBottleSubBinding.inflate(LayoutInflater.from(layout.context), layout, false)
    setViewData(dataLayout, data)
    yield()
    withContext(Dispatchers.Main) {
      layout.addView(dataLayout.root, index)
      layout.updateLayoutParams {
        this.height = subViewHeight * layout.childCount
      }
    }
  }

  private fun setViewData(binding: ViewholderObsBottleSubBinding, data: ObsBottleData) {
    // This object id tag is what the delete and in-place branches of bind match rows against.
    binding.root.tag = data.parseObject?.objectId

    binding.timeLabel.text = mTimeString(data.date)

    if(data.comment.isNullOrBlank()) {
      binding.commentButton.alpha = 0.5f
      binding.commentButton.setImageResource(R.drawable.obs_icon_comment_off)
    } else {
      binding.commentButton.alpha = 1f
      binding.commentButton.setImageResource(R.drawable.obs_icon_comment_on)
    }
    binding.commentButton.tag = data
    binding.commentButton.setOnClickListener(this)
    binding.dataButton.tag = data
    binding.dataButton.setOnClickListener(this)

    // A null or zero amount shows the no-data label. INVISIBLE keeps the amount's space in the
    // layout, and the values 1 to 3 map to their own strings while any other value shows the short
    // error text.
    if(data.amount == null || data.amount == 0) {
      binding.amount.visibility = View.INVISIBLE
      binding.amountNoDataLabel.root.visibility = View.VISIBLE
    } else {
      binding.amount.visibility = View.VISIBLE
      binding.amountNoDataLabel.root.visibility = View.GONE
      binding.amount.setText(when(data.amount){
        1 -> R.string.obs_bottle_amount_1
        2 -> R.string.obs_bottle_amount_2
        3 -> R.string.obs_bottle_amount_3
        else -> R.string.tyra_error_short
      })
    }
  }

  /**
   * This can be called before the first bind, because the isInitialized check skips the cancel
   * when no job exists yet.
   */
  fun cancelBind() {
    if (::mJob.isInitialized) {
      mJob.cancel()
    }
  }

  /**
   * Row buttons read the ObsBottleData stored in their tag by setViewData, while the add button
   * passes null as the observation.
   */
  override fun onClick(view: View) {
    when(view.id) {
      R.id.addButton -> mOpenData(mData, null)
      R.id.commentButton -> mOpenComment(mData, view.tag as ObsBottleData)
      R.id.dataButton -> mOpenData(mData, view.tag as ObsBottleData)
    }
  }
}
