/*
 * Toggles voice memo recording on the note screen. When recording is requested, it exits playback,
 * starts an animation, and builds an AAC/MPEG-4 recorder that writes to a temp file. It then
 * prepares the recorder off the main thread and starts it once the animation is done; otherwise it
 * stops and releases the recorder. State lives on the fragment (recorder, recorderIsRecording,
 * recordedAudioFile, isRecording). The animation is kept in a shared Ref so the stop path can
 * cancel it. Failures in prepare or start undo that state and return; cancellation propagates.
 */
package notes.screens.view

import android.media.MediaRecorder
import android.os.Build
import android.view.View
import custom.FileUtils
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import timber.log.Timber

internal class NoteViewAudioToggle(

    private val fragment: NoteViewFragment,

    private val animation: Ref.ObjectRef<Deferred<Unit>>,

    private val scope: CoroutineScope,
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(recordRequested: Boolean) {

        if (recordRequested) {

            fragment.audioPlayer.exit()

            // The animation runs alongside recorder setup and is awaited only just before start().
            animation.element = scope.async { fragment.animateAudioRecordStartAndStart() }

            // The context constructor exists from API 31; older devices use the deprecated no-arg
            // one.
            val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                MediaRecorder(fragment.requireContext())

            } else {

                @Suppress("DEPRECATION")
                MediaRecorder()
            }

            // MediaRecorder needs source, format and encoder set in this order before the output
            // file and prepare().
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)

            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)

            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)

            // If the scope was cancelled during setup, the new recorder is released before the
            // cancellation is rethrown.
            try {

                scope.ensureActive()

            } catch (e: CancellationException) {

                recorder.release()

                throw e
            }

            fragment.recordedAudioFile.value =

                FileUtils.createTempFile(fragment.requireContext(), "voice_memo", ".mp4")

            // API 26+ accepts the File directly; earlier versions take its absolute path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                recorder.setOutputFile(fragment.recordedAudioFile.value!!)

            } else {

                recorder.setOutputFile(fragment.recordedAudioFile.value!!.absolutePath)
            }

            fragment.recorder = recorder

            scope.ensureActive()

            try {

                // On IOException the recorder is released and cleared, the file is dropped, and
                // isRecording is reset to false.
                withContext(Dispatchers.Default) { fragment.recorder?.prepare() }

            } catch (e: IOException) {

                Timber.e(e)

                fragment.recorder?.release()

                fragment.recorder = null

                fragment.recordedAudioFile.value = null

                fragment.isRecording.value = false

                return
            }

            // Recording begins only after the start animation has finished.
            animation.element?.await()

            try {

                // If start() throws, the flag is reset, a stop is attempted with its error
                // swallowed, and the recorder and file are cleared.
                fragment.recorderIsRecording = true

                fragment.recorder?.start()

            } catch (e: Exception) {

                Timber.e(e)

                fragment.recorderIsRecording = false

                runCatching { fragment.recorder?.stop() }

                fragment.recorder?.release()

                fragment.recorder = null

                fragment.recordedAudioFile.value = null

                fragment.isRecording.value = false

                return
            }

            fragment.startAudioTimeCounter()

        } else {

            // Stopping first hides the recorder UI and cancels any unfinished start animation
            // before touching the recorder.
            fragment.safeBinding?.recorderHolder?.visibility = View.GONE

            animation.element?.cancel()

            fragment.stopAudioTimeCounter()

            fragment.recorder?.let {

                try {

                    // A recorder that never started has recorded nothing, so its file is dropped;
                    // a started one is stopped and its file kept.
                    if (fragment.recorderIsRecording) {

                        it.stop()

                        fragment.recorderIsRecording = false

                    } else {

                        fragment.recordedAudioFile.value = null
                    }

                } catch (e: Exception) {

                    // stop() throws when no valid data was recorded, so the file reference is
                    // discarded.
                    Timber.e(e)

                    fragment.recordedAudioFile.value = null

                } finally {

                    // release() errors are only logged, and the recorder reference is cleared
                    // either way.
                    try {

                        it.release()

                    } catch (e: Exception) {

                        Timber.e(e)
                    }

                    fragment.recorder = null
                }
            }
        }
    }
}
