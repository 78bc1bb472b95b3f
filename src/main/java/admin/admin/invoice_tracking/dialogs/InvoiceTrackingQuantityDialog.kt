/*
 * Shows a bottom sheet where one invoice row's quantity is edited and reports the entered value
 * back to its caller. The row travels in the fragment arguments, is read lazily and fills the
 * name, the price and a quantity field pre-filled with the current quantity. Pressing the
 * keyboard's Done action parses the text, hands the number to the callback registered through
 * setChangedAction, and closes the sheet. The callback is a plain field, not part of the
 * arguments, so it must be set before the sheet is shown, and a recreated instance starts without
 * one.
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
import java.math.BigDecimal.ZERO
import java.text.NumberFormat
import model.InvoiceRow
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.InvoiceTrackingQuantityDialgBinding

class InvoiceTrackingQuantityDialog : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "InvoiceTrackingQuantityDialog.TAG"
        const val RESULT = "InvoiceTrackingQuantityDialog.RESULT"
        private const val ROW = "InvoiceTrackingQuantityDialog.ROW"

        fun newInstance(invoiceRow: InvoiceRow): InvoiceTrackingQuantityDialog {
            val fragment = InvoiceTrackingQuantityDialog()
            fragment.arguments = bundleOf(
                ROW to invoiceRow
            )
            return fragment
        }
    }

    /**
     * Reads the row from the arguments on first use. It throws IllegalArgumentException naming the
     * key when the arguments are missing or hold something other than an InvoiceRow.
     */
    private val row by lazy {
        arguments?.get(ROW) as? InvoiceRow
            ?: throw IllegalArgumentException(ROW)
    }

    private var binding: InvoiceTrackingQuantityDialgBinding? = null

    private var changedAction: ((BigDecimal) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Resizes the window for the soft keyboard so it does not cover the quantity field, which
        // gets focus below.
        dialog?.window?.run {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        binding = InvoiceTrackingQuantityDialgBinding.bind(
            inflater.inflate(
                R.layout.invoice_tracking_quantity_dialg,
                container,
                false
            )
        )
        // The binding was assigned just above, so the non-null assertion cannot fail here.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            nameLabel.text = row.name
            priceLabel.text = getString(
                R.string.currency_euro_sign,
                NumberFormat.getInstance().format(row.price ?: ZERO)
            )
            priceLabel.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (row.price ?: ZERO >= ZERO)
                        R.color.black
                    else
                        R.color.invoice_track_discount_red
                )
            )
            val edit = quantityEdit.editText
            if (edit != null) {
                // toPlainString avoids exponent notation, so a quantity of 1E+1 shows as "10".
                // Appending leaves the cursor after the existing digits.
                row.quantity?.toPlainString()?.let { edit.append(it) }
                edit.requestFocus()
                edit.setOnEditorActionListener { _, i, _ ->
                    when (i) {
                        EditorInfo.IME_ACTION_DONE -> {
                            // Empty or unparseable text becomes zero. For example, "2,5" with a
                            // comma fails to parse and reports 0.
                            val value = edit.text.toString().toBigDecimalOrNull() ?: ZERO
                            changedAction?.invoke(value)
                            dismiss()
                            // Returning true consumes Done; other IME actions return false and
                            // keep their default handling.
                            true
                        }
                        else -> false
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references after the view is gone, which is why onViewCreated reads the
        // binding through a null check.
        binding = null
    }

    /**
     * Returns the dialog so the call can be chained after newInstance.
     */
    fun setChangedAction(action: (BigDecimal) -> Unit): InvoiceTrackingQuantityDialog {
        changedAction = action
        return this
    }
}
