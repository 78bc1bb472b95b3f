/*
 * Shows the sketch icons screen by inflating its layout through view binding and calling initViews
 * once the view has been created. The companion provides a factory for new instances, a localized
 * title and the tag, so callers need not reference the class.
 */
package events.screens.sketch_demo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import custom.viewbinding.ViewBindingFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.SketchIconsFragmentBinding
import util.FragmentFactory

class SketchIconsFragment : ViewBindingFragment<SketchIconsFragmentBinding>() {
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SketchIconsFragmentBinding {
        // false keeps the root out of container and only uses it for layout parameters.
        return SketchIconsFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super so base handling of the new view comes first.
        initViews()
    }

    private fun initViews() {
    }

    companion object {
        const val TAG = "SketchIconsFragment.TAG"

        @JvmStatic
        fun getFragmentFactory(): FragmentFactory {
            return object : FragmentFactory {
                override fun createFragment(context: Context): Fragment {
                    // New instance per call.
                    return SketchIconsFragment()
                }

                override fun getTitle(context: Context): String {
                    return context.getString(R.string.sketch_icons)
                }

                /**
                 * Matches TAG.
                 */
                override val tag: String = TAG
            }
        }
    }
}
