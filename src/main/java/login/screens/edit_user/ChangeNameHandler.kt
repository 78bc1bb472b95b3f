/*
 * Passes the non-null first and last name from an edit callback to the view model.
 */
package login.screens.edit_user


internal class ChangeNameHandler(private val viewModel: EditUserViewModel) :
    Function2<String, String, Unit> {
    override fun invoke(firstName: String, lastName: String) {
        viewModel.updateName(firstName, lastName)
    }
}
