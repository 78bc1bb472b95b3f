/*
 * Asks the user about translation in a dialog and sends one boolean back to the caller through the
 * Fragment Result API. show() creates the dialog, displays it under TAG, and registers a
 * REQUEST_KEY listener that passes the OPEN_SETTINGS flag to the optional callback and then
 * removes itself. A button tap sends true or false and dismisses the dialog. A cancel by back
 * press or outside tap sends false, unless a button already sent a result, as recorded by
 * resultHandled.
 */
package translation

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
import se.weltalor.android.tyra.databinding.DialogUserAskAboutTranslationBinding

class DialogAskAboutTranslation : ViewBindingDialogFragment<DialogUserAskAboutTranslationBinding>(), View.OnClickListener {
    private var resultHandled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog itself is created, which happens after onCreate,
        // so setting it in onCreateView would be too late.
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setSafeBinding(DialogUserAskAboutTranslationBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.openSettingsButton.setOnClickListener(this)
        binding.dismissButton.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view) {
            binding.openSettingsButton -> setResult(openSettings = true)
            binding.dismissButton -> setResult(openSettings = false)
        }

        // Set after either button path so that a later cancel callback treats the result as
        // already sent and adds no second false.
        resultHandled = true
        dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        if (!resultHandled) {
            setResult(openSettings = false)
        }
    }

    private fun setResult(
        openSettings: Boolean,
    ) {
        // The result goes to the parent fragment manager under REQUEST_KEY, where the listener
        // registered in show() picks it up and reads OPEN_SETTINGS as a Boolean.
        setFragmentResult(REQUEST_KEY, bundleOf(OPEN_SETTINGS to openSettings))
    }

    companion object {
        private const val REQUEST_KEY = "DialogAskAboutTranslation.REQUEST_KEY"
        private const val OPEN_SETTINGS = "DialogAskConvertToBankID.OPEN_SETTINGS"
        private const val TAG = "DialogAskAboutTranslation.TAG"

        /**
         * With a null callback the result is still consumed and the listener is still cleared, so
         * only the dialog's own dismissal has any visible effect.
         */
        @JvmStatic
        fun show(
            fragmentManager: FragmentManager,
            callback: ((openSettings: Boolean) -> Unit)? = null,
        ): DialogAskAboutTranslation = DialogAskAboutTranslation().also {
            it.show(fragmentManager, TAG)
            // One-shot listener: removed once the result has been delivered
            it.setFragmentResultListener(REQUEST_KEY) { _, bundle ->
                callback?.invoke(bundle.getBoolean(OPEN_SETTINGS))
                it.parentFragmentManager.clearFragmentResultListener(REQUEST_KEY)
            }
        }
    }
}
