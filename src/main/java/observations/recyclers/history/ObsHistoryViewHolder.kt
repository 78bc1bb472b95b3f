/*
 * Renders one day of observation history as a date title above four sub-containers: sleep, food,
 * potty and bottle. bind cancels any earlier job and launches a new one in the supplied scope.
 * That job clears the containers and sets each one's height from getSubContainerSizes, then fills
 * them through handelSubContainer on Dispatchers.Default. Rows are inflated off the main thread
 * and attached with withContext(Dispatchers.Main). Clicks reach onClick and are routed by the
 * clicked view's tag, so newInstance, which sets those tags and the lateinit callbacks, must run
 * before bind.
 */
package observations.recyclers.history

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import model.MealType
import model.ObservationCommentParseObject
import model.ObservationParseObject
import model.ObservationType
import observations.model.ObsHistoryData
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ObsViewholderHistoryBinding

/**
 * Build instances through newInstance. Constructing one directly leaves dateFormat and both
 * callbacks uninitialized, so bind or a click would throw UninitializedPropertyAccessException.
 */
class ObsHistoryViewHolder(
    val binding: ObsViewholderHistoryBinding,
    val scope: CoroutineScope
) : AbstractObsHistoryViewHolder(binding.root),
    View.OnClickListener {

    /**
     * Coroutine of the latest bind. It is cancelled by the next bind and by cancelJob so rows for
     * an old day stop being added to reused containers.
     */
    private var job: Job? = null

    /**
     * Called with the bound day and the ObservationType found in the clicked view's tag.
     */
    private lateinit var callback: (ObsHistoryData, ObservationType) -> Unit

    /**
     * Receives the observations carrying a comment when a comment row is clicked.
     */
    private lateinit var openCommentCallback: (List<ObservationParseObject>) -> Unit

    private lateinit var dateFormat: DateTimeFormatter

    /**
     * Formats 24-hour times for sleep start and end and for potty and bottle rows.
     */
    private val timeFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

    private val inflater: LayoutInflater by lazy {
        LayoutInflater.from(itemView.context)
    }

    /**
     * Read through itemView's context on every access rather than cached.
     */
    private val resources: Resources
        get() = itemView.context.resources

    /**
     * Height of one row: 36dp converted to pixels for the screen's density, for example 36 × 2.0 =
     * 72px at density 2. It is computed once, on first use.
     */
    private val subContainerHeight: Float by lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            36f,
            itemView.context.resources.displayMetrics
        )
    }

    /**
     * Runs again each time the holder is reused for a different day, so all state from the
     * previous day is replaced here.
     */
    override fun bind(history: ObsHistoryData) {
        // Without this, a still-running fill from the previous day could append its rows after the
        // new day's rows.
        job?.cancel()
        job = scope.launch {
            with(binding) {
                // onClick later reads the day back from the item view's tag.
                root.tag = history
                dateTitle.text = dateFormat.format(history.date)

                // joinAll waits for both children, so containers are empty and already sized
                // before any new row is added.
                listOf(
                    launch {
                        // Clear rows left over from a previously bound item
                        sleepSubContainer.removeAllViews()
                        foodSubContainer.removeAllViews()
                        pottySubContainer.removeAllViews()
                        bottleSubContainer.removeAllViews()
                    },
                    launch {
                        // A type missing from the map gets height 0, which collapses its
                        // container. This happens when it has no qualifying rows and no comments.
                        val sizes = getSubContainerSizes(history.data)
                        listOf(
                            ObservationType.SLEEP to sleepSubContainer,
                            ObservationType.EAT to foodSubContainer,
                            ObservationType.POOP to pottySubContainer,
                            ObservationType.BOTTLE to bottleSubContainer
                        ).forEach { (type, container) ->
                            container.layoutParams = container.layoutParams.apply {
                                height = (sizes[type] ?: 0f).toInt()
                            }
                        }
                    }
                ).joinAll()
                // Suspension point before filling starts; if the job was cancelled meanwhile, it
                // stops here.
                yield()

                // The four types are filled one after another in this order. Only the final
                // addView in each add method switches back to the main thread.
                launch(Dispatchers.Default) {
                    // These predicates must stay in step with the ones in getSubContainerSizes, or
                    // the preset heights will not match the number of rows added.
                    handelSubContainer(
                        ObservationType.SLEEP, history.data[ObservationType.SLEEP], sleepSubContainer
                    ) {
                        (it.sleepStart != null || it.sleepEnd != null)
                    }
                    handelSubContainer(
                        ObservationType.EAT, history.data[ObservationType.EAT], foodSubContainer
                    ) {
                        (it.eatAmount != null && it.eatAmount != 0)
                    }
                    handelSubContainer(
                        ObservationType.POOP, history.data[ObservationType.POOP], pottySubContainer
                    ) {
                        ((it.poopType != null && it.poopType != 0) || (it.poopAmount != null && it.poopAmount != 0))
                    }
                    handelSubContainer(
                        ObservationType.BOTTLE, history.data[ObservationType.BOTTLE], bottleSubContainer
                    ) {
                        (it.eatAmount != null && it.eatAmount != 0)
                    }
                }
            }
        }
    }

    /**
     * Null data adds nothing, not even a comment row. Comments are gathered from every
     * observation, including filtered-out ones, so a comment row can appear with no data rows
     * above it.
     */
    suspend fun handelSubContainer(
        type: ObservationType,
        data: List<ObservationParseObject>?,
        container: LinearLayout,
        filter: (ObservationParseObject) -> Boolean
    ) {
        if (data == null) {
            return
        }
        val commentObservations = mutableListOf<ObservationParseObject>()
        // onEach runs for each element before the filter sees it. The comment list is therefore
        // complete once forEachIndexed has consumed the sequence.
        data.asSequence()
            .onEach {
                if (it.comment != null) {
                    commentObservations.add(it)
                }
            }
            .filter { filter(it) }
            .forEachIndexed { i, it ->
                yield()
                // Any other type is skipped, but its comments still produce a comment row.
                when (type) {
                    ObservationType.SLEEP -> {
                        addSubSleep(container, it, i)
                    }

                    ObservationType.EAT -> {
                        addSubMeal(container, it, i)
                    }

                    ObservationType.POOP -> {
                        addSubPoop(container, it, i)
                    }

                    ObservationType.BOTTLE -> {
                        addSubBottle(container, it, i)
                    }

                    else -> Unit
                }
            }
        // Added last, so the comment row always sits below the data rows.
        if (commentObservations.isNotEmpty()) {
            addCommentView(container, commentObservations)
        }
    }

    private suspend fun addSubMeal(
        container: LinearLayout,
        observation: ObservationParseObject,
        count: Int
    ) {
        // Not attached here. The row gets the container's layout parameters and is attached later
        // on the main thread.
        val mealComponent = inflater.inflate(
            R.layout.obs_viewholder_history_meal_component, container, false
        )
        // Odd indices get the type's tint and even ones white: rows 0 and 2 are white, rows 1 and
        // 3 are tinted.
        if (count % 2 == 1) {
            mealComponent.setBackgroundResource(R.color.observations_food_color_background)
        } else {
            mealComponent.setBackgroundResource(R.color.white)
        }
        mealComponent.findViewById<TextView>(R.id.mealType).text =
            getMealTypeString(observation.eatType)

        mealComponent.findViewById<TextView>(R.id.mealAmount).text =
            getMealAmountString(observation.eatAmount)

        withContext(Dispatchers.Main) {
            container.addView(mealComponent)
        }
    }

    private suspend fun addSubSleep(
        container: LinearLayout,
        observation: ObservationParseObject,
        count: Int
    ) {
        val sleepComponent = inflater.inflate(
            R.layout.obs_viewholder_history_sleep_component, container, false
        )
        if (count % 2 == 1) {
            sleepComponent.setBackgroundResource(R.color.observations_sleep_color_background)
        } else {
            sleepComponent.setBackgroundResource(R.color.white)
        }
        // A missing time clears the text instead of leaving whatever the inflated layout holds.
        observation.sleepStart?.let {
            sleepComponent.findViewById<TextView>(R.id.startTime).text = timeFormat.format(it)
        } ?: sleepComponent.findViewById<TextView>(R.id.startTime).setText(null)
        observation.sleepEnd?.let {
            sleepComponent.findViewById<TextView>(R.id.endTime).text = timeFormat.format(it)
        } ?: sleepComponent.findViewById<TextView>(R.id.endTime).setText(null)

        withContext(Dispatchers.Main) {
            container.addView(sleepComponent)
        }
    }

    private suspend fun addSubPoop(
        container: LinearLayout,
        observation: ObservationParseObject,
        count: Int
    ) {
        val poopComponent = inflater.inflate(
            R.layout.obs_viewholder_history_poop_component, container, false
        )
        if (count % 2 == 1) {
            poopComponent.setBackgroundResource(R.color.observations_poop_color_background)
        } else {
            poopComponent.setBackgroundResource(R.color.white)
        }
        poopComponent.findViewById<TextView>(R.id.poopTime).text =
            timeFormat.format(observation.dateTime)
        poopComponent.findViewById<TextView>(R.id.poopType).text =
            getPoopTypeString(observation.poopType)
        poopComponent.findViewById<TextView>(R.id.poopAmount).text =
            getPoopAmountString(observation.poopAmount)

        withContext(Dispatchers.Main) {
            container.addView(poopComponent)
        }
    }

    private suspend fun addSubBottle(
        container: LinearLayout,
        observation: ObservationParseObject,
        count: Int
    ) {
        val bottleComponent = inflater.inflate(
            R.layout.obs_viewholder_history_bottle_component, container, false
        )
        if (count % 2 == 1) {
            bottleComponent.setBackgroundResource(R.color.observations_bottle_color_background)
        } else {
            bottleComponent.setBackgroundResource(R.color.white)
        }
        bottleComponent.findViewById<TextView>(R.id.bottleTime).text =
            timeFormat.format(observation.dateTime)
        bottleComponent.findViewById<TextView>(R.id.bottleAmount).text =
            getBottleAmountString(observation.eatAmount)

        withContext(Dispatchers.Main) {
            container.addView(bottleComponent)
        }
    }

    private suspend fun addCommentView(
        container: LinearLayout,
        observationsWithComments: List<ObservationParseObject>,
    ) {
        // Rebuilt from the comment field of each passed observation, skipping any that are null.
        val comments = mutableListOf<ObservationCommentParseObject>()
        observationsWithComments.forEach {
            it.comment?.let { comment ->
                comments.add(comment)
            }
        }
        val commentView = inflater.inflate(
            R.layout.obs_viewholder_history_comment_component,
            container,
            false
        )
        // Wording depends on the count. Three comments give the multi text and "(3)"; one gives
        // the single text and "(1)".
        commentView.findViewById<TextView>(R.id.comment).text =
            if (comments.size > 1) {
                commentView.resources.getString(R.string.show_comment_multi)
            } else {
                commentView.resources.getString(R.string.show_comment_single)
            }

        commentView.findViewById<TextView>(R.id.commentNumber).text =
            "(${comments.size})"
        // A List tag is what onClick checks first, sending the click to openCommentCallback
        // instead of the edit callback.
        commentView.tag = observationsWithComments
        commentView.setOnClickListener(this@ObsHistoryViewHolder)

        withContext(Dispatchers.Main) {
            container.addView(commentView)
        }
    }

    /**
     * Falls back to the short error string when the type or its title is null.
     */
    private fun getMealTypeString(type: MealType?): String {
        return ((type?.title?.let { itemView.context.getString(it) })
            ?: itemView.context.getString(R.string.tyra_error_short))
    }

    /**
     * Codes 1 to 3 map to strings. Null, 0 or any other value gives an empty string, and the same
     * holds for the three amount helpers below.
     */
    private fun getPoopTypeString(type: Int?): String {
        return when (type) {
            1 -> resources.getString(R.string.obs_poop_type_1)
            2 -> resources.getString(R.string.obs_poop_type_2)
            3 -> resources.getString(R.string.obs_poop_type_3)
            else -> ""
        }
    }

    private fun getMealAmountString(amount: Int?): String {
        return when (amount) {
            1 -> resources.getString(R.string.obs_amount_1)
            2 -> resources.getString(R.string.obs_amount_2)
            3 -> resources.getString(R.string.obs_amount_3)
            else -> ""
        }
    }

    private fun getPoopAmountString(amount: Int?): String {
        return when (amount) {
            1 -> resources.getString(R.string.obs_potty_amount_1)
            2 -> resources.getString(R.string.obs_potty_amount_2)
            3 -> resources.getString(R.string.obs_potty_amount_3)
            else -> ""
        }
    }

    private fun getBottleAmountString(amount: Int?): String {
        return when (amount) {
            1 -> resources.getString(R.string.obs_bottle_amount_1)
            2 -> resources.getString(R.string.obs_bottle_amount_2)
            3 -> resources.getString(R.string.obs_bottle_amount_3)
            else -> ""
        }
    }

    /**
     * Sums one row height per qualifying observation, grouped by the observation's own type field
     * rather than its map key, plus one row per type with comments. Example: two qualifying sleep
     * rows, a sleep comment and 72px rows give 216px.
     */
    fun getSubContainerSizes(
        list: Map<ObservationType, List<ObservationParseObject>>,
    ): Map<ObservationType, Float> {
        val defaultSize = { 0f }
        val sizes = mutableMapOf<ObservationType, Float>()
        val containsComment = mutableMapOf<ObservationType, Boolean>()
        // Every observation is checked for a comment, whether or not it passes the filter below,
        // matching handelSubContainer.
        list.flatMap { it.value }.forEach {
            if (it.comment != null) {
                containsComment[it.type] = true
            }
        }
        list.flatMap { it.value }
            .filter {
                when (it.type) {
                    ObservationType.SLEEP -> it.sleepStart != null || it.sleepEnd != null
                    // Null and 0 count alike, so an observation needs a nonzero type or amount to
                    // get a row.
                    ObservationType.POOP -> ((it.poopType ?: 0) != 0) || ((it.poopAmount ?: 0) != 0)
                    ObservationType.BOTTLE -> it.eatAmount != null && it.eatAmount != 0
                    ObservationType.EAT -> it.eatAmount != null && it.eatAmount != 0
                    else -> false
                }
            }.forEach {
                // Example: three qualifying bottle observations at 72px give 216px before any
                // comment row.
                sizes[it.type] = (sizes[it.type] ?: defaultSize()) + subContainerHeight
            }
        // One extra row for the comment entry of each type that has comments
        containsComment.filter {
            it.value
        }.forEach {
            sizes[it.key] = (sizes[it.key] ?: defaultSize()) + subContainerHeight
        }
        return sizes
    }

    /**
     * Tags come from newInstance (ObservationType) and addCommentView (List). Any other view tag
     * fails the ObservationType cast.
     */
    override fun onClick(v: View?) {
        v?.let {
            if (it.tag is List<*>) {
                openCommentCallback(it.tag as List<ObservationParseObject>)
            } else {
                // Expects the ObsHistoryData that bind stored as the root's tag. A click before
                // the first bind would fail this cast.
                val data = itemView.tag as ObsHistoryData
                callback(data, it.tag as ObservationType)
            }
        }
    }

    /**
     * Lets the owner stop an in-flight fill, for example when the holder leaves the screen. It
     * returns null if no bind has happened yet.
     */
    fun cancelJob() = job?.cancel()

    companion object {

        // Wires callbacks and the date formatter before the holder is returned, satisfying the
        // lateinit fields that bind and onClick depend on.
        fun newInstance(
            parent: ViewGroup,
            dateFormater: DateTimeFormatter,
            callback: (ObsHistoryData, ObservationType) -> Unit,
            openComment: (List<ObservationParseObject>) -> Unit,
            editMode: Boolean,
            scope: CoroutineScope
        ): ObsHistoryViewHolder {
            val binding = ObsViewholderHistoryBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            val vh = ObsHistoryViewHolder(binding, scope)
            vh.openCommentCallback = openComment
            vh.callback = callback
            vh.dateFormat = dateFormater
            // Each container header is tagged with its type, so onClick passes that type to
            // callback.
            binding.sleepContainer.setOnClickListener(vh)
            binding.sleepContainer.tag = ObservationType.SLEEP
            binding.foodContainer.setOnClickListener(vh)
            binding.foodContainer.tag = ObservationType.EAT
            binding.bottleContainer.setOnClickListener(vh)
            binding.bottleContainer.tag = ObservationType.BOTTLE
            binding.pottyContainer.setOnClickListener(vh)
            binding.pottyContainer.tag = ObservationType.POOP
            // In edit mode each type's edit icon and main icon become visible and act like its
            // container. Otherwise their visibility is whatever the layout defines.
            if (editMode) {
                listOf(binding.foodEditIcon, binding.mealIcon).forEach {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener(vh)
                    it.tag = ObservationType.EAT
                }
                listOf(binding.bottleEditIcon, binding.bottleIcon).forEach {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener(vh)
                    it.tag = ObservationType.BOTTLE
                }
                listOf(binding.pottyEditIcon, binding.pottyIcon).forEach {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener(vh)
                    it.tag = ObservationType.POOP
                }
                listOf(binding.sleepEditIcon, binding.sleepIcon).forEach {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener(vh)
                    it.tag = ObservationType.SLEEP
                }
            }
            return vh
        }
    }
}
