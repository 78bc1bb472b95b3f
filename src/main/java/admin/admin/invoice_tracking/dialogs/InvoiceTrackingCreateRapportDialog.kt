/*
 * Lets the user pick a month and year, then returns that month's full date range and a checkbox
 * state as a fragment result. The selectedMonth state flow holds the chosen date. The year buttons
 * and month views write to it, and a collector started in onViewCreated redraws the UI through
 * setDateUI on each change. Export stays disabled until a date is chosen. The export button posts
 * a bundle under the RESULT key and dismisses the dialog, while cancel only dismisses.
 */
package admin.admin.invoice_tracking.dialogs

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import custom.rangeTo
import custom.viewbinding.ViewBindingDialogFragment
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.InvoiceTrackingCreateRapportDialogBinding
import util.dismissOnMultiUserPin

class InvoiceTrackingCreateRapportDialog :
    ViewBindingDialogFragment<InvoiceTrackingCreateRapportDialogBinding>() {
    companion object {
        const val TAG = "InvoiceTrackingCreateRapportDialog.TAG"
        const val RESULT = "InvoiceTrackingCreateRapportDialog.RESULT"
        const val RESULT_CSV = "InvoiceTrackingCreateRapportDialog.RESULT_CSV"
        /**
         * Under this key the bundle holds the range built on export, or null if no month was
         * chosen.
         */
        const val RESULT_DATE_RANGE = "InvoiceTrackingCreateRapportDialog.DATE_RANGE"
        const val INCLUDE_WITHOUT_PAYMENT = "InvoiceTrackingCreateRapportDialog.INCLUDE_WITHOUT_PAYMENT"
        fun newInstance(): InvoiceTrackingCreateRapportDialog =
            InvoiceTrackingCreateRapportDialog()
    }

    /**
     * Stays null until the first tap on a month or a year button. Only its year and month are
     * used.
     */
    private val selectedMonth = MutableStateFlow<LocalDate?>(null)

    /**
     * This is lazy because binding does not exist until onCreateView. Its order, January to
     * December, makes list index + 1 the month number.
     */
    private val months by lazy { listOf(
        binding.jan,
        binding.feb,
        binding.mar,
        binding.apr,
        binding.may,
        binding.jun,
        binding.jul,
        binding.aug,
        binding.sep,
        binding.oct,
        binding.nov,
        binding.dec
    ) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dismissOnMultiUserPin()
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)

    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.apply {
            val size = Point()
            windowManager.defaultDisplay.getSize(size)
            // The dialog width is 96% of the display width, e.g. 1080 px gives 1036 after
            // truncation. It is set in onResume so it applies once the window exists.
            setLayout((size.x * 0.96f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setSafeBinding(
            InvoiceTrackingCreateRapportDialogBinding
                .bind(
                    inflater.inflate(
                        R.layout.invoice_tracking_create_rapport_dialog,
                        container,
                        false
                    )
                )
        )
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A StateFlow emits its current value at once, so the first render with null shows the
        // current year and a disabled export button.
        selectedMonth.onEach {
            setDateUI(it)
        }.launchIn(lifecycleScope)
        initListeners()
    }

    private fun initListeners() = with(binding) {
        // With nothing selected, a year tap starts from today. The value then becomes non-null,
        // the current month is highlighted and export is enabled.
        yearSubtract.setOnClickListener { selectedMonth.value = (selectMonthValue().minusYears(1L)) }
        yearAdd.setOnClickListener { selectedMonth.value = (selectMonthValue().plusYears(1L)) }
        months.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                // For example, index 2 sets month 3, which is March, keeping the chosen year.
                selectedMonth.value = selectMonthValue().withMonth(index + 1)
            }
        }

        cancelButton.setOnClickListener { dismiss() }
        exportCSVButton.setOnClickListener {
            val selectedMonth = selectedMonth.value
            val range = if (selectedMonth != null) {
                (selectedMonth.with(TemporalAdjusters.firstDayOfMonth())..selectedMonth.with(TemporalAdjusters.lastDayOfMonth()))
            } else null
            setFragmentResult(
                RESULT,
                bundleOf(
                    RESULT to RESULT_CSV,
                    RESULT_DATE_RANGE to range,
                    INCLUDE_WITHOUT_PAYMENT to binding.includeWithoutDirectpaymentCheck.isChecked
                )
            )
            dismiss()
        }
    }

    /**
     * When nothing is selected, this falls back to today with the day set to 14. The day is not
     * used, since export expands the value to the whole month.
     */
    private fun selectMonthValue(): LocalDate = selectedMonth.value ?: LocalDate.now().withDayOfMonth(14)

    private fun setDateUI(localDate: LocalDate?) = with(binding) {
        exportCSVButton.isEnabled = localDate != null
        // With no selection, the current year is shown and no month is highlighted.
        year.text = (localDate ?: LocalDate.now()).year.toString()
        if (localDate == null) return@with
        // monthValue runs 1 to 12, so subtracting 1 gives the index into months.
        val selectedMonth = localDate.monthValue - 1
        months.forEachIndexed { index, textView ->
            textView.isSelected = index == selectedMonth
        }
    }
}
