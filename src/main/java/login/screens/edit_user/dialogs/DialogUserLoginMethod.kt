/*
 * Shows a dialog of login options for a user and reports the chosen option back through the
 * fragment result API. show() packs the user and two flags into the arguments, shows the dialog,
 * and registers a listener for REQUEST_KEY that turns the result bundle into a
 * LoginMethodCallbackOption, or null. onViewCreated sets which buttons are visible from biometric
 * support, the user's type and an asynchronously fetched NIN. A click maps the view to an option,
 * posts it, marks resultHandled and dismisses. Any other dismissal posts an empty bundle, so the
 * callback receives null.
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
import androidx.lifecycle.lifecycleScope
import custom.biometrics.Biometric
import custom.viewbinding.ViewBindingDialogFragment
import kotlinx.coroutines.launch
import model.User
import model.UserNin
import se.weltalor.android.tyra.databinding.DialogUserChangeLoginMethodBinding
import util.fetchAsNeeded

/**
 * Presents a dialog which shows login options for [user]. [callback] is called with the selected option. If cancelled
 * [callback] is called with null.
 */
class DialogUserLoginMethod : ViewBindingDialogFragment<DialogUserChangeLoginMethodBinding>(),
        View.OnClickListener {
    // Values passed in through the fragment arguments
    val user: User by lazy {
        // Lazy, so it is read on first use after the arguments are set. If the argument is missing
        // or is not a User, requireNotNull throws IllegalArgumentException with USER as its
        // message.
        requireNotNull(arguments?.get(USER) as? User) { USER }
    }
    val blockUserNameChange: Boolean by lazy {
        // Falls back to false when the argument is missing or is not a Boolean. The same holds for
        // hideConversionButtons below.
        arguments?.get(BLOCK_USER_NAME_CHANGE) as? Boolean ?: false
    }
    val hideConversionButtons: Boolean by lazy {
        arguments?.get(HIDE_CONVERSION_BUTTONS) as? Boolean ?: false
    }

    /**
     * Set by onClick just before dismiss() so that onDismiss does not post a second, empty result.
     */
    var resultHandled = false

    companion object {
        const val USER = "DialogUserLoginMethod.USER"
        const val BLOCK_USER_NAME_CHANGE = "DialogUserLoginMethod.BLOCK_USER_NAME_CHANGE"
        const val HIDE_CONVERSION_BUTTONS = "DialogUserLoginMethod.HIDE_CONVERSION_BUTTONS"
        const val TAG = "DialogUserLoginMethod.TAG"
        const val REQUEST_KEY = "DialogUserLoginMethod.REQUEST_KEY"
        const val CALLBACK_OPTION = "DialogUserLoginMethod.CALLBACK_OPTION"

        fun show(
            owner: Fragment,
            user: User,
            blockUserNameChange: Boolean = false,
            hideConversionButtons: Boolean = false,
            callback: (LoginMethodCallbackOption?) -> Unit
        ): DialogUserLoginMethod =
            DialogUserLoginMethod().apply {
                // The arguments are set before show(), so the lazy properties can read them once
                // the fragment is running.
                arguments = bundleOf(
                    USER to user,
                    BLOCK_USER_NAME_CHANGE to blockUserNameChange,
                    HIDE_CONVERSION_BUTTONS to hideConversionButtons
                )

                show(owner.parentFragmentManager, TAG)
                // An empty bundle has no CALLBACK_OPTION, so getSerializable gives null and the
                // callback is invoked with null. This is the cancel path.
                setFragmentResultListener(REQUEST_KEY) { _, bundle ->
                    val option = bundle.getSerializable(CALLBACK_OPTION) as? LoginMethodCallbackOption
                    callback.invoke(option)
                }
            }
    }

    /**
     * Enum values are Serializable, which lets onClick put them into the result bundle and the
     * listener read them back with getSerializable.
     */
    enum class LoginMethodCallbackOption {
        CHANGE_LOGIN,
        CHANGE_PASSWORD,
        ADD_BIOMETRIC,
        DELETE_BIOMETRIC,
        CHANGE_TO_MOBILE,
        CHANGE_TO_BANKID
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, se.weltalor.android.tyra.R.style.DeviceDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        safeBinding = DialogUserChangeLoginMethodBinding.inflate(
            inflater,
            container,
            false
        )
        return safeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.also { binding ->
            val hasBiometricSupport = Biometric.hasBiometric(requireContext())
            // Only shown when the device supports biometrics and the user is not a BankID user.
            binding.biometricButton.visibility =
                    if (hasBiometricSupport && !user.isBankIdUser) View.VISIBLE
                    else View.GONE

            // The label depends on whether biometric login data is already stored for this user.
            // onClick repeats the same check, so the option returned matches the label.
            binding.biometricButton.setText(
                    if (Biometric.userHasBiometricLoginData(requireContext(), user)) se.weltalor.android.tyra.R.string.biometric_remove
                    else se.weltalor.android.tyra.R.string.biometric_connect
            )

            // Convert login button
            binding.convertToMobileButton.visibility =
                    if (user.isMobileUser || user.isMultiUser || hideConversionButtons) View.GONE
                    else View.VISIBLE

            // Convert to BankId button
            lifecycleScope.launch {
                // Runs on lifecycleScope. With no NIN object, or when fetchAsNeeded returns null,
                // the BankID button keeps the visibility set in the layout.
                val userNinHolder = user.getNinObject() ?: return@launch
                userNinHolder.fetchAsNeeded()?.let { nin ->
                    binding.convertToBankidButton.visibility =
                            if (nin.verifiedStatus() == UserNin.VerifiedStatus.NOT_NEEDED || hideConversionButtons) View.GONE
                            else View.VISIBLE
                }
            }

            // Only the arrow is hidden. The login button still gets a click listener below and can
            // still return CHANGE_LOGIN.
            binding.loginArrow.visibility = if (blockUserNameChange) View.GONE else View.VISIBLE
            binding.loginLabel.text = user.loginName

            binding.loginButton.setOnClickListener(this)
            binding.passwordButton.setOnClickListener(this)
            binding.biometricButton.setOnClickListener(this)
            binding.convertToMobileButton.setOnClickListener(this)
            binding.convertToBankidButton.setOnClickListener(this)
            binding.cancelButton.setOnClickListener(this)
        }
    }

    override fun onClick(view: View?) {
        // Cancel and any unmatched view both yield null, which reaches the caller as a null
        // option.
        val option = binding.let { binding ->
            when (view) {
                binding.loginButton -> {
                    LoginMethodCallbackOption.CHANGE_LOGIN
                }
                binding.passwordButton -> {
                    LoginMethodCallbackOption.CHANGE_PASSWORD
                }
                binding.convertToMobileButton -> {
                    LoginMethodCallbackOption.CHANGE_TO_MOBILE
                }
                binding.convertToBankidButton -> {
                    LoginMethodCallbackOption.CHANGE_TO_BANKID
                }
                binding.biometricButton -> {
                    // The stored biometric data is checked again at click time rather than taken
                    // from the label. If the data exists, the option is DELETE_BIOMETRIC; if not,
                    // it is ADD_BIOMETRIC.
                    if (Biometric.userHasBiometricLoginData(requireContext(), user)) {
                        LoginMethodCallbackOption.DELETE_BIOMETRIC
                    } else {
                        LoginMethodCallbackOption.ADD_BIOMETRIC
                    }
                }
                binding.cancelButton -> {
                    null
                }
                else -> null
            }
        }

        // Tell our caller.
        setFragmentResult(REQUEST_KEY,
            bundleOf(
                CALLBACK_OPTION to option,
            )
        )
        // This must come before dismiss(), because dismissing calls onDismiss, which reads the
        // flag.
        resultHandled = true
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reached when the dialog closes without a click, for example by back press or a touch
        // outside. The empty bundle makes the listener report null.
        if (!resultHandled) {
            setFragmentResult(REQUEST_KEY, Bundle.EMPTY)
        }
    }
}
