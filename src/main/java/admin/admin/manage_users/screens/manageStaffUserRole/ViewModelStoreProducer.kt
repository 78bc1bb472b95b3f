/*
 * Returns the view model store of the lazily resolved owner; the first invoke creates the owner
 * and later calls reuse it.
 */
package admin.admin.manage_users.screens.manageStaffUserRole

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(
    ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    private val ownerDelegate = ownerDelegate

    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
