/*
 * Starts or stops voice recording for the note screen. Starting runs an entry animation in the
 * given scope and prepares a MediaRecorder that writes AAC in MPEG-4 to a new temp file. It then
 * waits for the animation before starting the recorder and the timer. Stopping cancels the
 * animation and timer, then stops and releases the recorder. The recorder and the started flag
 * live on the fragment and the file lives on its view model, so every branch updates them
 * together.
 */
package notes.screens.add

import android.media.MediaRecorder
import android.os.Build
import android.view.View
import custom.FileUtils
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import se.weltalor.android.tyra.R
import timber.log.Timber

class AudioRecordingToggle(
    private val fragment: NoteAddFragment,
    private val animation: Ref.ObjectRef<Deferred<Unit>>,
    private val scope: CoroutineScope
) {

    suspend operator fun invoke(value: Boolean) {
        if (!value) { // stop recording
            fragment.safeBinding?.recorderHolder?.visibility = View.GONE
            animation.element?.cancel()
            fragment.stopAudioTimeCounter()
            fragment.recorder?.apply {
                try {
                    // The flag is set only after start() succeeds; when it is false nothing was
                    // recorded, so the file is dropped and the default title is cleared if it was
                    // left unchanged.
                    if (fragment.mediaRecorderIsRecording) {
                        fragment.mediaRecorderIsRecording = false
                        stop()
                    } else {
                        fragment.vm.recordedAudioFile.value = null
                        if (fragment.binding.titleEdit.text.toString() == fragment.getString(R.string.tyra_voice_recording)) {
                            fragment.binding.titleEdit.setText(null)
                        }
                    }
                } catch (ex: Exception) {
                    Timber.e(ex)
                    fragment.vm.recordedAudioFile.value = null
                } finally {
                    // Release runs whether or not stop succeeded, and the reference is cleared so
                    // the next start builds a fresh recorder.
                    try {
                        release()
                    } catch (ex: Exception) {
                        Timber.e(ex)
                    }
                    fragment.recorder = null
                }
            }
        } else { // start recording
            fragment.audioPlayer.exit()
            animation.element = scope.async { fragment.animateAudioRecordStartAndStart() }
            val recorder = MediaRecorder()
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            // These checks let a cancelled scope abort before the temp file is created and before
            // prepare runs.
            scope.ensureActive()
            fragment.vm.recordedAudioFile.value = FileUtils.createTempFile(fragment.requireContext(), "voice_memo", ".mp4")
            // API 26 and later accept the File itself; older versions need its path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                recorder.setOutputFile(fragment.vm.recordedAudioFile.value!!)
            else
                recorder.setOutputFile(fragment.vm.recordedAudioFile.value!!.absolutePath)
            fragment.recorder = recorder
            scope.ensureActive()
            try {
                // prepare runs on the Default dispatcher; if it throws IOException, the setup is
                // undone and isRecording goes back to false, so the UI returns to idle.
                withContext(Dispatchers.Default) {
                    fragment.recorder?.prepare()
                }
            } catch (ex: IOException) {
                Timber.e(ex)
                fragment.recorder?.release()
                fragment.recorder = null
                fragment.vm.recordedAudioFile.value = null
                fragment.isRecording.value = false
                return
            }
            animation.element?.await() // wait for the animation to finish
            try {
                fragment.recorder?.start()
                fragment.mediaRecorderIsRecording = true
            } catch (ex: Exception) {
                Timber.e(ex)
                // stop sits in its own try so that a failure there does not skip release; the file
                // and isRecording are then reset.
                try { fragment.recorder?.stop() } catch (stopEx: Exception) { Timber.e(stopEx) }
                fragment.recorder?.release()
                fragment.vm.recordedAudioFile.value = null
                fragment.isRecording.value = false
                return
            }
            fragment.startAudioTimeCounter()
        }
    }

}
