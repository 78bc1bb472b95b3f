/*
 * Chooses the ViewModelProvider.Factory for a view model lookup. It uses the lazily resolved
 * owner's default factory when the owner offers one, and the fragment's own default factory
 * otherwise.
 */
package documentation.upload

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class ViewModelFactoryGetter(private val thisViewModels: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value resolves the lazy owner on the first call only.
        val owner = ownerDelegate.value
        return (if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            thisViewModels.defaultViewModelProviderFactory
        })
    }
}
