/*
 * Shows an editable form for one ObsBottleData entry: a time from hour and minute pickers, an
 * amount level from 0 to 3 picked with three toggling radio buttons, and an optional comment. The
 * entry arrives through the arguments bundle from newInstance, and onCreate takes the starting
 * amount and comment from the entry itself, or else from its parseObject. onViewCreated then sets
 * up the pickers, the restored values and the listeners, in that order. The pickers, the amount
 * buttons and the comment edits all set the shared dataChanged flag, and doneAction uses that flag
 * to choose between asking to delete, warning that nothing was entered, or handing the updated
 * entry to the callback from setOnDoneListener.
 */
package observations.dialog

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.OvershootInterpolator
import android.widget.NumberPicker

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment

import com.google.android.material.snackbar.Snackbar

import custom.viewbinding.ViewBindingDialogFragment

import dialogs.DialogScrollingHandler

import java.time.LocalDateTime

import model.IsReadOnly

import observations.model.ObsBottleData

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ObsBottleDialogBinding

import util.bounce
import util.isCurrentRole

class ObsBottleEntryDialog: ViewBindingDialogFragment<ObsBottleDialogBinding>(), View.OnClickListener {

    /**
     * Null when newInstance was given null or the stored value is not an ObsBottleData; in that
     * case Done builds a new ObsBottleData instead.
     */
    private val data: ObsBottleData? by lazy {
        arguments?.get(DATA_KEY) as? ObsBottleData
    }
    private val colorGrey: Int by lazy {
        ContextCompat.getColor(
            requireContext(),
            R.color.grey
        )
    }
    private val colorBottle: Int by lazy {
        ContextCompat.getColor(
            requireContext(),
            R.color.observations_bottle_color
        )
    }
    /**
     * Baseline for the comment; doneAction compares the field's current text to it to detect
     * edits.
     */
    private var existingComment: String? = null
    /**
     * Set by picker moves, unforced setAmount calls and comment edits; without it Done neither
     * saves nor asks to delete.
     */
    private var dataChanged = false
    private var mDoneCallback: ((data: ObsBottleData) -> Unit)? = null
    /**
     * True while the icon is tinted grey; animateIcon only runs a colour animation when this state
     * flips.
     */
    private var previousGray = false
    /**
     * 0 means no amount selected; 1, 2 and 3 match the little, normal and lot buttons.
     */
    private var amount: Int = 0
    private var scrollingHandler: DialogScrollingHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NORMAL,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar
        )
        // Example: entry amount null and stored eatAmount 2 gives 2; both null gives 0.
        amount = data?.amount ?: data?.parseObject?.eatAmount ?: 0
        existingComment = data?.comment ?: data?.parseObject?.comment?.comment
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.obs_bottle_dialog, container, false)
        safeBinding = ObsBottleDialogBinding.bind(view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val binding = binding
        binding.root.requestFocus()
        setUpPicker(binding)
        setUpData(binding)
        setUpListeners(binding)
    }

    private fun setUpPicker(binding: ObsBottleDialogBinding) {
        // Pads single digits, so 7 shows as "07" and 12 as "12".
        val formatter = NumberPicker.Formatter { value ->
            if (value < 10) "0$value" else value.toString()
        }
        // Same fallback order as getDate, so the pickers start from the time that getDate later
        // combines with the date.
        val date = data?.date ?: data?.parseObject?.dateTime ?: LocalDateTime.now()
        with(binding) {
            hourPicker.apply {
                setFormatter(formatter)
                minValue = 0
                maxValue = 23
                value = date.hour
            }
            minPicker.apply {
                setFormatter(formatter)
                minValue = 0
                maxValue = 59
                value = date.minute
            }
            // A single listener covers both pickers, so any real change to the hour or the minute
            // counts as an edit.
            val valueChangeListener = NumberPicker.OnValueChangeListener { _, oldVal, newVal ->
                if (oldVal != newVal) dataChanged = true
            }
            hourPicker.setOnValueChangedListener(valueChangeListener)
            minPicker.setOnValueChangedListener(valueChangeListener)
        }
    }

    private fun setUpData(binding: ObsBottleDialogBinding) {
        with(binding) {
            // The icon position depends on the radio buttons being laid out
            with(root) {
                // The icon offset is read from the buttons' y and height, so it can only be
                // computed after layout; otherwise a one-shot listener waits for the next layout
                // and removes itself. The call is forced, so a restored amount is not toggled off.
                if(ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                    setAmount(amount, true)
                } else {
                    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                            view.removeOnLayoutChangeListener(this)
                            setAmount(amount, true)
                        }
                    })
                }
            }
            // The entry's own comment wins over the stored object's when filling the field.
            existingComment?.let { comment ->
                commentEditText.setText(comment)
            }
            // For this role only the comment field is locked; the pickers and amount buttons stay
            // active.
            if (IsReadOnly.ACTIVITIES.isCurrentRole()) {
                commentEditText.apply {
                    isEnabled = false
                    isClickable = false
                    isFocusable = false

                }
            }
        }
    }

    private fun setUpListeners(binding: ObsBottleDialogBinding) {
        with(binding) {
            amountGroup.requestFocus()
            littleButton.setOnClickListener(this@ObsBottleEntryDialog)
            normalButton.setOnClickListener(this@ObsBottleEntryDialog)
            lotButton.setOnClickListener(this@ObsBottleEntryDialog)
            cancelButton.setOnClickListener(this@ObsBottleEntryDialog)
            doneButton.setOnClickListener(this@ObsBottleEntryDialog)
            // Connects the comment field to the root scroll view, with layout as the view used to
            // reset focus; setHandlers must be called for it to take effect.
            scrollingHandler = DialogScrollingHandler(
                fragment = this@ObsBottleEntryDialog,
                editText = commentEditText,
                scrollView = root,
                resetFocusView = layout
            ).also {
                it.setHandlers()
            }
        }
    }

    /**
     * Every handled click, Cancel and Done included, ends with bounce on the clicked view.
     */
    override fun onClick(view: View) {
        with(view) {
            when (id) {
                R.id.littleButton -> setAmount(1)
                R.id.normalButton -> setAmount(2)
                R.id.lotButton -> setAmount(3)
                R.id.cancelButton -> dismiss()
                R.id.doneButton -> doneAction(this)
            }
            bounce()
        }
    }

    private fun doneAction(view: View) {
        // Blank text counts as null, so clearing an existing comment "x" gives null != "x" and
        // marks a change.
        if (getCommentString() != existingComment) dataChanged = true
        // An existing entry that was edited down to no amount and no comment is treated as a
        // delete request; on confirm it is flagged with delete = true and sent to the callback.
        if (dataChanged && data != null && amount == 0 && binding.commentEditText.text.isNullOrBlank()) {
            ConfirmationDialog.newInstance(
                requireContext(),
                R.string.obs_delete_logg_confirmation_text,
                R.string.obs_delete_logg_confirmation_title,
            ).setConfirmAction(R.string.delete) {
                data?.run {
                    delete = true
                    mDoneCallback?.invoke(this)
                }
                dismiss()}
            .setCancelAction {}
            .show(requireContext())
        } else if ( data?.parseObject == null && amount == 0 && binding.commentEditText.text.isNullOrBlank()) {
            Snackbar.make(view, R.string.no_data_to_save, Snackbar.LENGTH_SHORT).apply {
                this.view.setBackgroundResource(R.color.yellow_info_real_color)
                with(this.view) {
                    layoutParams = layoutParams.apply {
                        // Makes the snackbar end at the Done button's right edge plus that
                        // button's right margin.
                        width = view.right + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)
                    }
                }
                show()
            }
        }else {
            // If nothing changed, Done neither calls the callback nor dismisses the dialog.
            if (dataChanged) {
                mDoneCallback?.invoke(
                    (data ?: ObsBottleData(null)).also {
                        it.date = getDate()
                        it.amount = amount
                        it.comment = getCommentString()
                    }
                )
                dismiss()
            }
        }
    }

    // Selecting the already selected amount clears it, unless forced
    private fun setAmount(newAmount: Int, force: Boolean = false) {

        // Example: with amount 2, tapping the normal button again resets it to 0, turns the icon
        // grey and clears the radio group.
        if (amount == newAmount && !force) {
            amount = 0
            animateIcon(null)
            binding.amountGroup.clearCheck()
        } else {
            amount = newAmount

            binding.apply {
                // Clearing first leaves only the new button checked; a value outside 1 to 3 leaves
                // none checked.
                amountGroup.clearCheck()
                when(newAmount) {
                    1->littleButton.isChecked = true
                    2->normalButton.isChecked = true
                    3->lotButton.isChecked = true
                }
            }
            animateIcon(newAmount)
        }
        // The forced initial call only restores the stored amount, so it does not count as a change.
        if (!force) dataChanged = true
    }

    private fun animateIcon(to: Int?) {
        binding.amountIcon.animate().apply {
            interpolator = OvershootInterpolator()
            // With no amount the icon sits beside the normal button while it turns grey; a value
            // outside 0 to 3 leaves its position unchanged.
            val selectedRadio = when(to) {
                null, 0 -> binding.normalButton
                1->binding.littleButton
                2->binding.normalButton
                3->binding.lotButton
                else -> null
            }
            selectedRadio?.let {
                translationY(getTranslationForIcon(it, binding.amountIcon))
            }
            start()
        }
        // Example: going from 2 to 3 keeps the colour, while going from 2 to 0 fades it from the
        // bottle colour to grey over 300 ms.
        if(previousGray != (to == null || to == 0)) {
            if (to != null && to != 0) {
                previousGray = false
                ObjectAnimator.ofArgb(
                    binding.amountIcon, "colorFilter",
                    colorGrey,
                    colorBottle
                ).apply {
                    duration = 300
                    start()
                }
            } else {
                previousGray = true
                ObjectAnimator.ofArgb(
                    binding.amountIcon, "colorFilter",
                    colorBottle,
                    colorGrey
                ).apply {
                    duration = 300
                    start()
                }
            }
        }
    }

    private fun getTranslationForIcon(view: View, icon: View): Float {
        // Example: button y 200, height 40 and icon height 30 give 200 - 40 - 15 - 10 = 135; the
        // icon height is halved with integer division.
        return view.y - view.height - (icon.height / 2) - 10
    }

    private fun getDate(): LocalDateTime {
        // Keeps the date and the seconds of the stored time and replaces only the hour and minute
        // with the picker values.
        return (data?.date ?: data?.parseObject?.dateTime ?: LocalDateTime.now()).run {
            withHour(binding.hourPicker.value)
            .withMinute(binding.minPicker.value)
        }
    }

    private fun getCommentString(): String? {
        val text = binding.commentEditText.text.toString()
        // Returns null for blank text, so that an untouched empty field still equals a null
        // existingComment.
        return if (text.isBlank()) null else text
    }

    /**
     * Returns the dialog for chaining after newInstance; without a callback, saves and deletes
     * reach no one.
     */
    fun setOnDoneListener(callback: (ObsBottleData) -> Unit): ObsBottleEntryDialog {
        mDoneCallback = callback
        return this
        }

    companion object {
        private const val DATA_KEY = "obsevation_key_parse"
        const val TAG = "observation_bottle_entry_dialog"

        /**
         * Passing null opens the form for a new entry.
         */
        fun newInstance(data: ObsBottleData?) = ObsBottleEntryDialog().apply {
            arguments = Bundle().apply {
                putParcelable(DATA_KEY, data)
            }
        }
    }

}
