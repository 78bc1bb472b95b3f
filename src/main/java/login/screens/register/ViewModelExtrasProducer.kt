/*
 * Supplies CreationExtras for a ViewModel: the caller's extras if given, otherwise the owner's
 * default extras when it has a default factory, otherwise an empty set.
 */
package login.screens.register

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

private class ViewModelExtrasProducer(private val extrasProducer: (() -> Any)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras>
{
    override fun invoke(): CreationExtras
    {
        // The lazy owner is only resolved when no explicit extras are produced.
        return extrasProducer?.invoke() as CreationExtras?
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
