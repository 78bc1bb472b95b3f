/*
 * Shows a bottom sheet for editing the amount of one payment row and hands the new amount back
 * through a callback. newInstance stores the row in the fragment arguments, and the row is read
 * lazily from there when the view is built. The label is chosen from the row's payment method, and
 * the field is filled with the current amount. Pressing Done parses the text, passes the row and
 * the amount to the callback set with setChangedAction, and then dismisses the sheet.
 */
package admin.admin.invoice_tracking.dialogs

import admin.admin.invoice_tracking.InvoicePaymentMethod
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.math.BigDecimal
import model.PaymentRow
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.InvoiceTrackingPaymentDialgBinding

class InvoiceTrackingPaymentDialog: BottomSheetDialogFragment() {

    companion object {
        const val TAG = "InvoiceTrackingPaymentDialog.TAG"
        const val RESULT = "InvoiceTrackingPaymentDialog.RESULT"
        private const val ROW = "InvoiceTrackingPaymentDialog.ROW"

        /**
         * bundleOf throws IllegalArgumentException if PaymentRow is not a type a Bundle can hold,
         * such as Parcelable or Serializable.
         */
        fun newInstance(paymentRow: PaymentRow): InvoiceTrackingPaymentDialog {
            val result = InvoiceTrackingPaymentDialog()
            result.arguments = bundleOf(Pair(ROW, paymentRow))
            return result
        }
    }

    /**
     * The binding is set in onCreateView and cleared in onDestroyView, so it is only valid while
     * the view exists.
     */
    private var binding: InvoiceTrackingPaymentDialgBinding? = null

    /**
     * The callback is kept in a field, not in the arguments, so an instance that the system
     * recreates has no callback until it is set again. In that case Done only dismisses the sheet.
     */
    private var changedAction: ((PaymentRow, BigDecimal) -> Unit)? = null

    /**
     * The row is read on first use in onViewCreated. This throws if the fragment was created
     * without newInstance.
     */
    private val row by lazy {
        arguments?.get(ROW) as? PaymentRow ?: throw IllegalArgumentException(ROW)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The sheet resizes when the keyboard opens, so the field stays visible.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        binding = InvoiceTrackingPaymentDialgBinding.bind(inflater.inflate(R.layout.invoice_tracking_payment_dialg, container, false))

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A payment method that matches none of the cases gets an empty label.
        binding?.paymentLabel?.text = when(row.paymentMethod) {
            InvoicePaymentMethod.Beca.value -> getString(R.string.invoice_tracking_beca)
            InvoicePaymentMethod.Autogiro.value -> getString(R.string.invoice_tracking_autogiro)
            InvoicePaymentMethod.Cash.value -> getString(R.string.invoice_tracking_cash)
            InvoicePaymentMethod.Bank.value -> getString(R.string.invoice_tracking_bank)
            InvoicePaymentMethod.Ticket.value -> getString(R.string.invoice_tracking_ticket)
            else -> ""
        }

        binding?.paymentEdit?.editText?.apply {
            // append leaves the cursor after the text. A null amount leaves the field empty.
            append(row.amount?.toPlainString().orEmpty())
            requestFocus()

            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Empty or unparseable text becomes zero. For example, "abc" gives 0 and
                    // "12.50" gives 12.50. The parser expects a '.' as the decimal point.
                    changedAction?.invoke(row, text.toString().toBigDecimalOrNull() ?: BigDecimal.ZERO)
                    dismiss()
                    return@setOnEditorActionListener true
                }
                // Returning false lets other IME actions go through default handling.
                false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * This returns the dialog so the calls can chain, for example
     * newInstance(row).setChangedAction { ... }.
     */
    fun setChangedAction(action: (PaymentRow, BigDecimal) -> Unit) = apply {
        changedAction = action
    }
}
