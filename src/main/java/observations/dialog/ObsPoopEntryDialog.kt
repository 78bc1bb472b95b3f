/*
 * Shows a dialog for entering or editing one poop observation: a type (1 potty, 2 diaper, 3
 * accident), an amount (1 little, 2 normal, 3 lot), a time of day from hour and minute pickers,
 * and a comment. newInstance puts the optional existing data into the arguments, and onCreate
 * reads its type and amount into fields. onViewCreated then fills the pickers, checks the matching
 * radio buttons and attaches the listeners. Clicks change the shared type, amount and dataChanged
 * fields. Done then passes a new, updated or delete-marked ObsPoopData to the callback set through
 * setOnDoneListener.
 */
package observations.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.NumberPicker
import android.widget.RadioButton

import com.google.android.material.snackbar.Snackbar

import custom.viewbinding.ViewBindingDialogFragment

import dialogs.DialogScrollingHandler

import java.time.LocalDateTime

import model.IsReadOnly

import observations.model.ObsPoopData

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ObsPoopDialogBinding

import util.bounce
import util.isCurrentRole

class ObsPoopEntryDialog : ViewBindingDialogFragment<ObsPoopDialogBinding>(), View.OnClickListener {


    companion object {
        /**
         * The same key is used to write the arguments in newInstance and to read them in the lazy
         * data property.
         */
        private const val DATA_KEY = "observaation_key_parce"
        const val TAG = "observation_poop_entry_dialog"


        /**
         * A null data opens the dialog for a new entry, and doneAction then builds a fresh
         * ObsPoopData.
         */
        fun newInstance(data: ObsPoopData?): ObsPoopEntryDialog {
            val newInstance = ObsPoopEntryDialog()
            val bundle = Bundle()
            bundle.putParcelable(DATA_KEY, data)
            newInstance.arguments = bundle
            return newInstance
        }
    }

    /**
     * The safe cast gives null when the argument is missing or holds another type.
     */
    private val data: ObsPoopData? by lazy { arguments?.get(DATA_KEY) as? ObsPoopData }
    /**
     * Set by picker changes and by type or amount clicks; doneAction uses it to choose between
     * deleting, skipping and saving.
     */
    private var dataChanged = false
    /**
     * 0 means no type is selected; otherwise it holds 1 to 3 as mapped in setUpData and onClick.
     */
    private var type: Int = 0
    private var amount: Int = 0
    private var poopDoneCallback: ((ObsPoopData) -> Unit)? = null
    private var scrollingHandler: DialogScrollingHandler? = null

