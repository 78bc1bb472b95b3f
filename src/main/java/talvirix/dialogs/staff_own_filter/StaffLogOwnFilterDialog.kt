/*
 * Shows a dialog where the user picks a date range and a visibility filter, then passes both to a
 * callback when Save is tapped. The starting values come from the arguments bundle and are held in
 * two LiveData fields that the views observe. A derived LiveData pairs whether the range spans a
 * year or more with the current filter. When that span is too long and the filter is ALL, the
 * dialog shows an indefinite snackbar, disables Save and outlines the time card in red. One
 * DatePicker edits either the start or the end date, depending on fromDateSelected. Its minimum
 * and maximum are reset each time the edited end changes.
 */
package talvirix.dialogs.staff_own_filter

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.google.android.material.snackbar.Snackbar
import custom.LocalDateRange
import custom.rangeTo
import custom.viewbinding.ViewBindingDialogFragment
import java.time.LocalDate
import java.time.Period
import java.time.ZonedDateTime
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.StaffLogOwnFilterDialogBinding
import talvirix.enums.StaffLogOwnVisibilityFilter
import util.DateTimeFormatters
import util.dismissOnMultiUserPin
import util.makeRoundedCorners
import util.toUTCDate

class StaffLogOwnFilterDialog : ViewBindingDialogFragment<StaffLogOwnFilterDialogBinding>() {
    /**
     * Receives the chosen range and visibility on Save; the target fragment must implement it for
     * the result to be delivered.
     */
    interface FilterCallback {
        fun updateFilter(
            dateRange: LocalDateRange,
            visibility: StaffLogOwnVisibilityFilter
        )
    }

    /**
     * Null when no target fragment exists. Save then only dismisses the dialog.
     */
    private var callback: FilterCallback? = null

    companion object {
        private const val DATERANGE = "StaffLogOwnFilterDialog.daterange"
        private const val VISIBILITY = "StaffLogOwnFilterDialog.visibility"
        const val REQUEST_CODE = 432

        const val TAG = "StaffLogOwnFilterDialog.TAG"

        /**
         * Both values go into arguments so they survive recreation. Passing a fragment routes
         * through the setTargetFragment override below, so that fragment must implement
         * FilterCallback or the cast there throws.
         */
        fun newInstance(
            dateRange: LocalDateRange,
            visibility: StaffLogOwnVisibilityFilter,
            callback: Fragment? = null
        ) =
            StaffLogOwnFilterDialog().apply {
                arguments = bundleOf(
                    DATERANGE to dateRange,
                    VISIBILITY to visibility
                )
                callback?.let {
                    setTargetFragment(it, REQUEST_CODE)
                }
            }
    }

    /**
     * Lazy so arguments are read on first access. A missing or mistyped argument falls back to one
     * month ago through today, e.g. the 15th of last month to the 15th of this month.
     */
    private val dateRange: MutableLiveData<LocalDateRange> by lazy {
        MutableLiveData(
            arguments?.get(DATERANGE) as? LocalDateRange ?: LocalDate.now().minusMonths(1).rangeTo(
                LocalDate.now()
            )
        )
    }
    /**
     * Falls back to ALL when the argument is missing or of another type.
     */
    internal val visibilityFilter: MutableLiveData<StaffLogOwnVisibilityFilter> by lazy {
        MutableLiveData(
            arguments?.get(VISIBILITY) as? StaffLogOwnVisibilityFilter
                ?: StaffLogOwnVisibilityFilter.ALL
        )
    }

    /**
     * normalized() folds months into years, so years > 0 means the range covers at least one full
     * year. The 10th of a month to the 10th of the same month a year later gives P1Y, which is
     * true. One day less gives 11 months and some days, which is false. switchMap remaps
     * visibilityFilter for each new range, so a change to either one emits a fresh pair.
     */
    private val isOverError: LiveData<Pair<Boolean, StaffLogOwnVisibilityFilter>> by lazy {
        dateRange.switchMap { range ->
            val isOver = Period.between(
                range.start,
                range.endInclusive
            ).normalized().let { period ->
                val years = period.years
                years > 0
            }
            visibilityFilter.map {
                isOver to it
            }
        }
    }

