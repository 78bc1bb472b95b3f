package custom.biometrics

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import app_controller.AppController
import com.parse.ParseUser
import custom.password.Password
import custom.viewbinding.ViewBindingDialogFragment
import java.security.InvalidAlgorithmParameterException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.User
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogAskForBiometricsBinding
import timber.log.Timber
import user_role.RealmController
import util.Seconds
import util.SnackColor
import util.createSnackData
import util.getCurrentUserRoleOrNull
import util.showSnackBar
import util.vibrate

/**
 * The Biometric Dialog initiates a set of actions designed to walk the user
 * through the process of logging in using biometrics. In the majority of cases,
 * you would call:
 *
 *     DialogAskForBiometrics.show(owner = this, permissiveCancel = true) { isConnected -> }
 *
 * @see DialogAskForBiometrics.show
 */
class DialogAskForBiometrics: ViewBindingDialogFragment<DialogAskForBiometricsBinding>(), TextWatcher, View.OnClickListener {

    companion object {

        const val TAG = "DialogAskForBiometrics.TAG"

        const val REQUEST_KEY = "DialogAskForBiometrics.REQUEST_KEY"
        /**
         * This key holds a Boolean telling whether biometric login data was saved.
         */
        const val CONNECTED = "DialogAskForBiometrics.CONNECTED"

        private const val PERMISSIVE_CANCEL = "DialogAskForBiometrics.PERMISSIVE_CANCEL"

        /**
         * Call this method to show the DialogAskForBiometrics dialog.
         *
         * For more advanced cases, you can use [setFragmentResultListener] to pipe down a
         * result on connect
         *
         * @see DialogAskForBiometrics.REQUEST_KEY
         * @see DialogAskForBiometrics.CONNECTED
         *
         * @param owner
         * @param permissiveCancel When provided, gives an option to un-connect biometrics. Otherwise,
         * if the user cancels the dialog, we deny biometric use.
         * @param callback - An (optional) simplified callback used to perform work straight from a lambda,
         * at the end of showing the dialog.
         * @return the dialog in case you want to store it
         */
        @JvmStatic
        fun show(owner: Fragment, permissiveCancel: Boolean = false, callback: ((Boolean) -> Unit)? = null): DialogAskForBiometrics {
            return show(owner.parentFragmentManager, permissiveCancel, callback)
        }

        /**
         * A variant of [DialogAskForBiometrics.show] that takes the [FragmentManager] to show the dialog in directly.
         *
         * @see DialogAskForBiometrics.show
         */
        @JvmStatic
        fun show(
            fragmentManager: FragmentManager,
            permissiveCancel: Boolean = false,
            callback: ((Boolean) -> Unit)? = null
        ): DialogAskForBiometrics {
            val dialog = DialogAskForBiometrics().apply {
                arguments = bundleOf(PERMISSIVE_CANCEL to permissiveCancel)
            }

            dialog.show(fragmentManager, TAG)
            // Registering must come after show(), because show() ties the dialog to
            // fragmentManager and the listener lives on that parentFragmentManager.
            dialog.setFragmentResultListener(REQUEST_KEY) { _, args ->
                callback?.invoke(args.getBoolean(CONNECTED))
                // Clearing the listener after the first result means the callback runs at most
                // once, and later results under REQUEST_KEY no longer reach it.
                dialog.parentFragmentManager.clearFragmentResultListener(REQUEST_KEY)
            }

            return dialog
        }

    }

    private var triedEnrollment: Boolean = false
    /**
     * Tells the `onDismiss()` method whether or not we have already handled the result in a meaningful way
     */
    private var handledResult: Boolean = false
    /**
     * When reusing this dialog from a point of already having biometrics enabled, we don't want to
     * handle the dismissal of the dialog as a denial of biometrics.
     */
    private val permissiveCancel: Boolean by lazy {
        // A missing or non-Boolean argument counts as false, so non-permissive is the default.
        requireNotNull(arguments?.get(PERMISSIVE_CANCEL) as? Boolean ?: false) { PERMISSIVE_CANCEL }
    }
    /**
     * This is registered as a property initialiser so it exists before the fragment is created.
     * Returning from the enrollment screen marks enrollment as tried, so a second failed
     * enrollment check dismisses instead of reopening Settings.
     */
    private val enrollmentResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        triedEnrollment = true
        setupBiometrics()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        safeBinding = DialogAskForBiometricsBinding.inflate(inflater, container, false)
        return safeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This dialog is the watcher, and onTextChanged drives the error state and the connect
        // button.
        binding.passwordInput.editText?.addTextChangedListener(this)
        binding.connectButton.setOnClickListener(this)
        binding.skipButton.setOnClickListener(this)