    /**
     * Holds the comment loaded at setup, so doneAction can skip saving when the text is unchanged.
     */
    private var exsistingComment: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar)
        // The data's own field wins over the parseObject's, and 0 is used when both are null.
        type = data?.poopType ?: data?.parseObject?.poopType ?:  0
        amount = data?.poopAmount ?: data?.parseObject?.poopAmount ?:  0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.obs_poop_dialog, container, false)
        setSafeBinding(ObsPoopDialogBinding.bind(view))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        views.root.requestFocus()
        // Pickers and radio buttons are filled before the listeners are attached.
        setUpPicker(views)
        setUpData(views)
        setUpListeners(views)

    }

    private fun setUpPicker(binding: ObsPoopDialogBinding) {
        // Pads single digits, so 7 shows as "07" and 12 stays "12".
        val formatter = NumberPicker.Formatter { value ->
            if (value < 10) ("0$value") else (value.toString() + "")
        }

        // New entries start at the current time of day.
        val tempTime = data?.parseObject?.dateTime ?: LocalDateTime.now()

        binding.hourPicker.run {
            setFormatter(formatter)
            minValue = 0
            maxValue = 23
            value = tempTime.hour
        }

        binding.minPicker.run {
            setFormatter(formatter)
            minValue = 0
            maxValue = 59
            value = tempTime.minute
        }

        // The listeners are attached after the initial values are set, so filling the pickers does
        // not mark the data as changed.
        binding.hourPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            if (oldVal != newVal) {
                dataChanged = true
            }
        }

        binding.minPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            if (oldVal != newVal) {
                dataChanged = true
            }
        }


    }

    private fun setUpData(binding: ObsPoopDialogBinding) {
        val button: RadioButton? = when (type) {
            1 -> binding.pottyButton
            2 -> binding.diaperButton
            3 -> binding.accidentButton
            else -> null
        }

        button?.isChecked = true

        // Accident has no amount, so the amount section is hidden and amount is reset to 0 instead
        // of being checked.
        if (type != 3) {
            val amountButton: RadioButton? = when (amount) {
                1 -> binding.littleButton
                2 -> binding.normalButton
                3 -> binding.lotButton
                else -> null
            }

            amountButton?.isChecked = true
        }
        else {
            showAmount(false)
        }

        data?.parseObject?.comment?.comment?.let {
            binding.commentEditText.setText(it)
            exsistingComment = it
        }

        // Users in the read-only role can see the comment but cannot edit it.
        if (IsReadOnly.ACTIVITIES.isCurrentRole()) {
            binding.commentEditText.isEnabled = false
            binding.commentEditText.isClickable = false
            binding.commentEditText.isFocusable = false
        }
    }

    private fun setUpListeners(binding: ObsPoopDialogBinding) {
        binding.typeGroup.requestFocus()
        binding.accidentButton.setOnClickListener(this)
        binding.pottyButton.setOnClickListener(this)
        binding.diaperButton.setOnClickListener(this)
        binding.littleButton.setOnClickListener(this)
        binding.normalButton.setOnClickListener(this)
        binding.lotButton.setOnClickListener(this)
        binding.cancelButton.setOnClickListener(this)
        binding.doneButton.setOnClickListener(this)


        scrollingHandler = DialogScrollingHandler(
            this,
            binding.commentEditText,
            binding.scroll,
            binding.root
        ).apply {
            setHandlers()
        }
    }

    /**
     * Tapping the radio button that is already selected clears it through setType or setAmount.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.pottyButton -> setType(1)
            R.id.diaperButton -> setType(2)
            R.id.accidentButton -> setType(3)
            R.id.littleButton -> setAmount(1)
            R.id.normalButton -> setAmount(2)
            R.id.lotButton -> setAmount(3)
            R.id.cancelButton -> dismiss()
            R.id.doneButton -> v?.let { doneAction(it) }
        }
        v?.bounce()
    }

    private fun doneAction(view: View) {
        // If existing data has had both type and amount cleared, delete it. Unless there is a comment.

        val deleteCondition = if(dataChanged) {
            data != null &&
                    type == 0 &&
                    amount == 0 &&
                    views.commentEditText.text?.isBlank() != false
        }
        else {
            false
        }

        // Example: an existing entry whose type and amount were both tapped off, with a blank
        // comment, asks for confirmation. Confirming sets delete to true, passes the object to the
        // callback and dismisses. A null comment text also counts as blank here.
        if (deleteCondition) {
            ConfirmationDialog.newInstance(
                requireContext(),
                R.string.obs_delete_logg_confirmation_text,
                R.string.obs_delete_logg_confirmation_title
            )
                .setConfirmAction(R.string.delete) {
                    data?.let {
                        it.delete = true
                        poopDoneCallback?.invoke(it)
                    }
                    dismiss()
                }
                .setCancelAction {  }
                .show(requireContext())

            // The dialog stays open after this point; it is dismissed only by the confirm action.
            return

        }

        // Display a reminder about no data when done is pressed
        // the logic does not care if the data is null, it is only displayed if no data is selected
        // i.e. type or amount, and there is no comment
        if (amount == 0 && type == 0 && views.commentEditText.text?.isBlank() != false) {
            // The snackbar width becomes the done button's right edge plus its right margin, for
            // example 600 + 16 = 616.
            Snackbar.make(view, R.string.no_data_to_save, Snackbar.LENGTH_SHORT).apply {
                this.view.setBackgroundResource(R.color.yellow_info_real_color)
                this.view.layoutParams = (this.view.layoutParams as ViewGroup.LayoutParams).apply {
                    width =
                        view.right + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin
                            ?: 0)
                }
                show()
            }
            // Returns without dismissing, so the user can still make a selection.
            return
        }
        // Nothing changed: only continue if there is a new comment
        if (!dataChanged) {
            // When nothing was changed, Done only proceeds if the comment is non-blank and differs
            // from the loaded one; otherwise the dialog stays open.
            if (views.commentEditText.text?.isBlank() != false) {
                return
            }
            else {
                exsistingComment?.let {
                    if (views.commentEditText.text.toString() == it) {
                        // Comment is the same as before, nothing to save
                        return
                    }
                }
            }
        }

        // If the data returned is null make new one
        val tempData = data ?: ObsPoopData(
            null,
            0,
            0,
            views.hourPicker.value,
            views.minPicker.value
        )

        // For an existing entry this updates the object read from the arguments in place, rather
        // than a copy.
        tempData.poopType = type
        tempData.poopAmount = amount
        tempData.hour = views.hourPicker.value
        tempData.min = views.minPicker.value
        // If the comment is not blank and is not the same as the exsisting comment update
        // comment
        if(views.commentEditText.text?.isBlank() == false && views.commentEditText.text.toString() != data?.parseObject?.comment?.comment) {
            // The comment is set only when it is non-blank and different, so clearing an existing
            // comment does not remove it here.
            tempData.comment = views.commentEditText.text.toString()
        }

        // If no listener was set, the result is dropped but the dialog still closes.
        poopDoneCallback?.invoke(tempData)
        dismiss()
    }

    private fun setAmount(amount: Int) {
        // Tapping the current amount again turns it off; for example, amount 2 followed by normal
        // gives 0 and clears the group.
        if (this.amount == amount) {
            this.amount = 0
            views.amountGroup.clearCheck()
        } else {
            this.amount = amount
        }
        dataChanged = true
    }

    private fun setType(type: Int) {
        // Repeating the current type clears it and shows the amount section again; type 3 hides
        // the amount section, and any other type shows it.
        if (type == this.type) {
            showAmount(true)
            views.typeGroup.clearCheck()
            this.type = 0
        } else if (type == 3) {
            showAmount(false)
            this.type = 3
        } else {
            showAmount(true)
            this.type = type
        }
        dataChanged = true
    }


    private fun showAmount(boolean: Boolean) {
        // Hiding runs only while amountVisibilityGroup is visible, and then also clears the amount
        // check and sets amount to 0, so type 3 is always passed on with amount 0.
        if (boolean && views.amountGroup.visibility == View.GONE) {
            views.amountVisibilityGroup.visibility = View.VISIBLE
        } else if (!boolean && views.amountVisibilityGroup.visibility == View.VISIBLE) {
            views.amountVisibilityGroup.visibility = View.GONE
            views.amountGroup.clearCheck()
            amount = 0
        }
    }

    /**
     * Returns this so the listener can be chained onto newInstance before showing the dialog.
     */
    fun setOnDoneListener(callback: (observationData: ObsPoopData) -> Unit): ObsPoopEntryDialog {
        this.poopDoneCallback = callback
        return this
    }
}
