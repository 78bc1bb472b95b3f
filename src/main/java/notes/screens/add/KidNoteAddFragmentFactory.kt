/*
 * Builds a NoteAddFragment for one kid, stores the kid id in its arguments under the key that
 * NoteAddViewModelFactory reads back, and titles it with the add-new-note string.
 */
package notes.screens.add

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import se.weltalor.android.tyra.R
import util.FragmentFactory

class KidNoteAddFragmentFactory(private val kidId: String): FragmentFactory {

    override val tag: String
        get() = "NoteAddFragment.tag"

    override fun createFragment(context: Context): Fragment {
        return NoteAddFragment().apply {
            arguments = bundleOf("NoteAddFragment.kid_id_key" to kidId)
        }
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.add_new_note)
    }

}