        if (permissiveCancel) {
            binding.skipButton.setText(R.string.tyra_cancel)

            // Delete is shown only in permissive mode and only when login data is already stored.
            if (Biometric.hasBiometricLoginData(requireContext())) {
                binding.deleteButton.isVisible = true
                binding.deleteButton.setOnClickListener(this)
            }
        }
    }

    override fun onClick(view: View?) {
        when (view) {
            binding.connectButton -> verifyPassword()
            binding.skipButton    -> dismiss()
            binding.deleteButton  -> deleteBiometrics()
        }
    }

    /**
     * Verifies if the password entered is the correct password for the current user.
     * On success, continues with the biometrics setup
     *
     * @see DialogAskForBiometrics.setupBiometrics
     */
    private fun verifyPassword() {
        // With Main.immediate the block starts at once when called on the main thread, instead of
        // being posted for later.
        lifecycleScope.launch(Dispatchers.Main.immediate){
            val input = binding.passwordInput.editText?.text?.toString()

            // An empty input or a wrong password are both reported as a wrong password
            if (input.isNullOrBlank() || !Password.verify(input)) {
                binding.passwordInput.error = getString(R.string.login_pw_was_wrong)

                // Physically inform the user that the password was incorrect
                binding.passwordInput.vibrate()
            } else {
                setupBiometrics()
            }
        }
    }

    /**
     * This method makes sure that the user is enrolled with biometrics on the device
     * before the biometric login data is saved.
     */
    private fun setupBiometrics() {
        // The password has been verified, but biometrics may not yet be registered with Android
        if (Biometric.isBiometricEnrolled(requireContext())) {
            launchBiometricPrompt()
        } else {
            doBiometricEnrollment()
        }
    }

    /**
     * Launches the biometric Android API dialog to request the user to fingerprint
     * scan or use iris scan
     */
    private fun launchBiometricPrompt() {
        // The biometric prompt requires API 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // An InvalidAlgorithmParameterException caused by an IllegalStateException means
            // that no biometrics are enrolled, so the user is sent to enrollment instead.
            lifecycleScope.launch(Dispatchers.Main.immediate) {
                try {
                    val user = try {
                        // The user from the current role is preferred, falling back to the Parse
                        // current user when no role is found.
                        RealmController.getCurrentUserRoleOrNull(requireContext())?.user ?: ParseUser.getCurrentUser() as User
                    } catch (e: NullPointerException) {
                        val currentUser = ParseUser.getCurrentUser() as User
                        Timber.e(IllegalStateException("No roles loaded for user:${currentUser.objectId}"))
                        currentUser
                    }

                    val username = user.username
                    // The password is read again from the field that verifyPassword() already
                    // checked. If there is no edit text, nothing is saved.
                    val password = binding.passwordInput.editText?.text?.toString() ?: return@launch
                    // Given the user has passed the above user and password requirements AND has verified
                    // their identity in the biometric prompt, we can add this as a legitimate biometric login method
                    // for this Android device.
                    val result = Biometric.saveBiometricLoginData(this@DialogAskForBiometrics, username, password)

                    if (result) {
                        // A successful connection is posted here in both modes. Denials are
                        // posted from onDismiss.
                        setFragmentResult(REQUEST_KEY, bundleOf(CONNECTED to result))
                        // Setting this before dismiss() keeps onDismiss from treating the close as
                        // a denial.
                        handledResult = true

                        showSnackBar(createSnackData(requireContext(), SnackColor.Green, getString(R.string.biometric_connected)))

                        // Report that biometrics was connected successfully
                        Biometric.allowBiometrics(requireContext())

                        // The tasks are completed, close the question for biometric login
                        dismiss()
                    }
                } catch (e: InvalidAlgorithmParameterException) {
                    // Only a failure caused by IllegalStateException leads to enrollment. Any
                    // other cause is rethrown unchanged.
                    if (e.cause is IllegalStateException)
                        doBiometricEnrollment()
                    else
                        throw e
                }
            }
        }
    }

    /**
     * In the circumstance of no biometrics enrolled on the device, a prompt is made to add
     * biometrics
     */
    private fun doBiometricEnrollment() {
        // Enrollment is offered only once. A second attempt closes the dialog, and without
        // permissiveCancel that dismissal counts as a denial in onDismiss.
        if (triedEnrollment) {
            dismiss()
        } else {

            // Pick the most specific enrollment screen available for the API level
            val intent = if (Build.VERSION.SDK_INT >= 30)
                Intent(Settings.ACTION_BIOMETRIC_ENROLL)

            else if (Build.VERSION.SDK_INT >= 28)
                Intent(Settings.ACTION_FINGERPRINT_ENROLL)

            else
                Intent(Settings.ACTION_SECURITY_SETTINGS)

            val user = ParseUser.getCurrentUser() as User
            // For multi-user accounts, AppController.stopRunning is called with sixty seconds
            // before the enrollment screen opens.
            if (user.isMultiUser)
                AppController.stopRunning(Seconds.SixtySeconds)

            enrollmentResult.launch(intent)
        }
    }

    /**
     * A side option that allows users to disable biometrics once their account logs in with biometrics
     */
    private fun deleteBiometrics() {
        Biometric.removeBiometricLoginData(requireContext())
        Biometric.denyBiometrics(requireContext())

        // Confirm the removal to the user
        showSnackBar(createSnackData(requireContext(), SnackColor.Red, getString(R.string.biometric_removed)))

        dismiss()
    }

    override fun beforeTextChanged( password: CharSequence?, start: Int, count: Int, after: Int ) {
        // nothing to do...
    }

    override fun onTextChanged( password: CharSequence?, start: Int, before: Int, count: Int ) {

        // Binding access is null-safe here, so a text change without a bound view does nothing.
        safeBinding?.passwordInput?.error   = null
        // Connect is enabled only while the field holds non-blank text, and any earlier
        // wrong-password error is cleared on each edit.
        safeBinding?.connectButton?.isEnabled = !password.isNullOrBlank()
    }

    override fun afterTextChanged( editable: Editable?) {
        // nothing to do...
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Dismissing without connecting counts as denying biometrics
        if (!permissiveCancel && !handledResult) {
            // The application context is used because it does not depend on this dismissing
            // dialog.
            Biometric.denyBiometrics(requireContext().applicationContext)
            setFragmentResult(REQUEST_KEY, bundleOf(CONNECTED to false))
        }
    }
}
