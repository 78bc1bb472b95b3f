/*
 * Wraps a ViewModelStoreOwner lambda and calls it afresh on every invoke.
 */
package documentation.upload

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
