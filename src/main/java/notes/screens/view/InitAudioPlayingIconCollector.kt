/*
 * Shows the playing icon only when the given audio link matches the audio link of the main comment
 * in the note's first emitted value; a null link hides it.
 */
package notes.screens.view

import android.view.View
import kotlinx.coroutines.flow.first

internal class InitAudioPlayingIconCollector(
    private val fragment: NoteViewFragment
) {

    suspend operator fun invoke(audioLink: String?) {
        fragment.safeBinding?.audioPlayingIcon?.let {
           if (audioLink == null) {
              it.visibility = View.GONE
           } else {
             val note =
                fragment.vm.note.first()
             val mainComment =
                note.mainComment
             if (mainComment?.audioLink == audioLink) {
                 it.visibility = View.VISIBLE
             } else {
                 it.visibility = View.GONE
             }
           }
        }
    }
}
