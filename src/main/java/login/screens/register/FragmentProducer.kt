/*
 * Wraps a fixed Fragment as a no-argument function that always returns it.
 */
package login.screens.register

import androidx.fragment.app.Fragment

private class FragmentProducer(private val thisViewModels: Fragment) : Function0<Fragment>
{
    override fun invoke(): Fragment {
        return thisViewModels
    }
}
