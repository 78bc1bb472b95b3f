package absence.screens.child

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Provides the [ViewModelStoreOwner] returned by the wrapped producer.
 */
class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    /**
     * Calls the producer on each invocation. The owner is not cached here.
     */
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
