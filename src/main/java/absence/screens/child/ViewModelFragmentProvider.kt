package absence.screens.child

import androidx.fragment.app.Fragment

/**
 * A function which always returns the given fragment instance, used as the owner producer
 * of a [viewModels] delegate.
 */
class ViewModelFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    /**
     * Returns the same instance on every call, so the view model is scoped to this fragment.
     */
    override fun invoke(): Fragment = fragment
}
