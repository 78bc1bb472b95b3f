/*
 * Shows a dialog asking the user whether to convert to BankID and reports the answer as a Boolean
 * through the fragment result API. The convert button posts true, while the skip button and
 * cancelling post false; both buttons also call BankId.denyBankIDConversion before the dialog is
 * dismissed. show() adds the dialog, then registers a one-shot listener that passes the Boolean to
 * the optional callback.
 */
package custom.bankid

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogUserAskToConvertToBankidBinding

class DialogAskConvertToBankID : ViewBindingDialogFragment<DialogUserAskToConvertToBankidBinding>(),
    View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setSafeBinding(
            DialogUserAskToConvertToBankidBinding.inflate(
                inflater,
                container,
                false
            )
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.convertButton.setOnClickListener(this)
        binding.skipButton.setOnClickListener(this)
    }

    /**
     * Clicks on any other view post no result but still dismiss the dialog.
     */
    override fun onClick(view: View?) {
        if (view == binding.convertButton) {
            setResult(true)
            BankId.denyBankIDConversion()
        } else if (view == binding.skipButton) {
            setResult(false)
            BankId.denyBankIDConversion()
        }
        dismiss()
    }

    /**
     * onCancel runs on back press or an outside touch, not on the dismiss() in onClick, so each
     * way of closing posts one result.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        setResult(false)
    }

    fun setResult(convert: Boolean) {
        setFragmentResult(REQUEST_KEY, bundleOf(CONVERT to convert))
    }

    companion object {
        private const val TAG = "DialogAskConvertToBankID.TAG"
        private const val REQUEST_KEY = "DialogAskConvertToBankID.REQUEST_KEY"
        private const val CONVERT = "DialogAskConvertToBankID.CONVERT"

        @JvmStatic
        fun show(
            fragmentManager: FragmentManager,
            callback: ((Boolean) -> Unit)? = null,
        ): DialogAskConvertToBankID {
            val dialog = DialogAskConvertToBankID()
            dialog.show(fragmentManager, TAG)
            // The listener sits on the dialog's parent fragment manager, which is the one passed
            // in. For example, tapping skip posts CONVERT=false, the callback gets false, and the
            // listener is removed so later results are not delivered to it.
            dialog.setFragmentResultListener(REQUEST_KEY) { _, args ->
                callback?.invoke(args.getBoolean(CONVERT))
                dialog.parentFragmentManager.clearFragmentResultListener(REQUEST_KEY)
            }
            return dialog
        }
    }
}
