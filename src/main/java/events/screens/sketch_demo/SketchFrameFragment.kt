/*
 * Hosts the sketch demo. The bottom navigation bar picks which of five child screens fills
 * fragment_container_view, and the default is colors. onViewCreated shows colors first and then
 * installs the listener. Each selection runs one show method, which opens a child transaction that
 * replaces the current child and commits it. The five nullable fields are read by the show methods
 * as possible stored instances and are cleared in onDestroy.
 */
package events.screens.sketch_demo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import custom.viewbinding.ViewBindingFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.SketchFrameFragmentBinding
import util.FragmentFactory

class SketchFrameFragment : ViewBindingFragment<SketchFrameFragmentBinding>() {
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SketchFrameFragmentBinding {
        // false leaves the root out of container, which only supplies layout parameters.
        return SketchFrameFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * When a field is non-null, its show method reuses that instance. When it is null, the method
     * creates a new one.
     */
    private var cardsFragment: SketchCardsFragment? = null
    private var textStylesFragment: SketchTextStylesFragment? = null
    private var colorsFragment: SketchColorsFragment? = null
    private var componentsFragment: SketchComponentsFragment? = null
    private var iconsFragment: SketchIconsFragment? = null

    /**
     * Clears the child references before super so this fragment stops holding the child fragments
     * once it is destroyed.
     */
    override fun onDestroy() {
        cardsFragment = null
        textStylesFragment = null
        colorsFragment = null
        componentsFragment = null
        iconsFragment = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs before the listener is installed, so showing the initial colors screen does
        // not depend on a navigation callback.
        showColorsFragment()
        initBottomNavView()
    }

    private fun initBottomNavView() {
        with(binding) {
            // Example: tapping the icons item calls showIconsFragment and puts an icons fragment
            // in the container. An id that matches no branch falls back to colors.
            bottomNavView.setOnItemSelectedListener { item ->
                when (item.itemId) {
                    R.id.cards -> showCardsFragment()
                    R.id.text_styles -> showTextStylesFragment()
                    R.id.color -> showColorsFragment()
                    R.id.components -> showComponentsFragment()
                    R.id.icons -> showIconsFragment()
                    else -> showColorsFragment()
                }
                // Returning true tells the navigation view to display the tapped item as selected.
                return@setOnItemSelectedListener true
            }
        }
    }

    private fun showColorsFragment() {
        // childFragmentManager throws if this fragment is not attached. That holds here, since it
        // runs from onViewCreated and item clicks.
        val fragmentManager: FragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Reuses the stored colors fragment if there is one, otherwise creates a new one.
        val colorsFragment = this.colorsFragment ?: SketchColorsFragment()
        colorsFragment?.let {
            // replace removes whatever child currently sits in the container and adds this one, so
            // only one sketch screen is shown at a time.
            transaction.replace(R.id.fragment_container_view, it)
        }
        // commit is asynchronous. The swap runs on the main thread later, and committing after
        // state is saved throws IllegalStateException.
        transaction.commit()
    }

    private fun showTextStylesFragment() {
        val fragmentManager: FragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Stored text styles fragment if set, otherwise a new one.
        val textStylesFragment = this.textStylesFragment ?: SketchTextStylesFragment()
        textStylesFragment?.let {
            transaction.replace(R.id.fragment_container_view, it)
        }
        transaction.commit()
    }

    private fun showCardsFragment() {
        val fragmentManager: FragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Stored cards fragment if set, otherwise a new one.
        val cardsFragment = this.cardsFragment ?: SketchCardsFragment()
        cardsFragment?.let {
            transaction.replace(R.id.fragment_container_view, it)
        }
        transaction.commit()
    }

    private fun showComponentsFragment() {
        val fragmentManager: FragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Stored components fragment if set, otherwise a new one.
        val componentsFragment = this.componentsFragment ?: SketchComponentsFragment()
        componentsFragment?.let {
            transaction.replace(R.id.fragment_container_view, it)
        }
        transaction.commit()
    }

    private fun showIconsFragment() {
        val fragmentManager: FragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Stored icons fragment if set, otherwise a new one.
        val iconsFragment = this.iconsFragment ?: SketchIconsFragment()
        iconsFragment?.let {
            transaction.replace(R.id.fragment_container_view, it)
        }
        transaction.commit()
    }

    companion object {
        const val TAG = "SketchFrameFragment.TAG"

        @JvmStatic
        fun getFragmentFactory(): FragmentFactory {
            return object : FragmentFactory {
                override fun createFragment(context: Context): Fragment {
                    // The frame builds its children itself and does not use their factories.
                    return SketchFrameFragment()
                }

                override fun getTitle(context: Context): String {
                    return context.getString(R.string.sketch_demo)
                }

                override val tag: String = TAG
            }
        }
    }
}
