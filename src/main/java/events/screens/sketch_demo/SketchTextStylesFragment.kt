/*
 * Shows the sketch text styles screen by inflating its layout with view binding and running
 * initViews after the view is created. The companion hands out a factory that builds new
 * instances, resolves a localized title from a context and exposes the tag constant.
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
import se.weltalor.android.tyra.databinding.SketchTextStylesFragmentBinding
import util.FragmentFactory

class SketchTextStylesFragment : ViewBindingFragment<SketchTextStylesFragmentBinding>() {
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SketchTextStylesFragmentBinding {
        // With false the root is not attached to container, which only provides layout parameters.
        return SketchTextStylesFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews follows super so base view setup finishes first.
        initViews()
    }

    private fun initViews() {
    }

    companion object {
        const val TAG = "SketchTextStylesFragment.TAG"

        @JvmStatic
        fun getFragmentFactory(): FragmentFactory {
            return object : FragmentFactory {
                override fun createFragment(context: Context): Fragment {
                    // Every call builds a separate fragment.
                    return SketchTextStylesFragment()
                }

                override fun getTitle(context: Context): String {
                    // Resolved per call, so the title follows the context it is given.
                    return context.getString(R.string.sketch_text_styles)
                }

                override val tag: String = TAG
            }
        }
    }
}
