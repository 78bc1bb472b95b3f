/*
 * Forwards an audio path to the fragment's playAudio when invoked.
 */
package notes.screens.view

private class PlayAudioReference(private val receiver: NoteViewFragment) : (String) -> Unit {
    override fun invoke(path: String) {
        receiver.playAudio(path)
    }
}
