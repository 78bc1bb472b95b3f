/*
 * Shows a dialog where the user picks FREE, LOCKED or CLOSED for one week or one day of a
 * schedule. newInstance stores the callback and puts the week and day into the arguments. The lazy
 * week, day and mState read those arguments back, and mState falls back to FREE when neither holds
 * a state. onViewCreated draws the header, colours the three buttons for the current state and
 * attaches one shared click listener. A click passes the chosen state to the callback and then
 * dismisses the dialog.
 */
package admin.admin.schedule

import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import custom.viewbinding.ViewBindingDialogFragment
import enums.LockedState
import model.StateDay
import model.StateWeek
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.LockedScheduleItemDialogBinding

class LockedScheduleUpdateStateDialog : ViewBindingDialogFragment<LockedScheduleItemDialogBinding>() {
    /**
     * Set only by newInstance, and a click on a state button calls it only when it is set, so the
     * dialog should be created through newInstance.
     */
    private lateinit var callback: (week: StateWeek?, day: StateDay?, state: LockedState) -> Unit

    private val week: StateWeek? by lazy {
        // The result is null when there are no arguments or when the stored value is not a
        // StateWeek.
        arguments?.get(WEEK_KEY) as? StateWeek
    }

    private val day: StateDay? by lazy {
        arguments?.get(DAY_KEY) as? StateDay
    }

    private val mState: LockedState by lazy {
        // A week's state wins over a day's. For example, a LOCKED week with a FREE day gives
        // LOCKED.
        week?.state ?: day?.state ?: LockedState.FREE
    }

    private val mListener: (view: View) -> Unit = { view ->
        if (::callback.isInitialized) when  {
            view == binding.freeButton -> {
                // For a day, tapping its current state sends nothing. For a week, the callback
                // runs even when the state is unchanged. For example, a day in FREE plus a tap on
                // free only dismisses the dialog.
                if (mState != LockedState.FREE || week != null) {
                    callback(week, day, LockedState.FREE)
                }
            }
            view == binding.lockedButton -> {
                if (mState != LockedState.LOCKED || week != null) {
                    callback(week, day, LockedState.LOCKED)
                }
            }
            view == binding.closedButton -> {
                if (mState != LockedState.CLOSED || week != null) {
                    callback(week, day, LockedState.CLOSED)
                }
            }
        }

        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // The transparent window background leaves only the layout's own shape visible, and 0.2
        // keeps the dim behind the dialog light.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent);
        dialog?.window?.setDimAmount(0.2f)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.locked_schedule_item_dialog, container, false)
        setSafeBinding(LockedScheduleItemDialogBinding.bind(view))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpHeader()
        setButtonStates()
        setListeners()
    }

    private fun setUpHeader() {
        // The day header is used whenever a day is present. Otherwise the week header is used, and
        // if week is also null only the group visibility changes.
        if (day == null) setUpWeekHeader()
        else setUpDayHeader()
    }

    private fun setUpDayHeader() {
        views.weekGroup.visibility = View.GONE
        views.dayGroup.visibility = View.VISIBLE

        day?.let { day ->
            views.apply {
                dateDay.text = day.date.dayOfMonth.toString()
                dateMonth.text = day.date.toString("MMM")
                weekDayName.text = day.date.toString("EE")
                changeColorState(weekDayBackground, StateColor.BLUE)
            }
        }
    }

    private fun setUpWeekHeader() {
        views.dayGroup.visibility = View.GONE
        views.weekGroup.visibility = View.VISIBLE

        week?.let { week ->
            views.apply {
                weekNr.text = week.nr.toString()
                changeColorState(weekBackground, StateColor.BLUE)
            }
        }
    }

    private fun setButtonStates() {
        // The free button stays neutral for a week, so a week in FREE shows all three buttons as
        // inactive.
        setFreeButtonState(mState == LockedState.FREE && day != null) // Don't display active for week states
        setLockedButtonState(mState == LockedState.LOCKED)
        setClosedButtonState(mState == LockedState.CLOSED)
    }

    private fun setClosedButtonState(active: Boolean) {
        changeColorState(views.closedButton, if (active) StateColor.CLOSED else StateColor.NEUTRAL)

        (views.closeSlashImage.drawable as LayerDrawable).apply {
            // Only the slash layer is tinted, white when active and grey otherwise. SRC_ATOP keeps
            // the layer's own shape.
            findDrawableByLayerId(R.id.slash_line).setColorFilter(
                ContextCompat.getColor(requireContext(), if (active) R.color.white else R.color.md_grey_500),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    private fun setLockedButtonState(active: Boolean) {
        changeColorState(views.lockedButton, if (active) StateColor.LOCKED else StateColor.NEUTRAL)
        views.lockImage.setImageResource(if (active) R.drawable.ic_lock_white_solid
        else R.drawable.ic_lock_open_solid)
    }

    private fun setFreeButtonState(active: Boolean) {
        changeColorState(views.freeButton, if (active) StateColor.FREE else StateColor.NEUTRAL)
        views.freeImage.setImageResource(if (active) R.drawable.ic_calendar_check_white_solid
        else R.drawable.ic_calendar_solid)
    }

    /**
     * An ImageView is tinted with the state's color, and a TextView gets the state's text color.
     * Any other view type is left unchanged.
     */
    private fun changeColorState(view: View, state: StateColor) {
        when (view) {
            is ImageView -> view.setColorFilter(ContextCompat.getColor(view.context, state.color))
            is TextView -> view.setTextColor(ContextCompat.getColor(view.context, state.text))
        }
    }

    private fun setListeners() {
        views.freeButton.setOnClickListener(mListener)
        views.lockedButton.setOnClickListener(mListener)
        views.closedButton.setOnClickListener(mListener)
    }

    /**
     * Each entry pairs a lighter shade used for text with a darker shade used as an image tint.
     */
    private enum class StateColor(val text: Int, val color: Int) {
        BLUE(R.color.md_blue_200, R.color.md_blue_400),
        NEUTRAL(R.color.md_grey_200, R.color.md_grey_400),
        LOCKED(R.color.md_orange_200, R.color.md_orange_400),
        CLOSED(R.color.md_red_200, R.color.md_red_400),
        FREE(R.color.md_green_200, R.color.md_green_400),
    }

    companion object {

        private const val WEEK_KEY = "LockedScheduleUpdateStateDialog_week_key"
        private const val DAY_KEY = "LockedScheduleUpdateStateDialog_day_key"

        fun newInstance(
            week: StateWeek?,
            day: StateDay?,
            function: (week: StateWeek?, day: StateDay?, state: LockedState) -> Unit
        ): LockedScheduleUpdateStateDialog {
            val dialog = LockedScheduleUpdateStateDialog()
            // The callback is set on the instance and is not stored in the arguments. A fragment
            // rebuilt from its arguments therefore has no callback, and its clicks only dismiss
            // the dialog.
            dialog.callback = function
            val bundle = Bundle().apply {
                // Either value may be null, in which case the matching lazy property reads back
                // null.
                putParcelable(WEEK_KEY, week)
                putParcelable(DAY_KEY, day)
            }
            dialog.arguments = bundle
            return dialog
        }
    }
}
