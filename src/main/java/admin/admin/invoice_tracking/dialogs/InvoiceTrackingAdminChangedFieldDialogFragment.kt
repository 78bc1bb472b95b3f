/*
 * Shows an old and a new text value side by side and lets the user keep or discard the change
 * through two caller-supplied callbacks. Callers build it with newInstance, which stores both
 * strings in the arguments bundle, then chain the two setters to attach the callbacks.
 * onViewCreated reads the strings back from the arguments and wires each button to run its
 * callback and then close the dialog. The callbacks are held only in fields, not in the arguments
 * bundle.
 */
package admin.admin.invoice_tracking.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.InvoiceTrackingAdminChangedFieldDialogFragmentBinding

/**
 * Both actions must be set before either button is tapped. An unset lateinit lambda is skipped when
 * its button is clicked, and the button only dismisses the dialog.
 */
class InvoiceTrackingAdminChangedFieldDialogFragment :
    ViewBindingDialogFragment<InvoiceTrackingAdminChangedFieldDialogFragmentBinding>() {


    private lateinit var negativeAction: () -> Unit
    private lateinit var positiveAction: () -> Unit
    /**
     * Returns the same instance so calls can chain, e.g. newInstance(old,
     * new).setNegativeActionListener { … }.setPositiveActionListener { … }.
     */
    fun setNegativeActionListener(action: () -> Unit): InvoiceTrackingAdminChangedFieldDialogFragment {
        negativeAction = action
        return this
    }
    fun setPositiveActionListener(action: () -> Unit): InvoiceTrackingAdminChangedFieldDialogFragment {
        positiveAction = action
        return this
    }

    companion object {
        /**
         * The "oldText" and "newText" keys must match the ones read in onViewCreated, or the
         * fields show empty text.
         */
        fun newInstance(oldText: String, newText: String): InvoiceTrackingAdminChangedFieldDialogFragment =
            InvoiceTrackingAdminChangedFieldDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("oldText", oldText)
                    putString("newText", newText)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog and its window are built.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated with attachToRoot false because the fragment itself returns the
        // root view to be attached.
        setSafeBinding(
            InvoiceTrackingAdminChangedFieldDialogFragmentBinding.bind(
                inflater.inflate(
                    R.layout.invoice_tracking_admin_changed_field_dialog_fragment,
                    container,
                    false
                )
            )
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Transparent background modal
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // A missing argument or a null string shows as an empty field rather than failing.
        binding.invoiceTrackingAdminChangedFieldDialogOld.setText(arguments?.getString("oldText") ?: "")
        binding.invoiceTrackingAdminChangedFieldDialogNew.setText(arguments?.getString("newText") ?: "")


        binding.invoiceTrackingAdminChangedFieldDialogDiscard.setOnClickListener {
            if (::negativeAction.isInitialized) negativeAction.invoke()
            // The dismiss runs whether or not a callback was set.
            dialog?.dismiss()
        }
        binding.invoiceTrackingAdminChangedFieldDialogSave.setOnClickListener {
            if (::positiveAction.isInitialized) positiveAction.invoke()
            dialog?.dismiss()
        }
    }
}
