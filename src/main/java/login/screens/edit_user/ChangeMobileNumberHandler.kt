/*
 * Hands an edited mobile number, possibly null, unchanged to the view model.
 */
package login.screens.edit_user


internal class ChangeMobileNumberHandler(private val viewModel: EditUserViewModel) :
    Function1<String?, Unit> {
    override fun invoke(mobileNumber: String?) {
        viewModel.updateMobileNumber(mobileNumber)
    }
}
