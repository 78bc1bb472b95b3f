/*
 * Shows a dialog where the user picks a date range with one DatePicker, switching between editing
 * the start and the end. The initial range comes from arguments written by newInstance and seeds a
 * state flow. onDateChanged updates that flow, and a collector writes its bounds into the from/to
 * text fields while the fragment is resumed. A second flow records which bound is being edited,
 * and its collector moves the picker to that bound. Save posts the range under REQUEST_KEY, and
 * any other dismissal posts an empty bundle under the same key.
 */
package statistics.dialogs.timeInterval

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import custom.viewbinding.ViewBindingDialogFragment
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogDateIntervalPickerBinding
import util.DateTimeFormatters
import util.capitalized

class DateIntervalPickerDialog : ViewBindingDialogFragment<DialogDateIntervalPickerBinding>(),
    DatePicker.OnDateChangedListener {
    /**
     * Set only by the save button, so that onDismiss does not follow the saved result with an
     * empty one.
     */
    private var resultHandled: Boolean = false
    /**
     * Lazy because startInterval reads the arguments, which exist only after newInstance has set
     * them.
     */
    private val dateInterval: MutableStateFlow<ClosedRange<LocalDate>> by lazy {
        MutableStateFlow(startInterval)
    }
    /**
     * True while the start bound is being edited, false while the end bound is.
     */
    private val fromDateSelected = MutableStateFlow(true)
    internal val dateFormatter: DateTimeFormatter = DateTimeFormatters.monthDateInYear

    /**
     * Throws IllegalStateException when either bound is absent or is not a LocalDate, so the
     * dialog has to be built through newInstance.
     */
    private val startInterval: ClosedRange<LocalDate>
        get() {
            val start = arguments?.get(INTERVAL_START) as? LocalDate
                ?: throw IllegalStateException()
            val end = arguments?.get(INTERVAL_END) as? LocalDate
                ?: throw IllegalStateException()
            return start..end
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        safeBinding = DialogDateIntervalPickerBinding.inflate(inflater, container, false)
        return safeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        initObservers()
    }

    private fun initListeners() {
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.fromLayout.setOnClickListener { fromDateSelected.value = true }
        binding.toLayout.setOnClickListener { fromDateSelected.value = false }
        binding.saveButton.setOnClickListener {
            setFragmentResult(
                REQUEST_KEY,
                bundleOf(
                    INTERVAL_START to dateInterval.value.start,
                    INTERVAL_END to dateInterval.value.endInclusive
                )
            )
            resultHandled = true
            dismiss()
        }

        // Month.ordinal is zero-based like DatePicker months, so March (ordinal 2) is passed as 2.
        // Passing this registers onDateChanged as the picker's listener.
        dateInterval.value.start.let {
            binding.datePicker.init(it.year, it.month.ordinal, it.dayOfMonth, this)
        }
    }

    private fun initObservers() {
        // These collectors run only while the fragment is resumed. A StateFlow emits its current
        // value first, so setSelected runs once on resume and places the picker on the start date.
        lifecycleScope.launchWhenResumed {
            fromDateSelected.collect { isSelected -> setSelected(isSelected) }
        }
        lifecycleScope.launchWhenResumed {
            dateInterval.collect { interval ->
                interval.start.format(dateFormatter).capitalized().let { binding.fromDate.text = it }
                interval.endInclusive.format(dateFormatter).capitalized().let { binding.toDate.text = it }
            }
        }
    }

    override fun onDateChanged(picker: DatePicker?, year: Int, month: Int, day: Int) {
        // DatePicker months start at 0 and LocalDate months start at 1, hence the +1.
        val date = LocalDate.of(year, month + 1, day)
        dateInterval.update { closedRange ->
            when {
                fromDateSelected.value && date > closedRange.endInclusive ->
                    date..date
                fromDateSelected.value ->
                    date..closedRange.endInclusive
                date < closedRange.start ->
                    date..date
                else ->
                    closedRange.start..date
            }
        }
    }

    /**
     * Highlights the active side and moves the picker to its bound. Any onDateChanged call this
     * causes leaves the range unchanged, because the date equals the bound being edited.
     */
    internal fun setSelected(from: Boolean) {
        binding.fromImage.isSelected = from
        binding.fromTitle.isEnabled = from
        binding.fromDate.isEnabled = from
        binding.toImage.isSelected = !from
        binding.toTitle.isEnabled = !from
        binding.toDate.isEnabled = !from
        (if (from) dateInterval.value.start else dateInterval.value.endInclusive).let { date ->
            binding.datePicker.updateDate(date.year, date.month.ordinal, date.dayOfMonth)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // An empty bundle tells the REQUEST_KEY listener that the dialog closed without saving.
        if (!resultHandled) {
            setFragmentResult(REQUEST_KEY, Bundle.EMPTY)
        }
    }

    companion object {
        const val TAG = "DateIntervalPickerDialog.TAG"
        const val REQUEST_KEY = "DateIntervalPickerDialog.REQUEST_KEY"
        const val INTERVAL_START = "DateIntervalPickerDialog.INTERVAL_START"
        const val INTERVAL_END = "DateIntervalPickerDialog.INTERVAL_END"

        /**
         * The bounds go into arguments so that they survive fragment recreation, where
         * startInterval reads them again.
         */
        fun newInstance(interval: ClosedRange<LocalDate>) =
            DateIntervalPickerDialog().apply {
                arguments = bundleOf(
                    INTERVAL_START to interval.start,
                    INTERVAL_END to interval.endInclusive
                )
            }
    }
}
