/*
 * Shows a form for logging a bottle feeding: hour and minute pickers for the time, three toggle
 * buttons for the amount (1, 2 or 3), an optional comment, and a horizontal list of the chosen
 * kids. The host activity must implement ObsMassSettingsGoToModule. The fragment asks the host to
 * open the kid chooser, and the host returns the picked kids through addKids. Saving starts from
 * the options menu or from the unsaved-changes dialog shown on back press. Both run doneAction,
 * which checks the kids and the entered data and then hands an ObsBottleData to the host's done.
 */
package observations.screens.advanced.bottle

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.NumberPicker

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType

import custom.viewbinding.ViewBindingFragment

import interfaces.CustomOnBackPressHandling

import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import model.IsReadOnly
import model.KidSubClassKotlin

import observations.model.ObsBottleData
import observations.model.ObsMassSettingsGoToModule

import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentObsBottleEntryDialog2Binding

import ska.model.SkaUnsavedChangesDialog
import ska.model.WhereFromKids
import ska.screens.choose_addressable.ChooseAddressableAdapter

import util.bounce
import util.hideKeyboard
import util.isCurrentRole
import util.setHideKeyboardOnTouch

class ObsBottleEntryDialogFragment : ViewBindingFragment<FragmentObsBottleEntryDialog2Binding>(),
    View.OnClickListener, CustomOnBackPressHandling {

    /**
     * Host callback. It is set in onAttach and cleared in onDetach, so every use goes through a
     * safe call.
     */
    private var mObsMassSettingsGoToModule: ObsMassSettingsGoToModule? = null
    private lateinit var mKidsAdapter: ChooseAddressableAdapter<KidSubClassKotlin>
    /**
     * Set by real picker changes and by every setAmount call, including the forced restore that
     * setUpData runs after layout. doneAction only saves when this is true.
     */
    private var dataChanged = false
    /**
     * Stays null unless the arguments hold an ObsBottleData under DATA_KEY. newInstance only
     * stores the kids list, so a fragment built that way starts with no existing data.
     */
    private val bottleData: ObsBottleData? by lazy { if(arguments?.get(DATA_KEY) is ObsBottleData) (arguments?.get(DATA_KEY) as ObsBottleData) else null }
    /**
     * 0 means no amount is selected. The values 1, 2 and 3 match the little, normal and lot
     * buttons.
     */
    private var amount: Int = 0
    private var existingComment: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Throws ClassCastException if the host does not implement the interface; the catch
            // rethrows it with the context in the message.
            mObsMassSettingsGoToModule = context as ObsMassSettingsGoToModule?
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement SkaChooseKidsListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mObsMassSettingsGoToModule = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Takes the explicit amount first, then the stored object's eatAmount, then 0.
        amount = bottleData?.amount ?: bottleData?.parseObject?.eatAmount ?: 0
        existingComment = bottleData?.comment ?: bottleData?.parseObject?.comment?.comment
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentObsBottleEntryDialog2Binding {
        return FragmentObsBottleEntryDialog2Binding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpPicker(views)
        setUpData(views)
        setUpRecyclerview(views)
        setUpListeners(views)
        // The header always shows today's date as abbreviated weekday, day and abbreviated month
        // in the default locale, even when an older entry is being edited.
        views.logDate.text = SimpleDateFormat("EE d MMM", Locale.getDefault()).format(Date()).toString()
        // Opens the kid chooser as soon as the view exists. It passes the adapter's data, which is
        // still as setUpRecyclerview just created it, along with the kids from the arguments.
        mObsMassSettingsGoToModule?.goToChooseKids(mKidsAdapter.mData, arguments?.getParcelableArrayList("kids"), WhereFromKids.Bottle, 2)

        setHasOptionsMenu(true)
        setHideKeyboardOnTouch(views.root)
    }


    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.save_button, menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item counts as save. The return value comes from the superclass.
        hideKeyboard()
        doneAction()
        return super.onOptionsItemSelected(item)
    }

    private fun setUpPicker(binding: FragmentObsBottleEntryDialog2Binding) {
        // Pads single digits so that 7 shows as "07".
        val formatter = NumberPicker.Formatter { value ->
            when {
                value < 10 -> "0$value"
                else -> "$value"
            }
        }
        // The starting time comes from the explicit date first, then the stored object's dateTime,
        // then the current time.
        val dateTime = bottleData?.date ?: bottleData?.parseObject?.dateTime ?: LocalDateTime.now()
        with(binding.hourPicker) {
            setFormatter(formatter)
            minValue = 0
            maxValue = 23
            value = dateTime.hour
        }
        with(binding.minPicker) {
            setFormatter(formatter)
            minValue = 0
            maxValue = 59
            value = dateTime.minute
        }
        val listener = NumberPicker.OnValueChangeListener { _, oldValue, newValue ->
            if (oldValue != newValue) {
                dataChanged = true
            }
        }
        binding.hourPicker.setOnValueChangedListener(listener)
        binding.minPicker.setOnValueChangedListener(listener)
    }

    private fun setUpData(binding: FragmentObsBottleEntryDialog2Binding) {
        // setAmount positions the icon from measured view heights and y values, so it has to wait
        // until the root has been laid out. The listener removes itself so that the restore runs
        // only once.
        if(ViewCompat.isLaidOut(binding.root) && !binding.root.isLayoutRequested) {
            setAmount(amount, force = true)
        } else {
            binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    i: Int,
                    i2: Int,
                    i3: Int,
                    i4: Int,
                    i5: Int,
                    i6: Int,
                    i7: Int,
                    i8: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    setAmount(amount, force = true)
                }
            })
        }
        // A comment on the stored object fills the field and replaces existingComment.
        bottleData?.parseObject?.comment?.comment?.let {
            binding.commentEditText.setText(it)
            existingComment = it
        }
        // Read-only roles do not see the comment field, but doneAction and isHandlingOnBackPress
        // still read its text.
        if(IsReadOnly.ACTIVITIES.isCurrentRole()) {
            binding.commentEditText.visibility = View.GONE
        }
    }

    private fun setUpRecyclerview(binding: FragmentObsBottleEntryDialog2Binding) {
        // Must run before setUpListeners and before the goToChooseKids call in onViewCreated,
        // because both read mKidsAdapter.
        mKidsAdapter = ChooseAddressableAdapter(small = true)
        binding.shareKidsRecyclerView.adapter = mKidsAdapter
        binding.shareKidsRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    private fun setUpListeners(binding: FragmentObsBottleEntryDialog2Binding) {
        binding.amountGroup.requestFocus()
        binding.littleButton.setOnClickListener(this)
        binding.normalButton.setOnClickListener(this)
        binding.lotButton.setOnClickListener(this)
        // Reopens the chooser later, this time without the trailing argument used on first open.
        binding.addKidsLay.setOnClickListener {
            mObsMassSettingsGoToModule?.goToChooseKids(mKidsAdapter.mData, arguments?.getParcelableArrayList("kids"), WhereFromKids.Bottle)
        }
    }

    override fun onClick(v: View) {
        // Each button sets its amount, and tapping the selected button again clears it through
        // setAmount's toggle. Every clicked view gets the bounce animation.
        v.let { btn ->
            when (btn.id) {
                R.id.littleButton -> {
                    setAmount(1)
                }
                R.id.normalButton -> {
                    setAmount(2)
                }
                R.id.lotButton -> {
                    setAmount(3)
                }
            }
            btn.bounce()
        }
    }

    /**
     * Validation order: with no kids a snackbar is shown. Otherwise something must exist to save
     * (an existing stored object, a nonzero amount or a non-blank comment). Only then, and only if
     * dataChanged is set, the host's done is called. When dataChanged is false nothing happens and
     * no message is shown.
     */
    private fun doneAction() {
        with(mKidsAdapter.mData) {
            if (this.isNullOrEmpty()) {
                showSnack(views, R.string.tyra_no_kids_chosen)
            } else {
                if (bottleData?.parseObject != null || amount != 0 || !views.commentEditText.text.isNullOrBlank()) {
                    if (dataChanged) {
                        // Reuses and mutates the passed-in bottleData when there is one; otherwise
                        // it builds a new ObsBottleData(null).
                        mObsMassSettingsGoToModule?.done(mKidsAdapter.mData, WhereFromKids.Bottle, (bottleData ?: ObsBottleData(null)).apply {
                            date = getDate()
                            this.amount = this@ObsBottleEntryDialogFragment.amount
                            comment = getCommentString()
                        })
                    }
                } else {
                    showSnack(views, R.string.no_data_to_save)
                }
            }
        }
    }

    private fun showSnack(
        binding: FragmentObsBottleEntryDialog2Binding,
        @StringRes stringId: Int
    ) {
        // Shows a multi-line snackbar with white text on the yellow info color, attached to the
        // current activity.
        SnackbarManager.show(
            Snackbar.with(activity)
                .text(stringId)
                .textColor(Color.WHITE)
                .color(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.yellow_info_real_color
                    )
                )
                .type(SnackbarType.MULTI_LINE)
        )
    }

    /**
     * Acts as a toggle. For example, with amount 2, a tap on normal calls setAmount(2), resets
     * amount to 0 and turns the icon grey. force skips the toggle so the restored amount is not
     * cleared. A forced 0 clears all buttons, parks the icon at the normal position and turns it
     * grey.
     */
    private fun setAmount(amount: Int, force: Boolean = false) {
        if (this.amount == amount && !force) {
            this.amount = 0
            animateIcon(null)
            views.amountGroup.clearCheck()
        } else {
            this.amount = amount
            views.amountGroup.clearCheck()
            when (amount) {
                1 -> {
                    views.littleButton.isChecked = true
                }
                2 -> {
                    views.normalButton.isChecked = true
                }
                3 -> {
                    views.lotButton.isChecked = true
                }
            }
            animateIcon(amount)
        }
        dataChanged = true
    }

    /**
     * Starts as false, meaning the icon is treated as colored, so the first call with no amount
     * fades it to grey.
     */
    private var previousGray = false
    /**
     * Resolved lazily with requireContext, so these must only be read while the fragment is
     * attached.
     */
    private val colorBottle by lazy { ContextCompat.getColor(requireContext(), R.color.observations_bottle_color) }
    private val colorGrey by lazy { ContextCompat.getColor(requireContext(), R.color.grey) }

    private fun animateIcon(to: Int?) {
        views.amountIcon.animate().apply {
            interpolator = OvershootInterpolator()
            // A missing or zero amount parks the icon at the normal button's height with no button
            // checked.
            when (to) {
                1 -> translationY(getTranslationForIcon(views.littleButton, views.amountIcon))
                2 -> translationY(getTranslationForIcon(views.normalButton, views.amountIcon))
                3 -> translationY(getTranslationForIcon(views.lotButton, views.amountIcon))
                null, 0 -> translationY(getTranslationForIcon(views.normalButton, views.amountIcon))
            }
        }.start()
        val gray = to == null || to == 0
        // The color only animates when the state changes between grey and colored. It animates the
        // view's colorFilter property over 300 ms.
        if(previousGray != gray) {
            if(to == null || to == 0) {
                ObjectAnimator.ofArgb(views.amountIcon, "colorFilter",  colorBottle, colorGrey).apply {
                    duration = 300
                    start()
                }
            } else {
                ObjectAnimator.ofArgb(views.amountIcon, "colorFilter",  colorGrey, colorBottle).apply {
                    duration = 300
                    start()
                }
            }
            previousGray = gray
        }
    }

    private fun getTranslationForIcon(
        view: View,
        amountIcon: View
    ): Float {
        // Places the icon above the given button. For example, a button at y=200 with height 50
        // and an icon 40 high gives 200 - 50 - 20 - 10 = 120. The icon half-height uses integer
        // division.
        return view.y - view.height - (amountIcon.height / 2) - 10
    }

    private fun getDate(): LocalDateTime {
        // Keeps the base date's day, seconds and nanoseconds. Only the hour and minute come from
        // the pickers, and the base is the existing date or now.
        return (bottleData?.date ?: LocalDateTime.now()).let {
            it.withHour(binding.hourPicker.value).withMinute(binding.minPicker.value)
        }
    }

    private fun getCommentString(): String? {
        // A blank comment becomes null, so whitespace alone is never saved.
        return views.commentEditText.text.toString().takeIf { it.isNotBlank() }
    }

    /**
     * Called by the host with the kids chosen in the kid chooser; it replaces the adapter's data.
     */
    fun addKids(kids: ArrayList<KidSubClassKotlin>) {
        mKidsAdapter.setData(kids)
    }

    override fun isHandlingOnBackPress(): Boolean {
        // Back press is taken over only when an amount or comment is present. Picker changes and
        // chosen kids alone do not count.
        return if(amount != 0 || !views.commentEditText.text.isNullOrBlank()) {
            true
        } else {
            false
        }
    }

    override fun onBackPress(activity: FirstPageActivity): Boolean {
        // The positive action saves through doneAction, which may just show a snackbar and stay.
        // The negative action reports done with null kids. Returning true marks the back press as
        // consumed.
        SkaUnsavedChangesDialog.newInstance(R.drawable.ic_cog_solid_white).setPositiveActionListener {
            // Save
            doneAction()
        }.setNegativeActionListener {
            mObsMassSettingsGoToModule?.done(null, WhereFromKids.Bottle)
        }.show(parentFragmentManager, "ska_unsaved_changes_dialog")
        return true
    }

    companion object {

        private const val DATA_KEY = "obsevation_key_parse"
        const val TAG = "observation_bottle_entry_dialog"

        /**
         * Stores the kids under "kids", the key onViewCreated and the add-kids listener read back.
         */
        fun newInstance(kids: ArrayList<KidSubClassKotlin>): ObsBottleEntryDialogFragment {
            val newInstance = ObsBottleEntryDialogFragment()
            newInstance.arguments = Bundle().apply {
                putParcelableArrayList("kids", kids)
            }
            return newInstance
        }
    }
}
