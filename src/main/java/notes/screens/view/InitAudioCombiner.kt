/*
 * Refreshes the note view's audio-recording controls from the recording state and any recorded
 * file. The record button shows a stop icon while recording and a microphone otherwise. The post,
 * delete and play buttons appear only for a finished recording. The text input and send button
 * give way while recording or while a file is present. Every step goes through safeBinding, so
 * with no binding nothing changes.
 */
package notes.screens.view

import android.view.View
import java.io.File
import se.weltalor.android.tyra.R

internal class InitAudioCombiner(
    private val fragment: NoteViewFragment
) {

    suspend operator fun invoke(
        isRecording: Boolean,
        isUpdate: Boolean,
        file: File?
    ) {

        fragment.safeBinding?.audioRecordButton?.setImageResource(
            if (isRecording) {
                R.drawable.ic_stop_small
            } else {
                R.drawable.ic_microphone_solid
            }
        )

        // Example: isRecording false with a file present gives hasAudio true, so post, delete and
        // play all show.
        val hasAudio =
            !isRecording && file != null
        fragment.safeBinding?.apply {
            audioPostButton.visibility =
                if (hasAudio) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            deleteAudioButton.visibility =
                if (hasAudio) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            playAudioButton.visibility =
                if (hasAudio) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            audioPostButton.text =
                fragment.getString(
                    if (isUpdate) {
                        R.string.note_update
                    } else {
                        R.string.note_post_audio_comment
                    }
                )
        }

        fragment.safeBinding?.commentInput?.visibility =
            if (isRecording || file != null) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // INVISIBLE keeps the button's space in the layout; blank typed text also hides it.
        fragment.safeBinding?.commentButton?.let { button ->
            button.visibility =
                if (
                    isRecording || file != null
                || fragment.safeBinding?.commentInput?.editText?.text.isNullOrBlank()
                ) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
        }
    }
}
