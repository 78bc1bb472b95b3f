/*
 * Returns the ViewModelStore of the lazily resolved owner, resolving that owner on the first call.
 */
package login.screens.register

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

private class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore>
{
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
