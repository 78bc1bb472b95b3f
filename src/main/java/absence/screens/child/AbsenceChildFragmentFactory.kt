/*
 * Builds the absence screen for one kid by storing the kid in the fragment's arguments and taking
 * the title from the tyra_absence string.
 */
package absence.screens.child

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import model.KidSubClassKotlin
import se.weltalor.android.tyra.R
import util.FragmentFactory

/**
 * Creates an [AbsenceChildFragment] for the given kid, identified by its [tag].
 */
class AbsenceChildFragmentFactory(private val kid: KidSubClassKotlin) : FragmentFactory {

    /**
     * The tag is a fixed string, so every factory shares it whatever the kid.
     */
    override val tag = "AbsenceChildFragment.TAG"

    override fun createFragment(context: Context): Fragment =
        AbsenceChildFragment().apply { arguments = bundleOf("AbsenceChildFragment.KID" to kid) }

    override fun getTitle(context: Context): String = context.getString(R.string.tyra_absence)
}
