/*
 * Builds the documents overview fragment with the kid id in its arguments, and supplies its fixed
 * tag and a localized title.
 */
package document.screens.overview

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import se.weltalor.android.tyra.R
import util.FragmentFactory

class DocumentsOverviewFragmentFactory(
    private val kidId: String?
) : FragmentFactory {
    override val tag: String = "DocumentsOverviewFragment.TAG"

    override fun createFragment(context: Context): Fragment {
        return DocumentsOverviewFragment().apply {
            // A null kidId is still stored, as a null value under this key.
            arguments = bundleOf("DocumentsOverviewFragment.KID_ID" to kidId)
        }
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.tyra_doc_module)
    }

}
