/*
 * Shows the statistics overview screen, where the only wired interaction is a tap on the
 * curriculum card, which opens the blog charts fragment. The view comes from the generated binding
 * in inflateBinding. The click listener is attached in onViewCreated, once that binding exists.
 */
package statistics.screens.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import custom.viewbinding.ViewBindingFragment
import se.weltalor.android.tyra.databinding.StatisticsOverviewFragmentBinding
import statistics.screens.charts.StatisticsBlogChartsFragment
import util.openFragment

class StatisticsOverviewFragment : ViewBindingFragment<StatisticsOverviewFragmentBinding>() {
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): StatisticsOverviewFragmentBinding {
        // attachToParent is false because the fragment framework adds the returned view to the
        // container itself, so attaching it here would give it a parent twice.
        return StatisticsOverviewFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            curriculumCard.setOnClickListener {
                openFragment(
                    StatisticsBlogChartsFragment.getFragmentFactory(
                        "",
                        true,
                        false,
                    ),
                )
            }
        }
    }

    companion object {
        const val TAG = "StatisticsOverviewFragment.TAG"
        const val TITLE = "StatisticsOverviewFragment.TITLE"
        const val IS_AUTHORIZATION_ADMIN = "StatisticsOverviewFragment.IS_AUTHORIZATION_ADMIN"
        const val IS_AUTHORIZATION_STAFF = "StatisticsOverviewFragment.IS_AUTHORIZATION_STAFF"

        /**
         * Sets no arguments Bundle, so none of the companion keys above travel with an instance
         * created here.
         */
        fun newInstance(): Fragment {
            return StatisticsOverviewFragment()
        }
    }
}
