/*
 * Routes the option picked in the login-method dialog to the matching action on the edit-user
 * fragment. The user given at construction is passed along to the actions that need it.
 */
package login.screens.edit_user

import login.screens.edit_user.dialogs.DialogUserLoginMethod
import model.User

internal class ChangeLoginMethodHandler(
    private val lockedUserChanges: Boolean,
    private val fragment: EditUserFragment,
    private val user: User
) :
    Function1<DialogUserLoginMethod.LoginMethodCallbackOption?, Unit> {
    override fun invoke(loginMethodCallbackOption: DialogUserLoginMethod.LoginMethodCallbackOption?) {
        // A null option falls through to the else branch and does nothing.
        when (loginMethodCallbackOption) {
            DialogUserLoginMethod.LoginMethodCallbackOption.ADD_BIOMETRIC -> fragment.addBiometrics()

            DialogUserLoginMethod.LoginMethodCallbackOption.DELETE_BIOMETRIC -> fragment.deleteBiometrics()

            DialogUserLoginMethod.LoginMethodCallbackOption.CHANGE_PASSWORD -> fragment.changePassword(
                user
            )

            DialogUserLoginMethod.LoginMethodCallbackOption.CHANGE_LOGIN -> {
                // While lockedUserChanges is set, login changes are refused and the fragment's
                // blocking dialog is shown instead.
                if (lockedUserChanges) {
                    fragment.showBlockedByEaDialog()
                } else {
                    fragment.changeLogin(user)
                }
            }

            // goToModule is nullable, so this option does nothing when no module is set.
            DialogUserLoginMethod.LoginMethodCallbackOption.CHANGE_TO_MOBILE -> fragment.goToModule?.onGoToConvertFragment()

            DialogUserLoginMethod.LoginMethodCallbackOption.CHANGE_TO_BANKID -> {
                fragment.handleConvertToBankID(user)
            }

            else -> Unit
        }
    }
}
