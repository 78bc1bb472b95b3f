/*
 * Shows a bottom sheet during BankID sign-in that switches between an "opening BankID" view and a
 * "waiting on verification" view. The starting view comes from the THIS_DEVICE argument, and the
 * sheet moves to the waiting view once it pauses. State changes are drawn only while the dialog is
 * resumed. On another device, it shows QR images from the activity-scoped LoginViewModel and fades
 * the QR area out when that flow sends null. Cancel posts a fragment result under REQUEST, then
 * dismisses.
 */
package custom.bankid.pollingdialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import custom.viewbinding.ViewBindingBottomSheetDialogFragment

import kotlinx.coroutines.flow.MutableStateFlow

import login.screens.login.LoginViewModel

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogPollingBankidBinding

import util.collectOnLifeCycle
import util.dp

class BankIDDialog : ViewBindingBottomSheetDialogFragment<DialogPollingBankidBinding>() {
    companion object {
        fun newInstance(thisDevice: Boolean): BankIDDialog =
            BankIDDialog().apply {
                arguments = bundleOf(
                    THIS_DEVICE to thisDevice,
                )
            }

        /**
         * Uses the owner's parentFragmentManager, so the dialog sits beside the owner rather than
         * inside it, and REQUEST listeners belong on that manager.
         */
        fun show(owner: Fragment, thisDevice: Boolean): BankIDDialog =
            newInstance(thisDevice).also {
                it.show(owner.parentFragmentManager, TAG)
            }

        const val TAG = "BankIDDialog.TAG"
        const val REQUEST = "BankIDDialog.REQUEST"
        const val CANCELLED = "BankIDDialog.CANCELLED"
        const val THIS_DEVICE = "BankIDDialog.THIS_DEVICE"
    }

    private val vm by activityViewModels<LoginViewModel>()
    /**
     * Falls back to true (this device) when arguments are missing or THIS_DEVICE is not a Boolean.
     */
    private val thisDevice by lazy { arguments?.get(THIS_DEVICE) as? Boolean ?: true }

    // true shows the "opening BankID" state, false the "waiting on verification" state
    private val guiState by lazy { MutableStateFlow(thisDevice) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here so it is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setSafeBinding(DialogPollingBankidBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // Once shown, the sheet is expanded and dragging is turned off. With isCancelable
            // false in onStart, the sheet can only close through the cancel button or a call from
            // code.
            setOnShowListener {
                findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { bottomSheet ->
                    BottomSheetBehavior.from(bottomSheet).let { behavior ->
                        behavior.isDraggable = false
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.let {
            // The non-null cast requires a BottomSheetDialog that has the design_bottom_sheet
            // view. The 480dp max width limits how wide the sheet gets on large screens.
            val bottomSheet = (it as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            BottomSheetBehavior.from(bottomSheet).let { behavior ->
                behavior.setMaxWidth(480.dp)
            }
        }
        isCancelable = false
    }

    override fun onPause() {
        super.onPause()
        // Pausing, such as when another app comes to the front, moves the sheet to the waiting
        // view. Since drawing runs only at RESUMED, it shows on return. For example, with
        // thisDevice true the sheet opens on the "opening" texts and shows "verifying" after the
        // user comes back.
        guiState.value = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initGuiState()

        binding.cancelButton.setOnClickListener(::cancelAction)
    }

    private fun initGuiState() {
        // All state drawing happens in this collector, bound to this fragment's RESUMED state.
        guiState.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            if (it) {
                setGuiForBeforeOpeningBankID()
            } else {
                setGuiForWaitingOnVerification()
            }
        }
    }

    private fun setGuiForBeforeOpeningBankID() = with(binding) {
        header.setText(R.string.bankid_opening)
        progressTitle.setText(R.string.tyra_opening)
    }

    private fun setGuiForWaitingOnVerification() = with(binding) {
        header.setText(R.string.tyra_signing_in_tyra)
        // Only when signing on another device is the progress group swapped for the QR group.
        // Since every pause leads back here, pollQrCode guards against a second start.
        if (thisDevice.not()) {
            progressGroup.isVisible = false
            qrGroup.isVisible = true
            pollQrCode()
        }
        progressTitle.setText(R.string.bankid_polling_verifying)
    }

    /**
     * Set on the first call to pollQrCode and never reset.
     */
    private var qrPollingStarted = false

    private fun pollQrCode() {
        // The collector is tied to this dialog's lifecycle and restarts on resume, so it is
        // launched only once.
        if (qrPollingStarted) return
        qrPollingStarted = true
        // Each non-null image replaces the QR drawable shown.
        vm.otherQrCodeBankIdPolling.collectOnLifeCycle(this@BankIDDialog, Lifecycle.State.RESUMED) { image ->
            if (image != null) {
                binding.qrImage.setImageDrawable(image)
            } else {
                // A null image means no more QR. The holder shrinks and fades to zero and the
                // texts fade out, but the views stay in the layout while the progress group comes
                // back.
                binding.qrHolder
                    .animate()
                    .scaleY(0f)
                    .scaleX(0f)
                    .alpha(0f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .start()
                binding.qrInfo
                    .animate()
                    .alpha(0f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .start()
                binding.info
                    .animate()
                    .alpha(0f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .start()
                binding.progressGroup.isVisible = true
            }
        }
    }

    private fun cancelAction(@Suppress("UNUSED_PARAMETER") view: View) {
        // The result is posted before dismiss, so a REQUEST listener gets CANCELLED set to true.
        setFragmentResult(REQUEST, bundleOf(CANCELLED to true))
        dismiss()
    }
}
