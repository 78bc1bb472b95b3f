/*
 * Forwards a chosen delete action to the view model; a null action does nothing.
 */
package login.screens.edit_user


internal class DeleteUserHandler(private val fragment: EditUserFragment) :
    Function1<Int?, Unit> {
    override fun invoke(action: Int?) {
        fragment.vm.deleteUser(fragment.requireContext(), action ?: return)
    }
}
