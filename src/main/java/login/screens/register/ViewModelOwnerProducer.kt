/*
 * Casts the given producer's result to a ViewModelStoreOwner, throwing ClassCastException for any
 * other type.
 */
package login.screens.register

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelOwnerProducer(private val ownerProducer: () -> Any) : Function0<ViewModelStoreOwner>
{
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
