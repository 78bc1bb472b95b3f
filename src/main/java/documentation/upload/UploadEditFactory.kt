/*
 * Builds an UploadFragment for editing an existing document, passing it the document, an optional
 * position and an edit action as arguments. The title is the edit string; every other
 * FragmentFactory member is delegated to UploadFragment.Companion.
 */
package documentation.upload

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import model.BPDocument
import se.weltalor.android.tyra.R
import util.FragmentFactory

/**
 * use this to edit an existing documentation
 */
class UploadEditFactory(private val document: BPDocument, private val position: Int?, private val action: UploadFragment.BlogPortEditAction) : FragmentFactory by UploadFragment.Companion {
    override fun createFragment(context: Context): Fragment = UploadFragment.newInstance().apply {
        // Assigning arguments here replaces any arguments newInstance set; a null position is
        // still stored under its key.
        arguments = bundleOf(
            "UploadFragment.TAG.DOCUMENT" to document,
            "UploadFragment.TAG.POSITION" to position,
            "UploadFragment.TAG.ACTION" to action
        )
    }

    override fun getTitle(context: Context): String = context.getString(R.string.tyra_edit)
}
