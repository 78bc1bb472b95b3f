/*
 * Binds one kid's daily potty observations into a card. The header shows the kid's image, name,
 * the date of the first observation, and an icon that is gray or colored depending on whether any
 * observations exist. Each observation becomes an inflated sub-row in dataContainer. The full bind
 * clears and rebuilds every row in a coroutine, while the partial bind removes, refreshes or
 * appends a single row, matching rows by a view tag holding the parse object's id. Clicks on the
 * add, data and comment buttons go through onClick to the callbacks that newInstance stores, and
 * every launch runs under mJob, which recycle cancels.
 */
package observations.recyclers.poop

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import observations.model.ObsDailyKidData
import observations.model.ObsPoopData
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderObsPlusCardBinding
import se.weltalor.android.tyra.databinding.ViewholderObsPoopSubBinding
import util.setProfileImage

class ObsPoopViewHolder(val binding: ViewholderObsPlusCardBinding) :
    RecyclerView.ViewHolder(binding.root), View.OnClickListener, CoroutineScope {


    /**
     * The sub-row height is converted from 52 dp to pixels once, on first use; three observations
     * give a container 3 × 52 dp tall in pixels.
     */
    private val subViewHeight by lazy {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SUBVIEW_HEIGTH,
            itemView.resources.displayMetrics
        ).toInt()
    }

    /**
     * This is the day record last bound, and it is passed back with every callback so the receiver
     * knows which kid and day a click belongs to.
     */
    private lateinit var mData: ObsDailyKidData<ObsPoopData>
    private lateinit var openData: (ObsDailyKidData<ObsPoopData>, ObsPoopData?) -> Unit
    private lateinit var openComment: (ObsDailyKidData<ObsPoopData>, ObsPoopData?) -> Unit
    private lateinit var dateString: (LocalDateTime?) -> String
    private lateinit var timeString: (LocalDateTime?) -> String

    /**
     * Parent job of the row-building launches, replaced on each full bind; coroutineContext reads
     * it, so nothing may launch before bind has set it.
     */
    private lateinit var mJob: Job


    companion object {
        /**
         * Fills the four lateinit callbacks, so a holder built directly would throw in onClick or
         * setViewData. In history mode the add button is hidden and gets no listener.
         */
        fun newInstance(
            parent: ViewGroup,
            create: (ObsDailyKidData<ObsPoopData>, ObsPoopData?) -> Unit,
            comment: (ObsDailyKidData<ObsPoopData>, ObsPoopData?) -> Unit,
            dateString: (LocalDateTime?) -> String,
            timeString: (LocalDateTime?) -> String,
            historyMode: Boolean
        ): ObsPoopViewHolder {
            val binding = ViewholderObsPlusCardBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
            val holder = ObsPoopViewHolder(binding)
            if (historyMode) {
                holder.binding.addButton.visibility = View.GONE
            } else {
                holder.binding.addButton.setOnClickListener(holder)
            }
            holder.openData = create
            holder.openComment = comment
            holder.dateString = dateString
            holder.timeString = timeString

            return holder
        }

        private const val SUBVIEW_HEIGTH = 52.0f
    }

    /**
     * The data and comment buttons carry their row's ObsPoopData as tag, set in setViewData; the
     * add button opens with null. Other ids are ignored.
     */
    override fun onClick(v: View?) {
        val data = v?.tag
        when (v?.id) {
            R.id.commentButton -> openComment(mData, data as? ObsPoopData)
            R.id.dataButton -> openData(mData, data as? ObsPoopData)
            R.id.addButton -> openData(mData, null)

        }
    }

    /**
     * Plain launch calls therefore run on Dispatchers.Default and are all cancelled together with
     * mJob.
     */
    override val coroutineContext: CoroutineContext
        get() {
            return mJob.plus(Dispatchers.Default)
        }

    /**
     * Returns the row-building job so the caller can wait for or cancel it.
     */
    fun bind(data: ObsDailyKidData<ObsPoopData>): Job {
        val view = itemView

        // Rows still being created for the previous data are cancelled, and a fresh job runs the
        // new launches.
        if (this::mJob.isInitialized) mJob.cancel()
        mJob = Job()

        mData = data

        view.apply {
            binding.kidImage.setProfileImage(data.kid.thumbImage)
            binding.kidName.text = data.kid.kidName
            binding.subLabel.setText(R.string.obs_potty_title)
            // With no observations, dateString receives null.
            binding.logDate.text = dateString(data.observations.firstOrNull()?.parseObject?.dateTime)

            binding.subIcon.setImageResource(
                if (data.observations.isEmpty()) R.drawable.obs_icon_poop_gray else R.drawable
                    .obs_icon_poop_colored
            )

            // Clean data container
            val dataView = binding.dataContainer
            if (dataView.childCount != 0) {
                dataView.removeAllViews()
            }

            dataView.updateLayoutParams { height = data.size * subViewHeight }

            // Rows are built in list order, and each one is appended on Main as it finishes.
            return launch {
                data.observations.forEach {
                    createSubView(dataView, it)
                }
            }

        }
    }

    /**
     * Updates one observation. A deleted entry loses its row, equal row and list counts refresh a
     * row in place, and a new last entry is appended; anything else falls back to the full bind.
     */
    fun bind(daily: ObsDailyKidData<ObsPoopData>, data: ObsPoopData) {
        mData = daily

        val dataView = binding.dataContainer

        if (data.delete) {
            // Remove row

            val id = data.parseObject?.objectId
            // Rows are matched by tag, which holds the parse object's id, so a null id matches a
            // row whose tag is null.
            val index = dataView.children.indexOfFirst {
                id == it.tag
            }

            if (index > -1) {
                dataView.removeViewAt(index)
            }
            // Height comes from daily, so daily must already exclude the deleted entry.
            dataView.updateLayoutParams { height = daily.size * subViewHeight }


            if (daily.isEmpty()) {
                binding.subIcon.setImageResource(R.drawable.obs_icon_poop_gray)
            }

            return

        } else if (dataView.childCount == daily.observations.size) {

            val id = data.parseObject?.objectId

            dataView.getChildAt(daily.observations.indexOf(data))?.let { view ->

                if (id == view.tag) {

                    // Runs setViewData wholly on Main through this holder's scope.
                    launch(Dispatchers.Main) {
                        setViewData(view, data)
                    }
                    return
                }
            }
            bind(daily)
        } else if (daily.observations.lastOrNull() == data) {

            binding.subIcon.setImageResource(
                if (daily.isEmpty()) R.drawable.obs_icon_poop_gray else R.drawable
                    .obs_icon_poop_colored
            )
            //
            // Add row
            //
            dataView.updateLayoutParams { height = daily.size * subViewHeight }

            // A recycle or earlier cancel leaves mJob unusable, and launches under a cancelled job
            // never start, so a fresh job is made.
            if (!this::mJob.isInitialized || mJob.isCancelled || mJob.isCompleted) {
                mJob = Job()
            }
            launch {
                // Inserts at data's list position, which in this branch is the last one.
                createSubView(dataView, data, daily.observations.indexOf(data) )
            }
        } else {
            bind(daily)
        }

    }

    /**
     * Inflation and setViewData run on the caller's dispatcher; only addView switches to Main. A
     * null index appends the row.
     */
    private suspend fun createSubView(viewGroup: ViewGroup, poopData: ObsPoopData, index: Int? = null) {
        val view = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.viewholder_obs_poop_sub, viewGroup, false
        )
        setViewData(view, poopData)

        withContext(Dispatchers.Main) {
            if (index == null) {
                viewGroup.addView(view)
            } else {
                viewGroup.addView(view, index)
            }
        }
    }


    private suspend fun setViewData(view: View, poopData: ObsPoopData) {
        val parseObject = poopData.parseObject
        view.tag = parseObject?.objectId

        val subView = ViewholderObsPoopSubBinding.bind(view)

        // Hides every marker first, so a row refreshed in place keeps no marker from its previous
        // values.
        arrayOf(
            subView.poopTypeAccident,
            subView.poopTypeDiaper,
            subView.poopTypePotty,
            subView.typeNoDataLabel.root,
            subView.poopAmountLarger,
            subView.poopAmountNormal,
            subView.poopAmountLittle,
            subView.amountNoDataLabel.root
        ).forEach { v -> v.visibility = View.INVISIBLE }


        // At most one type marker and one amount marker end up visible, otherwise the matching
        // no-data label shows.
        withContext(Dispatchers.Main) {

            // Set type
            getPoopTypeButton(subView, poopData.poopType)?.let { button ->
                button.isChecked = true
                button.visibility = View.VISIBLE
            } ?: run {
                subView.typeNoDataLabel.root.visibility = View.VISIBLE
            }

            // Set amount
            getPoopAmountButton(subView, poopData.poopAmount)?.let { button ->
                button.isChecked = true
                button.visibility = View.VISIBLE
            } ?: run {
                // If no amount matches and the type code is 3, the amount column stays blank
                // instead of showing the no-data label.
                subView.amountNoDataLabel.root.visibility = if (poopData.poopType == 3) View
                    .GONE else View
                    .VISIBLE
            }
        }
        // Set data tag so that owner can be identified
        subView.dataButton.apply {
            setOnClickListener(this@ObsPoopViewHolder)
            tag = poopData
        }

        // Set log time
        subView.logTime.text = timeString(poopData.parseObject?.dateTime)

        // Set comment
        subView.commentButton.apply {
            tag = poopData
            // A non-null comment shows the "on" icon at full opacity; otherwise the "off" icon is
            // shown at half opacity.
            poopData.parseObject?.comment?.let {
                alpha = 1.0f
                setImageResource(R.drawable.obs_icon_comment_on)
            } ?: kotlin.run {
                alpha = 0.5f
                setImageResource(R.drawable.obs_icon_comment_off)
            }
        }

        subView.commentButton.setOnClickListener(this@ObsPoopViewHolder)
        subView.dataButton.tag = poopData
    }


    /**
     * Codes 1, 2 and 3 map to little, normal and larger; any other value, null included, gives
     * null and the no-data label.
     */
    private fun getPoopAmountButton(view: ViewholderObsPoopSubBinding, amount: Int?): RadioButton? {
        return when (amount) {
            1 -> view.poopAmountLittle
            2 -> view.poopAmountNormal
            3 -> view.poopAmountLarger
            else -> null
        }
    }

    /**
     * Codes 1, 2 and 3 map to potty, diaper and accident; other values give null.
     */
    private fun getPoopTypeButton(view: ViewholderObsPoopSubBinding, type: Int?): RadioButton? {
        return when (type) {
            1 -> view.poopTypePotty
            2 -> view.poopTypeDiaper
            3 -> view.poopTypeAccident
            else -> null
        }
    }

    /**
     * Stops any row building still running; bind must have set mJob before this is called.
     */
    fun recycle() {
        mJob.cancel()
    }
}
