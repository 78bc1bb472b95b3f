/*
 * Edits a user's first and last name in a dialog and reports the pair back through the fragment
 * result API. The companion's show passes the current names as arguments, shows the dialog on the
 * owner's parent fragment manager and registers a listener under REQUEST_KEY that forwards both
 * names to the callback. Saving posts the edited names; any other dismissal posts an empty bundle
 * instead.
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
import se.weltalor.android.tyra.databinding.DialogUserChangeNameBinding

class DialogUserName : ViewBindingDialogFragment<DialogUserChangeNameBinding>() {
    companion object {
        const val TAG = "DialogUserName.TAG"
        const val REQUEST_KEY: String = "DialogUserName.REQUEST_KEY"
        const val FIRST_NAME: String = "DialogUserName.FIRST_NAME"
        const val LAST_NAME: String = "DialogUserName.LAST_NAME"

        fun show(owner: Fragment, firstName: String, lastName: String, callback: (firstName: String, lastName: String) -> Unit): DialogUserName {
            val dialog = DialogUserName().apply {
                arguments = bundleOf(FIRST_NAME to firstName, LAST_NAME to lastName)
            }
            dialog.show(owner.parentFragmentManager, TAG)
            dialog.setFragmentResultListener(REQUEST_KEY) { _, args ->
                val loadedFirstName = args.getString(FIRST_NAME, firstName)
                val loadedLastName = args.getString(LAST_NAME, lastName)
                callback.invoke(loadedFirstName, loadedLastName)
            }
            return dialog
        }
    }

    /**
     * Read on first use in onViewCreated; a dialog created without show's arguments throws here,
     * with the missing key as the message.
     */
    private val loadedFirstName by lazy {
        arguments?.getString(FIRST_NAME) ?: throw IllegalArgumentException(FIRST_NAME)
    }
    private val loadedLastName by lazy {
        arguments?.getString(LAST_NAME) ?: throw IllegalArgumentException(LAST_NAME)
    }
    /**
     * Set only after a valid save, so that onDismiss does not send its empty result as well.
     */
    var resultHandled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        safeBinding = DialogUserChangeNameBinding.inflate(inflater, container, false)

        return safeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            firstName.editText?.setText(loadedFirstName)
            lastName.editText?.setText(loadedLastName)
            saveButton.setOnClickListener { saveAction() }
            cancelButton.setOnClickListener { dismiss() }
        }
    }

    private fun saveAction() {
        binding.run {
            val firstName = firstName.editText?.text?.toString()
            // First name is checked first; if both are blank, only the first field shows an error,
            // no result is sent and the dialog stays open.
            if (firstName.isNullOrBlank()) {
                this.firstName.error = getString(R.string.settings_first_name)
                return
            }

            val lastName = lastName.editText?.text?.toString()
            if (lastName.isNullOrBlank()) {
                this.lastName.error = getString(R.string.settings_last_name)
                return
            }

            setFragmentResult(
                REQUEST_KEY,
                bundleOf(
                    FIRST_NAME to firstName,
                    LAST_NAME to lastName,
                )
            )
            // Set before dismiss because dismissing leads to onDismiss, which checks this flag to
            // decide whether to send the empty result.
            resultHandled = true
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dismissed without saving: send an empty result so the listener falls back to the original names
        if (!resultHandled) {
            setFragmentResult(REQUEST_KEY, Bundle.EMPTY)
        }
    }
}
