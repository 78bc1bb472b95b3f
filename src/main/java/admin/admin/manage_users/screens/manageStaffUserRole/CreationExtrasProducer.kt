/*
 * Supplies the CreationExtras used to build a view model: an explicit extras producer wins,
 * otherwise the owner's default extras, otherwise empty extras.
 */
package admin.admin.manage_users.screens.manageStaffUserRole

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProducer(
    extrasProducer: (() -> CreationExtras)?,
    ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    private val extrasProducer = extrasProducer
    private val ownerDelegate = ownerDelegate

    override fun invoke(): CreationExtras {
        // The lazy owner is resolved only when no explicit producer was passed, and an owner
        // without a default factory yields CreationExtras.Empty.
        return extrasProducer?.invoke() ?: ownerDelegate.value.let {
            (it as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
    }
}