    /**
     * Records which end of the range the picker edits. updateDate reads it, and updateVisibility
     * reuses it when switching back to ALL.
     */
    private var fromDateSelected = true
    /**
     * Lazy because requireView() needs the created view. LENGTH_INDEFINITE keeps it visible until
     * the isOverError observer dismisses it.
     */
    private val overMaxDateSpanFilterSnackbar: Snackbar by lazy {
        Snackbar.make(
            requireView(),
            getString(R.string.staff_log_date_span_filter_over_max_error),
            Snackbar.LENGTH_INDEFINITE
        ).apply {
            view.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)
            )
            // The layout params are reassigned so the widened width is applied to the snackbar
            // view.
            view.layoutParams = view.layoutParams.also { it.width = ViewGroup.LayoutParams.MATCH_PARENT }
            view.makeRoundedCorners(32f)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The target fragment is restored after recreation, but setTargetFragment is not called again.
        @Suppress("DEPRECATION")
        (targetFragment as? FilterCallback)?.let { callback = it }
        dismissOnMultiUserPin()
        setStyle(
            STYLE_NORMAL,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        inflater.inflate(
            R.layout.staff_log_own_filter_dialog,
            container,
            false
        ).also {
            it.makeRoundedCorners(32f)
            // binding is read in onViewCreated and the init methods, so it must be set here first.
            safeBinding = StaffLogOwnFilterDialogBinding.bind(it)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Order matters for state: initDateSpan selects the start date before initVisibility wires
        // the radio buttons.
        initButtonBar(binding)
        initDateSpan(binding)
        initVisibility(binding)
    }

    private fun initButtonBar(view: StaffLogOwnFilterDialogBinding) {
        view.staffLogOwnFilterDialogCancelButton.setOnClickListener {
            dismiss()
        }
        view.staffLogOwnFilterDialogSaveButton.setOnClickListener {
            // Both values are non-null because their lazy initializers always supply a default.
            callback?.updateFilter(
                dateRange.value!!,
                visibilityFilter.value!!
            )
            dismiss()
        }
    }

    private fun initDateSpan(view: StaffLogOwnFilterDialogBinding) {
        view.staffLogOwnFilterDialogFromLayout.setOnClickListener {
            setDateSelected(view, selected = true)
        }

        view.staffLogOwnFilterDialogToLayout.setOnClickListener {
            setDateSelected(view, selected = false)
        }

        // Date can not be in the future
        view.staffLogOwnFilterDialogDatePicker.maxDate =
            ZonedDateTime.now().minusDays(1).toInstant().toEpochMilli()

        dateRange.observe(this) { range ->
            if (range != null) {
                view.staffLogOwnFilterDialogFrom.text =
                    range.start.format(DateTimeFormatters.monthDateInYear)
                view.staffLogOwnFilterDialogTo.text =
                    range.endInclusive.format(DateTimeFormatters.monthDateInYear)
            }
        }
        // The picker opens on the start date, matching the initial fromDateSelected = true. The
        // listener adds one back to the month before storing it.
        val start = dateRange.value!!.start
        // DatePicker months are zero-based
        view.staffLogOwnFilterDialogDatePicker.init(
            start.year,
            start.monthValue - 1,
            start.dayOfMonth
        ) { _, year, monthOfYear, dayOfMonth ->
            updateDate(year, monthOfYear + 1, dayOfMonth)
        }

        // Returns early when the filter is not ALL, which keeps the yesterday maximum set above.
        setDateSelected(view, selected = true)

        isOverError.observe(this) { state ->
            if (state != null) {
                val (isOver, filter) = state
                // The same condition drives the snackbar, the Save button and the card outline, so
                // all three stay in step.
                if (isOver && filter == StaffLogOwnVisibilityFilter.ALL) {
                    overMaxDateSpanFilterSnackbar.show()
                } else {
                    overMaxDateSpanFilterSnackbar.dismiss()
                }

                // Disable apply button if span is too big
                view.staffLogOwnFilterDialogSaveButton.apply {
                    isEnabled = !(isOver && filter == StaffLogOwnVisibilityFilter.ALL)
                    alpha = if (isOver && filter == StaffLogOwnVisibilityFilter.ALL) 0.5f else 1f
                }
                view.timeCard.apply {
                    if (isOver && filter == StaffLogOwnVisibilityFilter.ALL) {
                        strokeColor = ContextCompat.getColor(
                            requireContext(),
                            R.color.red_check_out_picker_color
                        )
                        radius = 16f
                    } else {
                        strokeColor = Color.WHITE
                        radius = 0f
                    }
                }
            }
        }
    }

    private fun initVisibility(view: StaffLogOwnFilterDialogBinding) {
        visibilityFilter.observe(this) { visibility ->
            if (visibility != null) {
                // Filter values other than ALL and NOT_VIEWED leave the radio group unchanged.
                when (visibility) {
                    StaffLogOwnVisibilityFilter.ALL -> view.allButton.isChecked = true
                    StaffLogOwnVisibilityFilter.NOT_VIEWED -> view.newButton.isChecked = true
                    else -> { }
                }
            }
        }

        // Only the two known button ids change the filter; any other id is ignored.
        view.filterRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                view.allButton.id -> updateVisibility(view, StaffLogOwnVisibilityFilter.ALL)
                view.newButton.id -> updateVisibility(
                    view,
                    StaffLogOwnVisibilityFilter.NOT_VIEWED
                )
            }
        }
    }

    /**
     * Marks the From or To controls as active, moves the picker to that date and bounds it.
     * Editing the start allows from epoch 0 up to the current end. Editing the end allows from the
     * start up to yesterday. A start after the end is therefore never offered.
     */
    private fun setDateSelected(view: StaffLogOwnFilterDialogBinding, selected: Boolean) {
        // Date range is only enabled for visibility == ALL
        if (visibilityFilter.value != StaffLogOwnVisibilityFilter.ALL) {
            return
        }

        // This is stored only after the guard, so a tap while the filter is not ALL does not
        // change which end is edited.
        fromDateSelected = selected

        arrayOf(
            view.staffLogOwnFilterDialogFrom,
            view.staffLogOwnFilterDialogFromTitle,
            view.staffLogOwnFilterDialogFromIcon,

        ).forEach {
            it.isEnabled = selected
            it.isSelected = selected
        }

        arrayOf(
            view.staffLogOwnFilterDialogTo,
            view.staffLogOwnFilterDialogToTitle,
            view.staffLogOwnFilterDialogToIcon
        ).forEach {
            it.isEnabled = !selected
            it.isSelected = !selected
        }

        val datePicker = view.staffLogOwnFilterDialogDatePicker

        val (start, end) = dateRange.value!!
        // DatePicker months are zero-based, hence monthValue - 1.
        with(if (selected) start else end) {
            datePicker.updateDate(
                year,
                monthValue - 1,
                dayOfMonth
            )
        }
        // Don't allow end date to be before start date
        datePicker.minDate = if (selected) 0 else start.toUTCDate().time
        datePicker.maxDate = if (selected) {
            end.toUTCDate()
        } else {
            LocalDate.now().minusDays(1).toUTCDate() // It can not be in the future
        }.time
    }

    fun updateVisibility(
        view: StaffLogOwnFilterDialogBinding,
        visibility: StaffLogOwnVisibilityFilter
    ) {
        // This is set before setDateSelected so that its ALL guard passes when switching back.
        visibilityFilter.value = visibility
        if (visibility == StaffLogOwnVisibilityFilter.ALL) {
            // Restores the previously edited end, which reapplies the picker date and its bounds.
            setDateSelected(view, fromDateSelected)
        }

        // Date range is only enabled for visibility == ALL
        view.staffLogOwnFilterDialogDatePicker.isEnabled =
            visibility == StaffLogOwnVisibilityFilter.ALL
        // The dimmed layout shows that the date range does not apply when only not-viewed entries
        // are filtered.
        view.staffLogOwnFilterDialogTimeLayout.alpha =
            if (visibility == StaffLogOwnVisibilityFilter.ALL) 1f else 0.4f
    }

    /**
     * Expects a one-based month. postValue delivers on the main thread later, and the observers
     * then refresh the labels and the over-span state.
     */
    fun updateDate(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        if (fromDateSelected) {
            dateRange.postValue(
                dateRange.value!!.withStartDate(
                    LocalDate.of(
                        year,
                        monthOfYear,
                        dayOfMonth
                    )
                )
            )
        } else {
            dateRange.postValue(
                dateRange.value!!.withEndDate(
                    LocalDate.of(
                        year,
                        monthOfYear,
                        dayOfMonth
                    )
                )
            )
        }
    }

    /**
     * Every target assignment also sets callback. A fragment that does not implement
     * FilterCallback, including null, fails the cast.
     */
    @Deprecated("Deprecated in Java")
    override fun setTargetFragment(fragment: Fragment?, requestCode: Int) {
        super.setTargetFragment(fragment, requestCode)
        callback = (fragment as FilterCallback)
    }
}
