/*
 * Shows a bottom sheet for editing the percentage on one invoice row. The row is passed in the
 * arguments by newInstance, and the result goes back as a fraction through the callback set with
 * setChangedAction. The sheet shows the row's name and its euro price, with the price in red when
 * it is negative. The field works in whole percent, and its value is scaled back by a hundred when
 * the user presses Done. The binding and the lazily read row follow the same lifecycle as the
 * payment dialog.
 */
package admin.admin.invoice_tracking.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.math.BigDecimal
import java.text.NumberFormat
import model.InvoiceRow
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.InvoiceTrackingPercentageDialgBinding

class InvoiceTrackingPercentageDialog: BottomSheetDialogFragment() {

    companion object {
        const val TAG = "InvoiceTrackingQuantityDialog.TAG"
        const val RESULT = "InvoiceTrackingQuantityDialog.RESULT"
        private const val ROW = "InvoiceTrackingQuantityDialog.ROW"

        fun newInstance(invoiceRow: InvoiceRow): InvoiceTrackingPercentageDialog {
            val result = InvoiceTrackingPercentageDialog()
            result.arguments = bundleOf(Pair(ROW, invoiceRow))
            return result
        }
    }

    private var binding: InvoiceTrackingPercentageDialgBinding? = null

    /**
     * This callback receives only the new fraction, not the row. It is kept in a field, so a
     * recreated instance has no callback until it is set again.
     */
    private var changedAction: ((BigDecimal) -> Unit)? = null

    /**
     * This throws IllegalArgumentException when the arguments hold no InvoiceRow under ROW.
     */
    private val row by lazy {
        arguments?.get(ROW) as? InvoiceRow ?: throw IllegalArgumentException(ROW)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        binding = InvoiceTrackingPercentageDialgBinding.bind(inflater.inflate(R.layout.invoice_tracking_percentage_dialg, container, false))

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.nameLabel?.text = row.name

        // A null price shows as 0. NumberFormat uses the default locale, so grouping and the
        // decimal mark follow the device settings.
        binding?.priceLabel?.text = getString(R.string.currency_euro_sign, NumberFormat.getInstance().format(row.price ?: BigDecimal.ZERO))

        // Zero and positive prices are black. A negative price, such as -5, is shown in the
        // discount red.
        binding?.priceLabel?.setTextColor(ContextCompat.getColor(requireContext(), if ((row.price ?: BigDecimal.ZERO) >= BigDecimal.ZERO) { R.color.black } else {R.color.invoice_track_discount_red }))

        binding?.percentageEdit?.editText?.apply {
            // The stored value is a fraction, shown as a percent: 0.25 becomes "25". A missing
            // percentage shows as 100. toPlainString gives no grouping and a decimal point in any
            // locale, so Done reads an unedited value back unchanged.
            append((row.percentage ?: BigDecimal.ONE).scaleByPowerOfTen(2).toPlainString())
            requestFocus()

            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The typed percent is turned back into a fraction: "25" gives 0.25, and
                    // "12.5" gives 0.125. Empty or unparseable text gives zero, not the 100 that a
                    // missing percentage shows. Text using a comma as the decimal mark does not
                    // parse.
                    changedAction?.invoke(text.toString().toBigDecimalOrNull()?.scaleByPowerOfTen(-2) ?: BigDecimal.ZERO)
                    dismiss()
                    return@setOnEditorActionListener true
                }
                // Returning false leaves other IME actions to default handling.
                false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * This returns the dialog so it can be chained after newInstance.
     */
    fun setChangedAction(action: (BigDecimal) -> Unit) = apply {
        changedAction = action
    }
}
