/*
 * Shows one child's sleep observations for a day as a RecyclerView card holding a stack of sub
 * rows. newInstance inflates the card and stores the formatter and callback lambdas, which must be
 * set before bind runs. The one-argument bind rebuilds the whole card and creates one sub row per
 * observation in a coroutine, adding each row on the main thread. The two-argument bind patches a
 * single row after an add, edit or delete, and falls back to a full rebuild when the rows and the
 * data disagree. Every launch runs under mJob, which bind replaces and recycle cancels.
 */
package observations.recyclers.sleep

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import java.time.LocalDateTime
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import observations.model.ObsDailyKidData
import observations.model.ObsSleepData
import observations.model.hasComment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderObsPlusCardBinding
import se.weltalor.android.tyra.databinding.ViewholderObsSleepSubBinding
import util.setProfileImage

/**
 * The holder is its own CoroutineScope, using the current mJob on Dispatchers.Default, so
 * replacing or cancelling mJob governs every row-building launch here.
 */
class ObsSleepViewHolder(val binding: ViewholderObsPlusCardBinding): RecyclerView.ViewHolder(binding.root), View.OnClickListener, CoroutineScope {
    private lateinit var mJob : Job
    override val coroutineContext: CoroutineContext
        get() = mJob + Dispatchers.Default

