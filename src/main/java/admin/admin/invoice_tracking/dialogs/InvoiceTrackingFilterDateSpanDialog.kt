package admin.admin.invoice_tracking.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import custom.LocalDateRange
import custom.viewbinding.ViewBindingDialogFragment
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import se.weltalor.android.tyra.databinding.InvoiceTrackingFilterDateSpanDialogBinding

/**
 * Picks the month span the invoice lists are filtered on: a "from" month (its first day) and a
 * "to" month (its last day), each with a year stepper and a grid of twelve months. Each side
 * folds open when its header is tapped. OK sends the range through setFragmentResult under
 * RESULT_KEY, both as the request key and as the bundle key.
 */
class InvoiceTrackingFilterDateSpanDialog :
    ViewBindingDialogFragment<InvoiceTrackingFilterDateSpanDialogBinding>() {

    companion object {
        const val RESULT_KEY = "InvoiceTrackingFilterDateSpanDialog.result.key"
        private const val DATE_RANGE = "InvoiceTrackingFilterDateSpanDialog.DATE_RANGE"

        fun newInstance(dateRange: LocalDateRange): InvoiceTrackingFilterDateSpanDialog {
            return InvoiceTrackingFilterDateSpanDialog().apply {
                arguments = bundleOf(DATE_RANGE to dateRange)
            }
        }
    }

    private val monthFormatter = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())

    private var fromMonth: YearMonth = YearMonth.now()
    private var toMonth: YearMonth = YearMonth.now()

    /**
     * The year each grid shows; it may differ from the selected month's year until a month is
     * tapped.
     */
    private var fromYearShown: Int = fromMonth.year
    private var toYearShown: Int = toMonth.year

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
        val range = arguments?.getParcelable<LocalDateRange>(DATE_RANGE) ?: LocalDateRange()
        fromMonth = YearMonth.from(range.start)
        toMonth = YearMonth.from(range.endInclusive)
        fromYearShown = fromMonth.year
        toYearShown = toMonth.year
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        safeBinding = InvoiceTrackingFilterDateSpanDialogBinding.inflate(inflater, container, false)
        return safeBinding?.root
    }

    private val fromMonthViews: List<TextView>
        get() = binding.run {
            listOf(fromJan, fromFeb, fromMar, fromApr, fromMay, fromJun, fromJul, fromAug, fromSep, fromOct, fromNov, fromDec)
        }

    private val toMonthViews: List<TextView>
        get() = binding.run {
            listOf(toJan, toFeb, toMar, toApr, toMay, toJun, toJul, toAug, toSep, toOct, toNov, toDec)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only one side is open at a time; the "from" side starts open.
        binding.fromDateLayout.visibility = View.VISIBLE
        binding.toDateLayout.visibility = View.GONE
        binding.fromDateHeaderLayout.setOnClickListener { openSide(from = true) }
        binding.toDateHeaderLayout.setOnClickListener { openSide(from = false) }

        binding.fromYearAdd.setOnClickListener { fromYearShown++; updateViews() }
        binding.fromYearSubtract.setOnClickListener { fromYearShown--; updateViews() }
        binding.toYearAdd.setOnClickListener { toYearShown++; updateViews() }
        binding.toYearSubtract.setOnClickListener { toYearShown--; updateViews() }

        fromMonthViews.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                fromMonth = YearMonth.of(fromYearShown, index + 1)
                updateViews()
            }
        }
        toMonthViews.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                toMonth = YearMonth.of(toYearShown, index + 1)
                updateViews()
            }
        }

        binding.cancelButton.setOnClickListener { dismiss() }
        binding.okButton.setOnClickListener { setResultAndDismiss() }

        updateViews()
    }

    private fun openSide(from: Boolean) {
        binding.fromDateLayout.visibility = if (from) View.VISIBLE else View.GONE
        binding.toDateLayout.visibility = if (from) View.GONE else View.VISIBLE
    }

    private fun updateViews() {
        binding.fromLabel.text = fromMonth.format(monthFormatter)
        binding.toLabel.text = toMonth.format(monthFormatter)
        binding.fromYear.text = fromYearShown.toString()
        binding.toYear.text = toYearShown.toString()
        fromMonthViews.forEachIndexed { index, textView ->
            textView.isSelected = fromMonth.year == fromYearShown && fromMonth.monthValue == index + 1
        }
        toMonthViews.forEachIndexed { index, textView ->
            textView.isSelected = toMonth.year == toYearShown && toMonth.monthValue == index + 1
        }
        // A "to" month before the "from" month makes no range, so OK is disabled then.
        val isValid = !toMonth.isBefore(fromMonth)
        binding.okButton.isEnabled = isValid
        binding.okButton.alpha = if (isValid) 1f else 0.4f
    }

    private fun setResultAndDismiss() {
        val start: LocalDate = fromMonth.atDay(1)
        val end: LocalDate = toMonth.atDay(1).with(TemporalAdjusters.lastDayOfMonth())
        setFragmentResult(RESULT_KEY, bundleOf(RESULT_KEY to LocalDateRange(start, end)))
        dismiss()
    }
}
