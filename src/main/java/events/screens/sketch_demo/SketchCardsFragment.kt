/*
 * Shows the sketch cards screen by inflating its layout through the generated view binding, then
 * calling initViews once the view exists. The companion builds a factory so other code can create
 * a new instance, get a localized title and read the tag.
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
import se.weltalor.android.tyra.databinding.SketchCardsFragmentBinding
import util.FragmentFactory

class SketchCardsFragment : ViewBindingFragment<SketchCardsFragmentBinding>() {
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SketchCardsFragmentBinding {
        // Passing false only borrows layout parameters from container and does not add the root to
        // it.
        return SketchCardsFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
    }

    companion object {
        const val TAG = "SketchCardsFragment.TAG"

        @JvmStatic
        fun getFragmentFactory(): FragmentFactory {
            return object : FragmentFactory {
                /**
                 * Each call returns a new fragment, and the title is resolved from the given
                 * context on each call.
                 */
                override fun createFragment(context: Context): Fragment {
                    return SketchCardsFragment()
                }

                override fun getTitle(context: Context): String {
                    return context.getString(R.string.sketch_cards)
                }

                /**
                 * The same TAG constant, so the screen is named the same way everywhere.
                 */
                override val tag: String = TAG
            }
        }
    }
}
