/*
 * Shows one document in two pages, a PDF viewer and a sharing screen, held in a ViewPager2 that is
 * driven only by a TabLayout. Selecting a tab sets the pager's current item, and a page change
 * selects the matching tab, so the two views stay in step. Both pages are built from the same
 * arguments bundle, which newInstance fills in through a FragmentFactory. A fragment made any
 * other way has no arguments and throws when a page is created.
 */
package document.screens.pdf_share

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout

import custom.viewbinding.ViewBindingFragment

import document.models.DocumentFile
import document.screens.pdf.PDFViewFragment
import document.screens.share.DocumentSharingFragment

import model.UserRole

import se.weltalor.android.tyra.databinding.FragmentPdfViewAndShareBinding

import util.FragmentFactory

class PdfViewAndShareFragment : ViewBindingFragment<FragmentPdfViewAndShareBinding>() {
    /**
     * Lazy, so the adapter is first built inside initListeners, after the fragment has its view;
     * FragmentStateAdapter(this) hosts the pages in this fragment's child FragmentManager.
     */
    private val pager by lazy { Pager() }
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPdfViewAndShareBinding = FragmentPdfViewAndShareBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
    }

    private fun initListeners() {
        binding.pager.let {
            it.adapter = pager
            // Swiping is turned off, so pages change only through tab selection.
            it.isUserInputEnabled = false
            it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Selecting a tab sets currentItem, which fires onPageSelected again; this
                    // check stops that echo from selecting the same tab a second time.
                    if (binding.tabLayout.selectedTabPosition != position) {
                        binding.tabLayout.getTabAt(position)?.select()
                    }
                }
            })
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    binding.pager.currentItem = tab.position
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    companion object {
        const val TAG = "PdfViewAndShareFragment.TAG"
        const val USER_ROLE = "PdfViewAndShareFragment.USER_ROLE"
        const val DOCUMENT_FILE = "PdfViewAndShareFragment.DOCUMENT_FILE"

        /**
         * Fragment creation is deferred to the returned factory, and its title is the document's
         * name; the role and document are put under USER_ROLE and DOCUMENT_FILE for Pager to read
         * back.
         */
        fun newInstance(userRole: UserRole, item: DocumentFile): FragmentFactory {
            return object : FragmentFactory {
                override val tag: String = TAG

                override fun getTitle(context: Context): String {
                    return item.name
                }

                override fun createFragment(context: Context): Fragment {
                    return PdfViewAndShareFragment().apply {
                        arguments = bundleOf(USER_ROLE to userRole, DOCUMENT_FILE to item)
                    }
                }
            }
        }
    }

    inner class Pager : FragmentStateAdapter(this) {
        /**
         * Always two pages: position 0 is the PDF viewer and position 1 is the sharing screen.
         */
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                // Each page reads both arguments again from the bundle; if either is missing or of
                // the wrong type, an IllegalStateException is thrown. The child factory's fragment
                // is created right away with this fragment's context.
                0 -> PDFViewFragment.newInstance(arguments?.get(USER_ROLE) as? UserRole ?: throw IllegalStateException(), arguments?.get(DOCUMENT_FILE) as? DocumentFile ?: throw IllegalStateException()).createFragment(requireContext())
                1 -> DocumentSharingFragment.newInstance(arguments?.get(USER_ROLE) as? UserRole ?: throw IllegalStateException(), arguments?.get(DOCUMENT_FILE) as? DocumentFile ?: throw IllegalStateException()).createFragment(requireContext())
                else -> throw IllegalArgumentException("$position is wrong")
            }
        }
    }
}
