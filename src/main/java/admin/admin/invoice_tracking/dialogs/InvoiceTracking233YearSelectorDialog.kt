/*
 * Lets the user pick one year from a list and sends it back through the Fragment Result API.
 * loadYears builds one tagged TextView per year, from the start argument up to the current year,
 * keeping at most the last ten and preselecting the current year. onViewCreated then routes clicks
 * on every year and on both buttons to onClick. A year click moves the single selection. Save
 * publishes the selected year under REQUEST_KEY, or -1 when none is selected.
 */
package admin.admin.invoice_tracking.dialogs

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.setFragmentResult
import custom.viewbinding.ViewBindingDialogFragment
import java.time.LocalDate
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.InvoiceTracking233YearSelectorDialogBinding
import util.getDp

class InvoiceTracking233YearSelectorDialog : ViewBindingDialogFragment<InvoiceTracking233YearSelectorDialogBinding>(),
    View.OnClickListener {

    companion object {
        const val YEAR = "InvoiceTracking233YearSelectorDialog.YEAR"
        const val REQUEST_KEY = "InvoiceTracking233YearSelectorDialog.REQUEST_KEY"
        const val TAG = "InvoiceTracking233YearSelectorDialog.TAG"
        /**
         * Caps how many years are listed, counting back from the current year.
         */
        private const val MAX_YEAR_BACK: Int = 10

        fun newInstance(startYear: Int): InvoiceTracking233YearSelectorDialog {
            val args = Bundle()
            args.putInt(YEAR, startYear)
            val fragment = InvoiceTracking233YearSelectorDialog()
            fragment.arguments = args
            return fragment
        }
    }

    // Start year from the arguments, 2021 when missing or not an Int
    private val startYear: Int by lazy {
        val value = arguments?.get(YEAR)
        requireNotNull(value as? Int ?: 2021) { YEAR }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
                setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        safeBinding = InvoiceTracking233YearSelectorDialogBinding.inflate(inflater, container, false)
        return safeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Years must be added before the loop below, because that loop attaches the click listener
        // only to children that already exist.
        loadYears()

        binding.cancelButton.setOnClickListener(this)
        binding.saveButton.setOnClickListener(this)

        binding.yearLayout.children.forEach { view ->
                view.setOnClickListener(this)
        }
    }

    override fun onClick(view: View?) {
        val safeView = view ?: return

        // Button ids are checked first; any other clicked view is treated as a year row and read
        // through its tag.
        when(safeView.id){
            binding.saveButton.id -> {
                setResultAndDismiss()
                return
            }
            binding.cancelButton.id -> {
                // Cancel closes the dialog without setting any fragment result.
                dismiss()
                return
            }
        }

        val year = safeView.tag as? Int
        changeYearSelected(year)
    }

    private fun changeYearSelected(year: Int?) {
        binding.yearLayout.children.forEach { child ->
            val childYear = child.tag as? Int ?: -1
            // The matching row is selected and every other row is cleared, so at most one year is
            // selected; a null year clears all rows.
            child.isSelected = year != null && childYear == year
        }
    }

    private fun setResultAndDismiss() {
        // With no row selected, -1 is sent, so receivers must handle that value.
        val year = binding.yearLayout.children.firstOrNull { it.isSelected }?.tag as? Int ?: -1
        setFragmentResult(REQUEST_KEY, bundleOf(YEAR to year))
        dismiss()
    }

    private fun loadYears() {
        val currentYear = LocalDate.now().year
        // takeLast keeps the newest years. A start year fifteen years back gives 16 years, of
        // which only the latest 10 are shown. A start year after the current year gives an empty
        // range and no rows.
        val years = (startYear..currentYear).toList().takeLast(MAX_YEAR_BACK)

        years.forEach { year ->
            binding.yearLayout.addView(createYearTextView(year).apply {
                // The current year starts selected, so pressing Save without a tap returns it.
                if (year == currentYear) this.isSelected = true
            })
        }
    }

    private fun createYearTextView(year: Int): TextView {
        return (TextView(requireContext(), null, R.style.InvoiceTrackMonthItemTheme)).apply {
            setBackgroundResource(R.drawable.invoice_tracking_create_bill_month_selector)
            text = year.toString()
            // onClick, changeYearSelected and setResultAndDismiss all read this Int tag to know
            // which year a row holds.
            tag = year
            gravity = Gravity.CENTER
            // getDimension already returns pixels, so the size is set in px to avoid scaling it a
            // second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.resources.getDimension(R.dimen.invoice_tracking_create_bill_month_label_size))
            getDp(16).let { setPadding(it, it, it, it) }
            // Full-width params make each year row span the layout, so the whole width is
            // clickable.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

}
