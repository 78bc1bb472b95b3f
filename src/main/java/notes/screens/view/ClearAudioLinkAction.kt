/*
 * Resets the fragment's playing audio link to null when invoked.
 */
package notes.screens.view

private class ClearAudioLinkAction(private val fragment: NoteViewFragment) : () -> Unit {
    override fun invoke() {
        fragment.audioLinkPlaying.value = null
    }
}
