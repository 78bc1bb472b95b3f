/*
 * Returns the same Fragment it was built with on every call.
 */
package documentation.upload

import androidx.fragment.app.Fragment

class FragmentProducer(private val thisViewModels: Fragment): () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}
