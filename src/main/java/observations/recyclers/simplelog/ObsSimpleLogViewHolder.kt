/*
 * Renders one child's daily log row in a RecyclerView and turns taps on its sleep, eat and poop
 * choices and its comment button into calls on a LogObservationCallback. The click listeners are
 * attached once in init, and every bind then replaces kid and obs, which the listeners read when a
 * tap arrives, so bind must run before any tap. bind fills the header, the sleep-time group and
 * the comment area. It then calls setComponentVisibility, which records the filter in type, and
 * setComponentData, which reads that type to decide which of the three choice groups to fill. Each
 * group either shows its stored choice, shows an empty radio group, or is dimmed with a not-logged
 * label when the kid has that category off and nothing is stored.
 */
package observations.recyclers.simplelog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import dialogs.BottomTextInputDialog
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import model.IsReadOnly
import model.KidSubClassKotlin
import model.ObservationCommentParseObject
import model.ObservationParseObject
import observations.model.LogFilterType
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ObsSimpleLogViewholderBinding
import util.isCurrentRole
import util.setProfileImage

/**
 * The holder is reused across rows, so every view state that bind sets for one case is set back
 * explicitly in the other branches rather than assumed to be at its layout default.
 */
class ObsSimpleLogViewHolder(
    val binding: ObsSimpleLogViewholderBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set by newInstance; while it is null, taps do nothing because every use goes through a safe
     * call.
     */
    var callback: LogObservationCallback? = null
    lateinit var kid:KidSubClassKotlin
    var obs:ObservationParseObject? = null
    /**
     * Last filter applied to the component visibility. It starts null, so the first bind always
     * applies a filter.
     */
    private var type:LogFilterType? = null
    private val dateFormatPattern = "EE d MMM"
    /**
     * The formatter uses the default locale: a short weekday name, the day of month without
     * padding, then a short month name.
     */
    private val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern(dateFormatPattern)

    // Tapping the already selected value clears it (-1)
    private val componentClick = { view:View? ->
        when (view?.id) {
            // Example: with simpleSleep 2, tapping the first choice sends sleep = 1 and tapping
            // the middle one sends sleep = -1. When obs is null, the comparison fails, so the
            // tapped value is sent together with a null observation.
            R.id.obs_simple_log_viewholder_sleep_component_first -> callback?.observed(kid, obs, sleep = if (obs?.simpleSleep == 1) -1 else 1)
            R.id.obs_simple_log_viewholder_sleep_component_middle -> callback?.observed(kid, obs, sleep = if (obs?.simpleSleep == 2) -1 else 2)
            R.id.obs_simple_log_viewholder_sleep_component_last -> callback?.observed(kid, obs, sleep = if (obs?.simpleSleep == 3) -1 else 3)
            R.id.obs_simple_log_viewholder_eat_component_first -> callback?.observed(kid, obs, eat = if (obs?.simpleEat == 1) -1 else 1)
            R.id.obs_simple_log_viewholder_eat_component_middle -> callback?.observed(kid, obs, eat = if (obs?.simpleEat == 2) -1 else 2)
            R.id.obs_simple_log_viewholder_eat_component_last -> callback?.observed(kid, obs, eat = if (obs?.simpleEat == 3) -1 else 3)
            R.id.obs_simple_log_viewholder_poop_component_first -> callback?.observed(kid, obs, poop = if (obs?.simplePoop == 1) -1 else 1)
            // The poop group has no middle choice, so its last button maps to 2, not 3.
            R.id.obs_simple_log_viewholder_poop_component_last -> callback?.observed(kid, obs, poop = if (obs?.simplePoop == 2) -1 else 2)
        }
    }

    /**
     * Chooses between writing a first comment and opening the existing one, depending on the
     * current role and on whether the stored text is blank.
     */
    private val commentClick: (View?) -> Unit = { view:View? ->
        when {
            // Read-only activity roles get no reaction at all, neither the dialog nor openComment.
            IsReadOnly.ACTIVITIES.isCurrentRole() -> {}
            view == null -> {}
            // This tests the text, not the comment object. A comment object with blank text
            // therefore appears in the "on" state from setComment, yet tapping it still opens the
            // input dialog.
            obs?.comment?.comment.isNullOrBlank() -> {
                // The button's parent is cast to ViewGroup to host the dialog, so the button must
                // stay a direct child of a ViewGroup in the layout.
                BottomTextInputDialog(view.context, view.parent as ViewGroup, kid.kidName, kid.image).setDoneListener {
                    // A null result from the dialog sends nothing, so closing it without
                    // confirming leaves the observation unchanged.
                    if (it != null) {
                        callback?.observed(kid, obs, newComment = it)
                    }
                }.show()
            }
            else -> obs?.let { callback?.openComment(it) }
        }
    }

    /**
     * Listeners are registered once per holder, not per bind, so they must read kid and obs from
     * the fields at tap time.
     */
    init {
        binding.obsSimpleLogViewholderSleepComponent.obsSimpleLogViewholderSleepComponentFirst.setOnClickListener(componentClick)
        // A transparent button drawable hides the radio indicator, so only the styled button
        // content shows which choice is checked.
        binding.obsSimpleLogViewholderSleepComponent.obsSimpleLogViewholderSleepComponentFirst.setButtonDrawable(android.R.color.transparent)
        binding.obsSimpleLogViewholderSleepComponent.obsSimpleLogViewholderSleepComponentMiddle.setOnClickListener(componentClick)
        binding.obsSimpleLogViewholderSleepComponent.obsSimpleLogViewholderSleepComponentMiddle.setButtonDrawable(android.R.color.transparent)
        binding.obsSimpleLogViewholderSleepComponent.obsSimpleLogViewholderSleepComponentLast.setOnClickListener(componentClick)
        binding.obsSimpleLogViewholderSleepComponent.obsSimpleLogViewholderSleepComponentLast.setButtonDrawable(android.R.color.transparent)

        binding.obsSimpleLogViewholderPoopComponent.obsSimpleLogViewholderPoopComponentFirst.setOnClickListener(componentClick)
        binding.obsSimpleLogViewholderPoopComponent.obsSimpleLogViewholderPoopComponentFirst.setButtonDrawable(android.R.color.transparent)
        binding.obsSimpleLogViewholderPoopComponent.obsSimpleLogViewholderPoopComponentLast.setOnClickListener(componentClick)
        binding.obsSimpleLogViewholderPoopComponent.obsSimpleLogViewholderPoopComponentLast.setButtonDrawable(android.R.color.transparent)

        binding.obsSimpleLogViewholderEatComponent.obsSimpleLogViewholderEatComponentFirst.setOnClickListener(componentClick)
        binding.obsSimpleLogViewholderEatComponent.obsSimpleLogViewholderEatComponentFirst.setButtonDrawable(android.R.color.transparent)
        binding.obsSimpleLogViewholderEatComponent.obsSimpleLogViewholderEatComponentMiddle.setOnClickListener(componentClick)
        binding.obsSimpleLogViewholderEatComponent.obsSimpleLogViewholderEatComponentMiddle.setButtonDrawable(android.R.color.transparent)
        binding.obsSimpleLogViewholderEatComponent.obsSimpleLogViewholderEatComponentLast.setOnClickListener(componentClick)
        binding.obsSimpleLogViewholderEatComponent.obsSimpleLogViewholderEatComponentLast.setButtonDrawable(android.R.color.transparent)

        binding.obsSimpleLogViewholderCommentButton.setOnClickListener(commentClick)
    }

    /**
     * The order matters: setComponentVisibility must run before setComponentData, because the
     * latter decides what to fill from the type field that the former updates.
     */
    fun bind(data: KidObservation, currentDate: LocalDate? = null) {
        kid = data.kid
        obs = data.existingObservation
        binding.obsSimpleLogViewholderImage.setProfileImage(kid.image)
        binding.obsSimpleLogViewholderKidNameText.text = kid.kidName
        // The date comes from the stored observation first, then from the date passed in, and only
        // then from today.
        binding.obsSimpleLogViewholderDate.text = dateFormatter.format(obs?.date ?: currentDate ?: LocalDate.now())

        kid.sleepTime?.let {
            val sleepTimeText = it.toString()
            this.itemView.let {
                binding.obsSimpleLogViewholderImageText.setText(sleepTimeText)
            }
        }
        // The group shows only when a non-zero sleep time exists and the filter is ALL or SLEEP. A
        // sleep time of 0 is still written into the text above but stays hidden.
        binding.obsSimpleLogViewholderSleepTimeGroup.visibility = if ((kid.sleepTime != null && kid.sleepTime != 0) && (data.type == LogFilterType.ALL || data.type == LogFilterType.SLEEP)) { View.VISIBLE } else { View.GONE }
        // Called on every bind, with null included, so a recycled row never keeps the previous
        // child's comment.
        setComment(obs?.comment)

        // Passes the filter from the data, so a row can switch between EAT, POOP, SLEEP and ALL as
        // the list is reused.
        setComponentVisibility(data.type)
        setComponentData()
    }

    private fun setComponentVisibility(type:LogFilterType) {
        // Skips the visibility changes when the filter has not changed since the last bind. This
        // is safe only because nothing else in the holder changes the root visibility of these
        // three components.
        if (this.type != type) {
            when (type) {
                LogFilterType.ALL -> {
                    binding.obsSimpleLogViewholderSleepComponent.root.visibility = View.VISIBLE
                    binding.obsSimpleLogViewholderPoopComponent.root.visibility = View.VISIBLE
                    binding.obsSimpleLogViewholderEatComponent.root.visibility = View.VISIBLE
                }
                LogFilterType.EAT -> {
                    binding.obsSimpleLogViewholderSleepComponent.root.visibility = View.GONE
                    binding.obsSimpleLogViewholderPoopComponent.root.visibility = View.GONE
                    binding.obsSimpleLogViewholderEatComponent.root.visibility = View.VISIBLE
                }
                LogFilterType.POOP -> {
                    binding.obsSimpleLogViewholderSleepComponent.root.visibility = View.GONE
                    binding.obsSimpleLogViewholderPoopComponent.root.visibility = View.VISIBLE
                    binding.obsSimpleLogViewholderEatComponent.root.visibility = View.GONE
                }
                LogFilterType.SLEEP -> {
                    binding.obsSimpleLogViewholderSleepComponent.root.visibility = View.VISIBLE
                    binding.obsSimpleLogViewholderPoopComponent.root.visibility = View.GONE
                    binding.obsSimpleLogViewholderEatComponent.root.visibility = View.GONE
                }
                else -> {}
            }
            // The filter is recorded even for values that no branch handles, and setComponentData
            // then fills no group for them either.
            this.type = type
        }
    }

    /**
     * Only the groups made visible by setComponentVisibility are filled. Hidden groups keep
     * whatever the earlier rows left in them.
     */
    private fun setComponentData() {
        when (type) {
            LogFilterType.EAT -> setEatComponentData()
            LogFilterType.ALL -> {
                setSleepComponentData()
                setEatComponentData()
                setPoopComponentData()
            }
            LogFilterType.POOP -> setPoopComponentData()
            LogFilterType.SLEEP -> setSleepComponentData()
            else -> {}
        }
    }

    private fun setPoopComponentData() {
        binding.obsSimpleLogViewholderPoopComponent.let {
            // Stored values of 0 or below become null, so -1 (a cleared choice) and an unset value
            // are treated the same.
            val poopValue = obs?.simplePoop?.takeIf { poop ->  poop > 0 }
            // When the kid has this category enabled, a positive stored value is passed through.
            // A null, 0 or -1 value clears the choices, and any other value throws in
            // setPoopData.
            if (kid.poop) {
                setPoopData(poopValue)
            } else {
                if (poopValue != null) {
                    setPoopData(poopValue)
                } else {
                    this.itemView.let { _ ->
                        it.obsSimpleLogViewholderPoopComponentImage.alpha = 0.3f
                        it.obsSimpleLogViewholderPoopComponentRadioGroup.visibility = View.GONE
                        it.obsSimpleLogViewholderPoopComponentNotLoggedLabel.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * A null argument clears the group. Otherwise the value must be 1 or 2.
     */
    private fun setPoopData(poop: Int?) {
        binding.obsSimpleLogViewholderPoopComponent.let {
            // Restores the full look, because a recycled row may still be dimmed with its label
            // shown from the not-logged branch.
            it.obsSimpleLogViewholderPoopComponentImage.alpha = 1f
            it.obsSimpleLogViewholderPoopComponentNotLoggedLabel.visibility = View.GONE
            // Setting isChecked does not fire the click listeners registered in init, so filling
            // the row from stored data reports nothing back to the callback. Checking one button
            // in a RadioGroup unchecks its siblings.
            poop?.let { _ ->
                when (poop) {
                    1 -> it.obsSimpleLogViewholderPoopComponentFirst.isChecked = true
                    // Example: a stored poop value of 3 passes the positive filter in
                    // setPoopComponentData but matches no case here, so binding throws.
                    2 -> it.obsSimpleLogViewholderPoopComponentLast.isChecked = true
                    else -> throw NullPointerException("Error:  Wrong Simple database data: $poop")
                }
            } ?: it.obsSimpleLogViewholderPoopComponentRadioGroup.clearCheck()
            it.obsSimpleLogViewholderPoopComponentRadioGroup.visibility = View.VISIBLE
        }
    }

    private fun setEatComponentData() {
        binding.obsSimpleLogViewholderEatComponent.let {
            // The eat value follows the same rules as poop, but the valid range is 1 to 3. Any
            // positive value above 3 throws in setEatData.
            val eatValue = obs?.simpleEat?.takeIf { eat -> eat > 0 }
            if (kid.eat) {
                setEatData(eatValue)
            } else {
                // A value already logged is shown even when the kid has eating turned off, so
                // earlier entries are not hidden.
                if (eatValue != null) {
                    setEatData(eatValue)
                } else {
                    // Dims the icon, removes the radio group and shows the not-logged label.
                    // setEatData undoes all three steps when a later bind shows data.
                    this.itemView.let { _ ->
                        it.obsSimpleLogViewholderEatComponentImage.alpha = 0.3f
                        it.obsSimpleLogViewholderEatComponentRadioGroup.visibility = View.GONE
                        it.obsSimpleLogViewholderEatComponentNotLoggedLabel.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun setEatData(eat: Int?) {
        binding.obsSimpleLogViewholderEatComponent.let {
            it.obsSimpleLogViewholderEatComponentImage.alpha = 1f
            it.obsSimpleLogViewholderEatComponentNotLoggedLabel.visibility = View.GONE
            eat?.let { eat ->
                when (eat) {
                    1 -> it.obsSimpleLogViewholderEatComponentFirst.isChecked = true
                    2 -> it.obsSimpleLogViewholderEatComponentMiddle.isChecked = true
                    3 -> it.obsSimpleLogViewholderEatComponentLast.isChecked = true
                    else -> throw NullPointerException("Error:  Wrong Simple database data: $eat")
                }
            } ?: it.obsSimpleLogViewholderEatComponentRadioGroup.clearCheck()
            it.obsSimpleLogViewholderEatComponentRadioGroup.visibility = View.VISIBLE
        }
    }

    /**
     * The sleep group uses the same three outcomes as eat: the stored choice, an empty radio
     * group, or a dimmed not-logged state. Its valid values are 1 to 3.
     */
    private fun setSleepComponentData() {
        binding.obsSimpleLogViewholderSleepComponent.let {
            val sleepValue = obs?.simpleSleep?.takeIf { sleep -> sleep > 0 }
            if (kid.sleep) {
                setSleepData(sleepValue)
            } else {
                if (sleepValue != null) {
                    setSleepData(sleepValue)
                } else {
                    this.itemView.let { _ ->
                        it.obsSimpleLogViewholderSleepComponentImage.alpha = 0.3f
                        it.obsSimpleLogViewholderSleepComponentRadioGroup.visibility = View.GONE
                        it.obsSimpleLogViewholderSleepComponentNotLoggedLabel.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun setSleepData(sleep: Int?) {
        binding.obsSimpleLogViewholderSleepComponent.let {
            it.obsSimpleLogViewholderSleepComponentImage.alpha = 1f
            it.obsSimpleLogViewholderSleepComponentNotLoggedLabel.visibility = View.GONE
            sleep?.let { _ ->
                when (sleep) {
                    1 -> it.obsSimpleLogViewholderSleepComponentFirst.isChecked = true
                    2 -> it.obsSimpleLogViewholderSleepComponentMiddle.isChecked = true
                    3 -> it.obsSimpleLogViewholderSleepComponentLast.isChecked = true
                    else -> throw NullPointerException("Error:  Wrong Simple database data: $sleep")
                }
            } ?: it.obsSimpleLogViewholderSleepComponentRadioGroup.clearCheck()
            it.obsSimpleLogViewholderSleepComponentRadioGroup.visibility = View.VISIBLE
        }
    }

    /**
     * The two branches set the same five properties, so switching between them on a recycled row
     * leaves no stale state behind.
     */
    private fun setComment(comment: ObservationCommentParseObject?) {
        binding.obsSimpleLogViewholderCommentComponent.let {
            when {
                comment == null -> {
                    it.root.alpha = 0.6f
                    it.obsSimpleLogViewholderCommentComponentImage.setImageResource(
                        R.drawable.obs_icon_comment_off
                    )
                    // INVISIBLE rather than GONE keeps the space for the more icon, so the layout
                    // does not shift between the two states.
                    it.obsSimpleLogViewholderCommentComponentMoreImage.visibility = View.INVISIBLE
                    it.obsSimpleLogViewholderNoCommentLabel.visibility = View.VISIBLE
                    it.obsSimpleLogViewholderComment.text = ""
                }
                else -> {
                    it.root.alpha = 1f
                    it.obsSimpleLogViewholderCommentComponentImage.setImageResource(
                        R.drawable.obs_icon_comment_on
                    )
                    it.obsSimpleLogViewholderNoCommentLabel.visibility = View.GONE
                    it.obsSimpleLogViewholderCommentComponentMoreImage.visibility = View.VISIBLE
                    it.obsSimpleLogViewholderComment.text = comment.comment
                }
            }
        }
    }

    companion object {
        /**
         * Inflates the row layout and wires the callback in one step, so a holder built here is
         * never left without one.
         */
        fun newInstance(
            parent: ViewGroup,
            callback: LogObservationCallback
        ): ObsSimpleLogViewHolder {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            // The parent is still passed so its layout params apply.
            val binding = ObsSimpleLogViewholderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            // The callback is assigned after construction, because the constructor takes only the
            // binding.
            return ObsSimpleLogViewHolder(binding).apply { this.callback = callback }
        }
    }
}
