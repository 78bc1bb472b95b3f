/*
 * Builds the note view's view model from the fragment's context and arguments, giving each
 * instance new object version and snackbar live data.
 */
package notes.screens.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import live_data.SnackBarLiveData
import model.DestType
import model.NotesWrapper
import object_version.ObjectVersionLiveData

class NoteViewViewModelFactory(
    private val fragment: NoteViewFragment
): ViewModelProvider.Factory {
    override
    fun <T : ViewModel> create(
        aClass: Class<T>
    ): T {
        // requireContext throws when the fragment is not attached, so create must run while it is
        // attached.
        val context =
            fragment.requireContext()
        val objectVersionLiveData =
            ObjectVersionLiveData()
        val snackBarLiveData =
            SnackBarLiveData(
                fragment.requireContext()
            )
        // Each argument is read by key and cast with as?, so a missing or differently typed value
        // becomes null.
        val noteId =
            (fragment.arguments
               ?.get(
                   "NoteViewFragment.note_id_key"
               )) as? String
        val kidId =
            (fragment.arguments
               ?.get(
                   "NoteViewFragment.kid_id_key"
               )) as? String
        val destType =
            (fragment.arguments
               ?.get(
                  "NoteViewFragment.dest_type_key"
               )) as? DestType
        val note =
            (fragment.arguments
               ?.get(
                  "NoteViewFragment.note_key"
               )) as? NotesWrapper
        // Unlike the other arguments, a missing show archive flag falls back to false.
        val showArchived =
           (fragment.arguments
              ?.get(
                 "NoteViewFragment.show_archive_key"
              )) as? Boolean ?: false
        // aClass is not consulted; the result is always a NoteViewViewModel cast to T.
        return NoteViewViewModel(
           context,
           objectVersionLiveData,
           snackBarLiveData,
           noteId,
           kidId,
           destType,
           note,
             showArchived
        ) as T
    }
}
