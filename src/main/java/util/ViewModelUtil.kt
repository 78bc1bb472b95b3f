/*
 * Returns the fragment-scoped ViewModel of the given class, built by the supplied factory when one
 * is passed, else by the default provider.
 */
package util

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

fun <T: ViewModel> Fragment.getViewModel(modelClass: Class<T>, viewModelFactory: ViewModelProvider.Factory? = null): T {
    val externalViewModel = if (viewModelFactory != null) ViewModelProvider(this, viewModelFactory)[modelClass] else null
    // The provider's get never returns null, so this fallback runs only when no factory was given.
    return externalViewModel ?: ViewModelProvider(this)[modelClass]
}
