/*
 * Shows a dialog whose sub-header text depends on the current user's type. Email and phone users
 * see a string that includes their login name. Multi, BankID and undefined users cause the dialog
 * to dismiss itself at once. Any exception while reading the user, such as a missing current user
 * or one that is not a User, is logged and also dismisses the dialog. The two show overloads
 * differ only in where the fragment manager comes from.
 */
package custom.biometrics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.parse.ParseUser
import custom.viewbinding.ViewBindingDialogFragment
import enums.UserType
import model.User
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogDeniedAllNewLoginBinding
import timber.log.Timber

class DialogDeniedAllNewLogin: ViewBindingDialogFragment<DialogDeniedAllNewLoginBinding>() {

    companion object {
        @JvmStatic
        fun show(owner: Fragment) : DialogDeniedAllNewLogin {
            val login = DialogDeniedAllNewLogin()
            login.show(owner.parentFragmentManager, TAG)
            return login
        }

        @JvmStatic
        fun show(fragmentManger: FragmentManager) : DialogDeniedAllNewLogin {
            val login = DialogDeniedAllNewLogin()
            login.show(fragmentManger, TAG)
            return login
        }

        const val TAG = "DialogDeniedAllNewLogin.TAG"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog window is created, or the theme would
        // not apply.
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        safeBinding = DialogDeniedAllNewLoginBinding.inflate(inflater, container, false)
        return safeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // The when covers every UserType, so res is always a string resource when execution
            // reaches the lines below it.
            val res = when((ParseUser.getCurrentUser() as User).userType) {
                UserType.EMAIL -> {
                    R.string.login_using_old_email
                }
                UserType.PHONE -> {
                    R.string.login_using_old_mobile
                }
                UserType.MULTI -> {
                    // Returning here leaves the sub-header unset and attaches no close listener.
                    dismiss()
                    return
                }
                UserType.BANKID -> {
                    dismiss()
                    return
                }
                UserType.UNDEFINED -> {
                    dismiss()
                    return
                }
            }

            val user = ParseUser.getCurrentUser() as User
            val text = user.loginName

            // The login name fills the format argument of the chosen string, for example the email
            // address for an EMAIL user.
            val description = getString(res, text)

            binding.subHeader.text = description
            binding.closeButton.setOnClickListener {
                dismiss()
            }
        } catch (e : Exception) {
            Timber.e(e)
            dismiss()
        }
    }
}
