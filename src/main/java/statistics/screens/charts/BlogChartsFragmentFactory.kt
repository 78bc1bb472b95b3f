/*
 * Builds a StatisticsBlogChartsFragment whose arguments carry the curriculum type and both
 * authorization flags passed to this factory. It also supplies a fixed tag and a title read from
 * string resources.
 */
package statistics.screens.charts

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import se.weltalor.android.tyra.R
import util.FragmentFactory

internal class BlogChartsFragmentFactory(
    private val curriculumType: String,
    private val isAuthAdmin: Boolean,
    private val isAuthStaff: Boolean,
) : FragmentFactory {

    /**
     * Every instance returns the same tag string.
     */
    override val tag = "StatisticsBlogChartsFragment.TAG"

    override fun createFragment(context: Context): Fragment {
        return StatisticsBlogChartsFragment().apply {
            // The this@ labels pick the factory's properties inside apply, and any reader of these
            // arguments must use these exact key strings.
            arguments = bundleOf(
                "StatisticsBlogChartsFragment.CURRICULUM_TYPE" to this@BlogChartsFragmentFactory.curriculumType,
                "StatisticsBlogChartsFragment.IS_AUTHORIZATION_ADMIN" to this@BlogChartsFragmentFactory.isAuthAdmin,
                "StatisticsBlogChartsFragment.IS_AUTHORIZATION_STAFF" to this@BlogChartsFragmentFactory.isAuthStaff,
            )
        }
    }

    override fun getTitle(context: Context): String = context.getString(R.string.stat_blog_title)
}
