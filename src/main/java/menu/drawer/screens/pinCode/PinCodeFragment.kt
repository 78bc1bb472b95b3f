/*
 * Shows a full-screen dialog that cannot be cancelled and asks the current user role's user for a
 * PIN before continuing. The host context must implement OnPinOk and OnRunValidatorNoFetch;
 * onAttach captures both. When the keypad reports a complete PIN, the fragment posts a check
 * against the user's stored bcrypt hash. A match updates the installation for multi-user use and
 * calls pinOk, while a miss resets the keypad. Tapping the change-user row clears the active realm
 * and runs the validator instead.
 */
package menu.drawer.screens.pinCode

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.andrognito.pinlockview.PinLockListener

import custom.viewbinding.ViewBindingDialogFragment

import interfaces.OnRunValidatorNoFetch

import login.model.updateInstallationForMultiUser

import menu.drawer.model.OnPinOk

import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentPinCodeBinding

import user_role.RealmController

import util.setProfileImage

class PinCodeFragment : ViewBindingDialogFragment<FragmentPinCodeBinding>(), PinLockListener {

    /**
     * Read once, when the fragment is constructed. A later change to
     * RealmController.mCurrentUserRole is not seen by this instance.
     */
    private val userRole = RealmController.mCurrentUserRole
    /**
     * Gates PIN handling. It becomes false when a check starts, becomes true again only on a
     * mismatch, and stays false after a successful PIN.
     */
    private var enabled = true
    private var onPinOk: OnPinOk? = null
    private var onGoToChangeMulti: OnRunValidatorNoFetch? = null
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private val pinHandler = Handler()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context missing either interface fails at attach time rather than later, when a
        // callback is first used.
        try {
            onPinOk = context as OnPinOk
            onGoToChangeMulti = context as OnRunValidatorNoFetch

        } catch (castException: ClassCastException) {
            throw ClassCastException("${context}Must implement OnPinOk")

        }
    }

    override fun onDetach() {
        super.onDetach()
        onPinOk = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_NoTitleBar_Fullscreen)
        // Back cannot dismiss the dialog; the custom Dialog below minimizes the app instead.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                (activity as? FirstPageActivity)?.minimizeApp()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setSafeBinding(FragmentPinCodeBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? FirstPageActivity)?.showMultiPinRelLay(false)

        // The width fits three keypad buttons plus the two gaps between them. For example, 64px
        // buttons with 16px spacing give 3*64 + 2*16 = 224px.
        val targetDimensions = resources.getDimensionPixelSize(R.dimen.pin_lock_view_keypad_button_size) * 3 +
                resources.getDimensionPixelSize(R.dimen.pin_lock_view_spacing) * 2
        binding.pinLockView.layoutParams.width = targetDimensions

        binding.pinCodeImage.setProfileImage(userRole?.user?.image)
        binding.pinCodeName.text = userRole?.user?.fullName

        binding.pinLockView.attachIndicatorDots(binding.indicatorDots)
        binding.indicatorDots.setIndicatorType(0)
        binding.pinLockView.setPinLockListener(this)

        // Clearing the active realm before running the validator lets the host offer a choice of
        // user instead of reopening this one.
        binding.pinCodeChangeUserLay.setOnClickListener {
            RealmController.setNoActiveRealm(requireContext())
            onGoToChangeMulti?.runValidatorNoFetch()
        }
    }

    private fun pinEntered(pin: String) {
        if (enabled) {
            // The check runs in a posted message rather than inside the keypad's onComplete
            // callback.
            pinHandler.post {
                enabled = false

                // On a match, enabled stays false, so later keypad input starts no new check.
                if (checkHashedPw(pin, userRole?.user?.pinCode)) {
                    updateInstallationForMultiUser(context, userRole)
                    onPinOk?.pinOk()
                } else {
                    // On a mismatch, input is re-enabled and the keypad is cleared for another
                    // try.
                    enabled = true
                    binding.pinLockView.resetPinLockView()
                }
            }
        }
    }

    override fun onComplete(pin: String) {
        pinEntered(pin)
    }

    /**
     * Only a complete PIN matters; the empty and partial-entry callbacks are left blank.
     */
    override fun onEmpty() {}

    override fun onPinChange(pinLength: Int, intermediatePin: String?) {}

    companion object {
        const val TAG = "PinCodeFragment.TAG"
    }
}
