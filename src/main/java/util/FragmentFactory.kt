/*
 * Adds Fragment creation from a Context to the title-and-tag contract.
 */
package util

import android.content.Context
import androidx.fragment.app.Fragment

interface FragmentFactory : FragmentTitleTagFactory {
    fun createFragment(context: Context): Fragment
}
