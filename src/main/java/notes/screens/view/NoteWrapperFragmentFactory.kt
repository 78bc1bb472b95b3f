/*
 * Builds a NoteViewFragment from a full note wrapper and an archive-visibility flag, with the
 * title taken from the child name.
 */
package notes.screens.view

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import model.NotesWrapper
import util.FragmentFactory

internal class NoteWrapperFragmentFactory(

    private val note: NotesWrapper,

    private val showArchived: Boolean,

    private val childName: String,
) : FragmentFactory {

    override fun createFragment(

        context: Context,
    ) : Fragment {

        return NoteViewFragment().apply {

            // The whole note goes into the bundle, so NotesWrapper must be a type that bundleOf
            // accepts, such as Parcelable or Serializable.
            arguments = bundleOf(

                "NoteViewFragment.note_key" to note,

                "NoteViewFragment.show_archive_key" to showArchived,
            )
        }
    }

    override fun getTitle(context: Context) = NoteViewFragment.getTitle(context, childName)

    override val tag get() = "NoteViewFragment.tag"
}
