/*
 * Drives the note screen's audio controls from a pair of flags, recording and file-present. It
 * sets the record button's icon first, then after a short pause shows or hides the delete, play,
 * record and recorder-icon views, and gives a finished recording a default title.
 */
package notes.screens.add

import android.view.View
import kotlinx.coroutines.delay
import se.weltalor.android.tyra.R

class AudioButtonsUpdater(
    private val fragment: NoteAddFragment,
) {

    suspend operator fun invoke(state: Pair<Boolean, Boolean>) {
        val (isRecording, isFile) = state

        fragment.binding.audioRecordButton.setImageResource(
            when {
                // Recording takes precedence, so the stop icon shows even when a file already
                // exists.
                isRecording -> R.drawable.ic_stop_small
                isFile -> R.drawable.ic_delete_white_24dp
                else -> R.drawable.ic_microphone_solid
            }
        )
        delay(100)

        fragment.binding.audioDeleteButton.visibility = if (!isRecording && isFile)
            View.VISIBLE
        else View.INVISIBLE // INVISIBLE keeps the button's place in the layout

        fragment.binding.playAudioButton.visibility = if (!isRecording && isFile)
            View.VISIBLE
        else
            View.GONE

        fragment.binding.audioRecordButton.visibility = if (isRecording || !isFile)
            View.VISIBLE
        else
            View.GONE

        // Only a finished recording (not recording, file present) fills an empty or blank title
        // with the default text; a typed title is kept.
        if (!isRecording && isFile) {
            val currentTitle = fragment.binding.titleEdit.text
            if (currentTitle.isNullOrBlank()) {
                fragment.binding.titleEdit.setText(R.string.tyra_voice_recording)
            }
        }

        // microphone state icon
        if (!isRecording && isFile) {
            fragment.binding.voiceRecorderIcon.visibility = View.VISIBLE
        }
        if (!isFile) {
            fragment.binding.voiceRecorderIcon.visibility = View.GONE
        }

    }
}
