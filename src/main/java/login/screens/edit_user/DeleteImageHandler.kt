/*
 * Asks the fragment's view model to delete the image when invoked.
 */
package login.screens.edit_user


internal class DeleteImageHandler(private val fragment: EditUserFragment) :
    Function0<Unit> {
    override fun invoke() {
        fragment.vm.deleteImage()
    }
}
