/*
 * Tells the user that a permission was denied and offers to open the app's system settings or to
 * close the dialog. The show factory creates the dialog and displays it. onCreateView inflates the
 * binding, and onViewCreated registers the dialog itself as the click listener for both buttons.
 * onClick then branches on the id of the view that was clicked, and every click dismisses the
 * dialog.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogDeniedPermissionBinding
import util.openAppSystemSettings

class DialogDeniedPermission : ViewBindingDialogFragment<DialogDeniedPermissionBinding>(),
    View.OnClickListener {

    companion object {
        const val TAG = "DialogDeniedPermission.TAG"

        /**
         * Creates the dialog and shows it in the owner's parent fragment manager.
         * @param owner
         * @return DialogDeniedPermission
         */
        fun show(owner: Fragment): DialogDeniedPermission {
            return DialogDeniedPermission().apply {
                // Shown in the owner's parentFragmentManager under TAG, so it is attached beside
                // the owner rather than inside it.
                show(owner.parentFragmentManager, TAG)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setSafeBinding(DialogDeniedPermissionBinding.inflate(inflater, container, false))
        // Returns the root of the binding that was set on the line above.
        return safeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.appSettingButton.setOnClickListener(this)
        binding.closeButton.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Only the settings button opens the system settings. Every click, including the close
        // button, then falls through to dismiss.
        if (view?.id == R.id.app_setting_button) {
            requireContext().openAppSystemSettings()
        }
        dismiss()
    }
}
