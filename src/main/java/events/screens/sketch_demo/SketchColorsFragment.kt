/*
 * Shows the sketch colors screen by inflating its layout through view binding and calling
 * initViews after the view is created. The companion exposes a factory that creates new instances,
 * reports a localized title and carries the tag.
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
import se.weltalor.android.tyra.databinding.SketchColorsFragmentBinding
import util.FragmentFactory

class SketchColorsFragment : ViewBindingFragment<SketchColorsFragmentBinding>() {
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SketchColorsFragmentBinding {
        // With false the inflated root stays out of container, which only supplies layout
        // parameters.
        return SketchColorsFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // super runs first, so the base class finishes its view handling before initViews.
        initViews()
    }

    private fun initViews() {
    }

    companion object {
        const val TAG = "SketchColorsFragment.TAG"

        @JvmStatic
        fun getFragmentFactory(): FragmentFactory {
            return object : FragmentFactory {
                /**
                 * A new instance on every call; nothing is cached here.
                 */
                override fun createFragment(context: Context): Fragment {
                    return SketchColorsFragment()
                }

                override fun getTitle(context: Context): String {
                    return context.getString(R.string.sketch_colors)
                }

                /**
                 * Reuses TAG so factory and class constant match.
                 */
                override val tag: String = TAG
            }
        }
    }
}
