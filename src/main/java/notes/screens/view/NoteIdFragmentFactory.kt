/*
 * Builds a NoteViewFragment that finds its note from identifiers passed as arguments, and supplies
 * the shared title and tag.
 */
package notes.screens.view

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import model.DestType
import util.FragmentFactory

internal class NoteIdFragmentFactory(

    private val noteId: String,

    private val kidId: String,

    private val destType: DestType,

    private val childName: String,
) : FragmentFactory {

    override fun createFragment(

        context: Context,
    ) : Fragment {

        return NoteViewFragment().apply {

            // Unlike the wrapper-based factory, this bundle holds only the note id, kid id and
            // destination type, with no note object or archive flag.
            arguments = bundleOf(

                "NoteViewFragment.note_id_key" to noteId,

                "NoteViewFragment.kid_id_key" to kidId,

                "NoteViewFragment.dest_type_key" to destType,
            )
        }
    }

    override fun getTitle(context: Context) = NoteViewFragment.getTitle(context, childName)

    /**
     * This is the same tag the wrapper-based factory returns, so fragments from both factories
     * share one tag.
     */
    override val tag get() = "NoteViewFragment.tag"
}
