/*
 * Forwards each invoke to the wrapped owner producer, so the owner is fetched anew on every call
 * rather than cached.
 */
package admin.admin.manage_users.screens.manageStaffUserRole

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProducer(
    ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    private val producedStoreOwner = ownerProducer

    override fun invoke(): ViewModelStoreOwner {
        return producedStoreOwner()
    }
}
