/*
 * Shows the sketch components screen by inflating its layout through view binding and running
 * initViews once the view is created, inside a scope on the binding. The companion returns a
 * factory that makes new instances, resolves a localized title and exposes the tag.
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
import se.weltalor.android.tyra.databinding.SketchComponentsFragmentBinding
import util.FragmentFactory

class SketchComponentsFragment : ViewBindingFragment<SketchComponentsFragmentBinding>() {
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SketchComponentsFragmentBinding {
        // false keeps the root detached from container; container only lends layout parameters.
        return SketchComponentsFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // Scoping on binding lets view references inside the block drop the binding prefix.
        with(binding) {

        }
    }

    companion object {
        const val TAG = "SketchComponentsFragment.TAG"

        @JvmStatic
        fun getFragmentFactory(): FragmentFactory {
            return object : FragmentFactory {
                /**
                 * Each call yields a fresh fragment, and the title is looked up per call from the
                 * given context.
                 */
                override fun createFragment(context: Context): Fragment {
                    return SketchComponentsFragment()
                }

                override fun getTitle(context: Context): String {
                    return context.getString(R.string.sketch_components)
                }

                /**
                 * Same value as TAG.
                 */
                override val tag: String = TAG
            }
        }
    }
}
