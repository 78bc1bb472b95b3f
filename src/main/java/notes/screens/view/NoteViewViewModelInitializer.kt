/*
 * Returns the note view model stored under thisViewModelProvider, and uses the fragment-based
 * factory only when no instance exists yet.
 */
package notes.screens.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class NoteViewViewModelInitializer(
   private val thisViewModelProvider: Fragment,
   private val fragment: NoteViewFragment
): () -> ViewModel {

   override
   fun invoke(): ViewModel =
      ViewModelProvider(
         thisViewModelProvider,
         NoteViewViewModelFactory(
            fragment
         )
      )[NoteViewViewModel::class.java]
}