    /**
     * Pixel height of one sub row, converted from SUBVIEW_DP_HEIGHT by screen density; at density
     * 2.0 the 52 dp become 104 px.
     */
    private val subViewHeight: Int by lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            SUBVIEW_DP_HEIGHT,
            itemView.resources.displayMetrics
        ).toInt()
    }
    /**
     * These callbacks stay null until newInstance sets them, and onClick invokes them with
     * ?.invoke.
     */
    private var openSleepTime: ((ObsDailyKidData<ObsSleepData>, ObsSleepData?) -> Unit)? = null
    private var openComment: ((ObsDailyKidData<ObsSleepData>, ObsSleepData?) -> Unit)? = null
    /**
     * Holds the daily data from the latest bind of either kind; onClick and setViewData read it,
     * so both need a prior bind.
     */
    private lateinit var data: ObsDailyKidData<ObsSleepData>
    private lateinit var mDateString: (LocalDateTime?)->String
    private lateinit var mTimeString: (LocalDateTime?)->String

    companion object {
        private const val SUBVIEW_DP_HEIGHT = 52f
        fun newInstance(parent: ViewGroup,
                        openSleepTime: (ObsDailyKidData<ObsSleepData>, ObsSleepData?)->Unit,
                        openComment: (ObsDailyKidData<ObsSleepData>, ObsSleepData?)->Unit,
                        dateString: (LocalDateTime?)->String,
                        timeString: (LocalDateTime?)->String,
                        historyMode: Boolean
                        ): ObsSleepViewHolder {
            val binding = ViewholderObsPlusCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val vh = ObsSleepViewHolder(binding)
            // In history mode the add button is hidden and gets no listener, so the addButton
            // branch of onClick cannot fire.
            if (historyMode)
                vh.binding.addButton.visibility = View.GONE
            else
                vh.binding.addButton.setOnClickListener(vh)
            vh.mDateString = dateString
            vh.mTimeString = timeString
            vh.openSleepTime = openSleepTime
            vh.openComment = openComment
            return vh
        }
    }

    fun bind(data: ObsDailyKidData<ObsSleepData>){
        // Pending row creation from an earlier binding is cancelled, and a fresh Job is created so
        // new launches are not dropped.
        if (::mJob.isInitialized)
            mJob.cancel()
        mJob = Job()

        this.data = data

        val dataContainer = binding.dataContainer
        // The container height is fixed before any rows exist; for example, three observations
        // give 3 × subViewHeight.
        dataContainer.updateLayoutParams { height = data.size * subViewHeight }
        binding.kidImage.setProfileImage(data.kidImage)
        binding.kidName.text = data.kidName
        binding.kidImageTextGroup.visibility = if (data.hasSleepTime) {
            binding.kidImageText.text = data.sleepTime?.toString()
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.addButton.tag = data
        // The log date comes from the first observation's dateTime, so an empty day passes null to
        // the formatter.
        binding.logDate.text = mDateString(data.observations.firstOrNull()?.parseObject?.dateTime)

        binding.subIcon.apply {
            setImageResource(if(data.observations.isNotEmpty()) R.drawable.obs_icon_sleep_colored else R.drawable.obs_icon_sleep_gray)
        }

        binding.subLabel.setText(R.string.obs_sleep_title)
        // Old rows must be cleared first because new rows are placed by index.
        if (dataContainer.childCount != 0)
            dataContainer.removeAllViews()
        if (data.size > 0){
            // A single coroutine creates the rows one after another, so each row's index equals
            // the child count at that moment and it is appended in order.
            launch {
                data.observations.forEachIndexed { index, sleepData ->
                    createSubView(dataContainer, index, sleepData)
                }
            }
        }
    }

    fun bind(daily: ObsDailyKidData<ObsSleepData>, data: ObsSleepData){
        // Called when a sub observation has been added, edited or deleted

        this.data = daily

        val dataContainer = binding.dataContainer
        val subIconRes = R.drawable.obs_icon_sleep_gray

        if (data.delete){
            // Finds the row through the objectId tag set in setViewData; if none matches, only the
            // height and icon are updated.
            val index = dataContainer.children.indexOfFirst { data.parseObject?.objectId == it.tag }
            if (index > -1) {
                dataContainer.removeViewAt(index)
            }
            dataContainer.updateLayoutParams { height = daily.size * subViewHeight }
            if (daily.isEmpty())
                binding.subIcon.setImageResource(subIconRes)
        }
        else {
            // Equal counts mean an edit; if indexOf returns -1 or the tag differs, getChildAt
            // yields null or the wrong row and the whole card is rebuilt.
            if (dataContainer.childCount == daily.observations.size){
                val view = dataContainer.getChildAt(daily.observations.indexOf(data))
                if (view != null && data.parseObject?.objectId == view.tag){
                    // Update the existing sub view with the same id in place
                    launch (context = Dispatchers.Main){
                        setViewData(view, data)
                    }
                    return
                }
                else {
                    // This is not good - reset whole list to bind all positions
                    bind(daily)
                }
            }
            else {
                // Not the last observation - reset whole list again
                if (daily.observations.lastOrNull() != data) {
                    bind(daily)
                }
                else {
                    // Reached only when the new observation is last in the list and the counts
                    // differ, so the icon becomes colored.
                    binding.subIcon.setImageResource(if (!daily.isEmpty()) R.drawable.obs_icon_sleep_colored else subIconRes)
                    // A new Job is created only when the current one cannot run launches, so
                    // recycle() still cancels all pending rows.
                    if (!::mJob.isInitialized || mJob.isCancelled || mJob.isCompleted)
                        mJob = Job()
                    dataContainer.updateLayoutParams { height = daily.size * subViewHeight }
                    // Appends the new row under the current mJob, so recycle can still cancel it.
                    launch {
                        // Create sub view at last position
                        createSubView(dataContainer, daily.observations.indexOf(data), data)
                    }
                }
            }
        }
    }

    /**
     * Inflates and fills a row off the main thread, then inserts it on Main; a null index or one
     * at or past the child count appends, so index 2 with two children appends.
     */
    private suspend fun createSubView(layout: LinearLayout, index: Int?, data: ObsSleepData?){
        val view =
            LayoutInflater.from(layout.context)
                .inflate(R.layout.viewholder_obs_sleep_sub, layout, false)
        setViewData(view, data)
        // Gives a cancelled mJob the chance to stop here before a stale row reaches the container.
        yield()
        withContext(Dispatchers.Main){
            index?.let {
                if (index < layout.childCount)
                    layout.addView(view, index)
                else
                    layout.addView(view)
            } ?: layout.addView(view)
        }
    }

    private suspend fun setViewData(view: View, data: ObsSleepData?){
        // This tag lets the two-argument bind find the row by objectId.
        view.tag = data?.parseObject?.objectId

        val binding = ViewholderObsSleepSubBinding.bind(view)
        binding.dataButton.tag = data
        binding.dataButton.setOnClickListener(this)
        binding.commentButton.setOnClickListener(this)
        data?.parseObject?.apply {
            withContext(Dispatchers.Main){
                sleepStart?.let {
                    binding.startTime.isChecked = true
                    // The start time is placed on the date of the first observation, or on today
                    // when no date exists, before formatting.
                    binding.startTime.text = mTimeString(this@ObsSleepViewHolder.data.observations.firstOrNull()?.parseObject?.dateTime?.with(it) ?: LocalDateTime.of(LocalDate.now(), it))
                } ?: run {
                    binding.startTime.isChecked = false
                    binding.startTime.setText(R.string.start_time)
                }
                sleepEnd?.let {
                    binding.endTime.isChecked = true
                    // The end time uses the same date rule as the start time.
                    binding.endTime.text = mTimeString(this@ObsSleepViewHolder.data.observations.firstOrNull()?.parseObject?.dateTime?.with(it) ?: LocalDateTime.of(LocalDate.now(), it))
                } ?: run {
                    binding.endTime.isChecked = false
                    binding.endTime.setText(R.string.end_time)
                }
            }
        }
        // Without a comment, the comment button is dimmed to half opacity and uses the off icon.
        binding.commentButton.alpha = (if (data.hasComment) 1.0f else 0.5f)
        binding.commentButton.setImageResource(if (data.hasComment) R.drawable.obs_icon_comment_on else R.drawable.obs_icon_comment_off)
        // Each button carries the observation so onClick can pass it to the callbacks.
        binding.startTime.tag = data
        binding.endTime.tag = data
        binding.commentButton.tag = data
    }

    /**
     * Dispatches by view id; the add button passes null as the observation, and a tag that is not
     * ObsSleepData also becomes null through as?.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.addButton -> {
                openSleepTime?.invoke(data, null)
            }
            R.id.dataButton -> {
                openSleepTime?.invoke(data, v.tag as? ObsSleepData)
            }
            R.id.commentButton -> {
                openComment?.invoke(data, v.tag as? ObsSleepData)
            }
        }
    }

    /**
     * Cancels every pending row creation; it needs a prior bind, since mJob is first set there.
     */
    fun recycle() {
        mJob.cancel()
    }

}
