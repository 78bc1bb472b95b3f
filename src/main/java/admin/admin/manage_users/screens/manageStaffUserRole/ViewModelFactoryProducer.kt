/*
 * Picks the factory for creating view models: the owner's default factory if the owner offers one,
 * otherwise the fragment's own default factory.
 */
package admin.admin.manage_users.screens.manageStaffUserRole

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelFactoryProducer(
    fragment: Fragment,
    ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    private val viewModelFragment = fragment
    private val ownerDelegate = ownerDelegate

    override fun invoke(): ViewModelProvider.Factory {
        // Reading ownerDelegate.value resolves the lazy owner here, when the factory is first
        // asked for.
        return (ownerDelegate.value.let { it as? HasDefaultViewModelProviderFactory }?.defaultViewModelProviderFactory
            ?: viewModelFragment.defaultViewModelProviderFactory)
    }
}
