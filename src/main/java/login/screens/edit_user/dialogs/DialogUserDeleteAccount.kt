/*
 * A confirmation dialog for account deletion offers ACTION_DELETE, ACTION_DELETE_ANONYMIZE or
 * cancel, and it returns the choice through the Fragment Result API. The companion show() displays
 * it on the owner's parent fragment manager. It then forwards the ACTION integer from REQUEST_KEY
 * results to the callback. Each button click sends a result, and a dismissal without a click sends
 * an empty bundle, so the callback hears back in every case.
 */
package login.screens.edit_user.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogUserDeleteAccountBinding

class DialogUserDeleteAccount : ViewBindingDialogFragment<DialogUserDeleteAccountBinding>(), View.OnClickListener {
    companion object {
        const val REQUEST_KEY = "DialogUserDeleteAccount.REQUEST_KEY"
        const val TAG = "DialogUserDeleteAccount.TAG"

        const val ACTION = "DialogUserDeleteAccount.ACTION"

        /**
         * Both codes are non-zero, which keeps them distinct from the 0 that getInt returns for an
         * empty bundle.
         */
        const val ACTION_DELETE = 200
        const val ACTION_DELETE_ANONYMIZE = 220

        fun show(
                owner: Fragment,
                action: (
                        action: Int?,
                ) -> Unit
        ): DialogUserDeleteAccount {
            return DialogUserDeleteAccount().apply {
                show(owner.parentFragmentManager, DialogUserDeleteAccount.TAG)
                // An empty bundle from cancel or a plain dismissal has no ACTION entry, so the
                // callback receives 0.
                setFragmentResultListener(DialogUserDeleteAccount.REQUEST_KEY) { _, args ->
                    action(
                            args.getInt(DialogUserDeleteAccount.ACTION)
                    )
                }
            }
        }
    }

    /**
     * This is set after any click, so onDismiss does not send a second, empty result.
     */
    private var resultHandled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(
                STYLE_NORMAL,
                R.style.DeviceDialogTheme
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? {
        safeBinding = DialogUserDeleteAccountBinding.inflate(inflater, container, false)
        return safeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same delete_user string formats both texts: the header gets a warning sign as its
        // argument and the button gets an empty one.
        binding.header.text = getString(R.string.delete_user, "⚠️")
        binding.deleteButton.text = getString(R.string.delete_user, "")

        // All three buttons share onClick, which tells them apart by view identity.
        binding.deleteButton.setOnClickListener(this)
        binding.deleteAnonymizeButton.setOnClickListener(this)
        binding.cancelButton.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // A view matching no branch sends no result but still sets resultHandled and dismisses.
        when (view) {
            binding.deleteButton -> {
                setFragmentResult(
                        REQUEST_KEY,
                        bundleOf(
                                ACTION to ACTION_DELETE
                        )
                )
            }
            binding.deleteAnonymizeButton -> {
                setFragmentResult(
                        REQUEST_KEY,
                        bundleOf(
                                ACTION to ACTION_DELETE_ANONYMIZE
                        )
                )
            }
            // Cancel sends an empty bundle, which the listener reads as ACTION 0.
            binding.cancelButton -> {
                setFragmentResult(
                        REQUEST_KEY,
                        Bundle.EMPTY
                )
            }
        }

        resultHandled = true
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (resultHandled) return

        // If the result was not handled, that means that the dismiss happened for some other reason.
        // We must make sure we don't lose the old value
        setFragmentResult(
                REQUEST_KEY,
                Bundle.EMPTY
        )
    }
}
