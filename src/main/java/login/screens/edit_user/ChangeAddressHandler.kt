/*
 * Forwards address, zip code and city from an edit callback to the fragment's view model, along
 * with the fragment's context.
 */
package login.screens.edit_user


internal class ChangeAddressHandler(private val fragment: EditUserFragment) :
    Function3<String?, String?, String?, Unit> {
    override fun invoke(address: String?, zipCode: String?, city: String?) {
        // requireContext throws if the fragment is not attached when the callback fires.
        fragment.vm.updateAddress(
            fragment.requireContext(),
            address,
            zipCode,
            city
        )
    }
}
