/*
 * Passes an edited email, possibly null, straight to the view model.
 */
package login.screens.edit_user


internal class ChangeEmailHandler(private val viewModel: EditUserViewModel) : Function1<String?, Unit> {
    override fun invoke(email: String?) {
        viewModel.updateEmail(email)
    }

}
