/*
 * A dialog fragment asks for a child DNI, checks that it is not empty and hands the text to a
 * caller-supplied callback before dismissing itself. Callers build it with newInstance, register
 * the callback through setPositiveActionListener and then show it. An empty entry shows a red
 * full-width snackbar, and the dialog stays open.
 */
package admin.admin.invoice_tracking.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.snackbar.Snackbar
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.InvoiceTrackingAdminAddChildDniDialogFragmentBinding

class InvoiceTrackingAddChildDni : ViewBindingDialogFragment<InvoiceTrackingAdminAddChildDniDialogFragmentBinding>() {
    private lateinit var positiveAction: (childDni: String) -> Unit
    /**
     * Falls back to true when there are no arguments or the stored value is not a Boolean. It is
     * read lazily on first access.
     */
    private val showSkip by lazy { arguments?.get(SHOW_SKIP) as? Boolean ?: true }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the style must be in place before the fragment builds its
        // dialog.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The view is inflated with attachToRoot false, and the binding is stored so that
        // onViewCreated and showSnack can reach the views.
        setSafeBinding(InvoiceTrackingAdminAddChildDniDialogFragmentBinding.bind(inflater.inflate(R.layout.invoice_tracking_admin_add_child_dni_dialog_fragment, container, false)))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        binding.invoiceTrackingAdminAddEditRecipientCancelBtn.setOnClickListener { dialog?.dismiss() }
        binding.invoiceTrackingAdminAddEditRecipientSaveButton.setOnClickListener {
            // Only null or zero-length text is rejected; whitespace such as "  " passes through to
            // the callback.
            if (binding.invoiceTrackingAdminAddChildDniEdit.text?.toString().isNullOrEmpty()) {
                showSnack()
            } else {
                // The entered text goes to the listener only if setPositiveActionListener was called
                // on this instance.
                if (::positiveAction.isInitialized) {
                    positiveAction.invoke(binding.invoiceTrackingAdminAddChildDniEdit.text?.toString() ?: "")
                }
                dialog?.dismiss()
            }
        }
    }

    private fun showSnack() {
        val snack = Snackbar.make(binding.root, getString(R.string.invoice_tracking_must_dni), Snackbar.LENGTH_SHORT)
        val view = snack.view
        view.setBackgroundResource(R.color.red_check_out_picker_color)
        val params = view.layoutParams as ViewGroup.LayoutParams
        // Stretches the snackbar across the full parent width instead of its default width.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = params
        snack.show()
    }

    /**
     * Returns this so it can be chained after newInstance(). The callback lives only in a field,
     * not in the arguments bundle.
     */
    fun setPositiveActionListener(action: (childDni: String) -> Unit): InvoiceTrackingAddChildDni {
        this.positiveAction = action
        return this
    }

    companion object {
        private const val SHOW_SKIP = "InvoiceTrackingAddChildDni.show_skip"

        /**
         * The flag goes into the arguments bundle, where showSkip reads it back.
         */
        fun newInstance(showSkip: Boolean = true): InvoiceTrackingAddChildDni =
            InvoiceTrackingAddChildDni().apply {
                arguments = bundleOf(SHOW_SKIP to showSkip)
            }
    }
}
