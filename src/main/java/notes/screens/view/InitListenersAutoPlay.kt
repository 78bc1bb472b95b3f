/*
 * Starts playing the audio of the first emitted note's main comment and stores its link in
 * audioLinkPlaying; a note without main-comment audio does nothing.
 */
package notes.screens.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class InitListenersAutoPlay(
    private val fragment: NoteViewFragment
) {

    suspend operator fun invoke(lifecycleCoroutineScope: CoroutineScope?) {
        val noteWrapper =
            fragment.vm.note.first()
        noteWrapper.mainComment?.audioLink?.let { audioLink ->
           fragment.audioPlayer.startPlaying(
              fragment.binding.root,
              audioLink
           )
            fragment
               .audioLinkPlaying
               .value = audioLink
        }
    }
}
