/*
 * Supplies the CreationExtras used when creating a view model. The given producer's extras are
 * used when it returns any; otherwise the extras come from the lazily resolved owner.
 */
package documentation.upload

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class CreationExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke(): CreationExtras = when (val extras = extrasProducer?.invoke()) {
        null -> {
            val owner = ownerDelegate.value
            // A missing producer and a producer returning null both land here; an owner without a
            // default factory yields empty extras, never null.
            val hasDefaultExtras = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
            hasDefaultExtras
        }
        else -> extras
    }
}
