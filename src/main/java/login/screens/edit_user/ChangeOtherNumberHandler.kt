/*
 * Forwards an edited other number, possibly null, unchanged to the view model.
 */
package login.screens.edit_user


internal class ChangeOtherNumberHandler(private val viewModel: EditUserViewModel) :
    Function1<String?, Unit> {
    override fun invoke(otherNumber: String?) {
        viewModel.updateOtherNumber(otherNumber)
    }
}
