/*
 * Contract for navigating to a fragment from a factory, or back to one by class or tag.
 */
package util

import androidx.fragment.app.Fragment

interface OpenFragmentFactory {
    fun openFragmentFactory(factory: FragmentFactory):Fragment

    fun returnToFragment(
        fragmentClass: Class<*>,
    ): Fragment

    fun returnToFragment(
        tag: String,
    ): Fragment
}
