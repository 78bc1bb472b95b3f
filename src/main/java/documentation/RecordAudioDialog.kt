/*
 * Records a voice memo from the microphone into a temporary MP4 in the cache directory, plays it
 * back and returns it to the caller as a fragment result. Its state is held in four
 * MutableStateFlows: whether recording or playback is running, whether a recording exists, the
 * played position and the total duration. Observers started in onViewCreated redraw the button,
 * timer and controls from combinations of these flows. One action button dispatches on the two
 * boolean flows to start or stop recording or playback, and recording starts only after a
 * three-second countdown. When given an EditMedia argument, it plays that media's URI instead, and
 * delete sends the media back marked for deletion.
 */
package documentation

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.setPadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import custom.audio_player.toTimeStampString
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import documentation.edit_media.EditMedia
import java.io.File
import java.io.FileOutputStream
import java.nio.channels.FileChannel
import java.nio.file.StandardOpenOption
import java.time.Duration
import java.time.Instant
import kotlin.coroutines.coroutineContext
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import model.IMedia
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogRecordAudioBinding
import timber.log.Timber
import util.ErrorUtils
import util.SnackColor
import util.collectOnLifeCycle
import util.createSnackData
import util.getColor
import util.getDp
import util.showSnackBar

private const val RECORD_AUDIO_PERMISSION_REQUEST_CODE = 464
private const val RECORD_AUDIO_DELAYED_START : Long = 3000

open class RecordAudioDialog : ViewBindingBottomSheetDialogFragment<DialogRecordAudioBinding>() {

    /**
     * When present, the dialog opens in playback mode for this media rather than recording.
     * Subclasses may override where it comes from.
     */
    protected open val orgMedia: EditMedia? by lazy {
        arguments?.get("EditMedia.MEDIA") as? EditMedia
    }
    /**
     * Set once a result has been delivered, so that onDismiss does not send an empty result as
     * well.
     */
    protected var fragmentResultSet = false
    /**
     * Non-null from the start of the countdown until the recording coroutine completes, when its
     * completion handler clears it.
     */
    private var recordingJob: Job? = null
    private var playingJob: Job? = null

    /**
     * The audioDuration observer stops recording once elapsed time reaches this cap.
     */
    private val maxDuration = Duration.ofMinutes(30)

    private val isRecordingOrPlaying = MutableStateFlow(false)
    private val hasRecording = MutableStateFlow(false)
    /**
     * Null until playback or a user seek sets it. While it is null, the timer shows only the total
     * duration.
     */
    private val playedDuration = MutableStateFlow<Duration?>(null)
    /**
     * While recording, this holds wall-clock time since recorder.start, refreshed every 100 ms. In
     * edit mode it holds the media's stored duration, which may be null.
     */
    protected val audioDuration = MutableStateFlow<Duration?>(null)

    /**
     * Created lazily on first access, which is normally when the recorder is configured.
     * createTempFile adds its own random part after the millisecond prefix.
     */
    private val audioFile: File by lazy {
        File.createTempFile(
            "voice_memo_" + System.currentTimeMillis(),
            ".mp4",
            requireContext().cacheDir
        )
    }

    /**
     * The constructor that takes a Context is used from API 31 onward. Older versions fall back to
     * the deprecated constructor with no arguments.
     */
    private val recorder: MediaRecorder by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(requireContext())
        } else {
            @Suppress("DEPRECATION")
            MediaRecorder()
        }
    }

    /**
     * Collection starts eagerly on lifecycleScope when the fragment is constructed. The initial
     * false only emits null, so no context is needed at that point. Each true creates a player
     * from the original media URI, or else from the temp file path. Each false releases the
     * previous player and emits null. MediaPlayer.create can return null, so every user treats the
     * value as optional.
     */
    private val audioPlayer: StateFlow<MediaPlayer?> =
        flow {
            var player: MediaPlayer? = null
            hasRecording.collect { hasRecording ->
                player = if (hasRecording) {
                    MediaPlayer.create(requireContext(), orgMedia?.uri ?: Uri.parse(audioFile.absolutePath))
                } else {
                    player?.release()
                    null
                }
                emit(player)
            }
        }.stateIn(lifecycleScope, SharingStarted.Eagerly, null)

    private val standardPadding = getDp(32)
    private val extraLeftPadding = getDp(46)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        safeBinding = DialogRecordAudioBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Editing existing media starts in the has-recording state, so the button shows play and
        // the player is built from the media URI.
        if (orgMedia != null) {
            audioDuration.value = (orgMedia?.origin as? IMedia)?.duration
            hasRecording.value = true
        }

        // Without the permission, the recorder is prepared later in onRequestPermissionsResult
        // once the permission is granted.
        if (hasOrRequestRecordAudioPermission()) {
            prepareRecorder()
        }

        initObservers()
        initListeners()
    }

    private fun initObservers() {
        // Each collector is bound to viewLifecycleOwner with the RESUMED state, and it pairs the
        // two flows so that any change redraws the controls.
        combine(
            isRecordingOrPlaying,
            hasRecording
        ) { a, b -> a to b }.collectOnLifeCycle(viewLifecycleOwner, Lifecycle.State.RESUMED) { item ->
            handleRecordingButtonStateUI(item)
        }

        combine(
            playedDuration,
            audioDuration
        ) { a, b -> a to b }.collectOnLifeCycle(viewLifecycleOwner, Lifecycle.State.RESUMED) { item ->
            handleTimeStampUI(item)
        }

        // The null check matters because delete resets the duration to null. The cap applies only
        // while something is running, and a running recording is the only case in which this
        // duration grows.
        audioDuration.collectOnLifeCycle(viewLifecycleOwner, Lifecycle.State.RESUMED) { duration ->
            if (duration != null && isRecordingOrPlaying.value && duration >= maxDuration) {
                stopRecording()
            }
        }
    }

    private fun handleRecordingButtonStateUI(item: Pair<Boolean, Boolean>) {
        val isRecordingOrPlayingNow = item.first
        val hasRecordingNow = item.second

        binding.recordingIcon.also { recordingIcon ->
            val icon: Int = when {
                isRecordingOrPlayingNow -> R.drawable.ic_stop_small
                hasRecordingNow -> R.drawable.ic_play_normal
                else -> R.drawable.ic_microphone_solid
            }
            recordingIcon.setImageResource(icon)

            when {
                isRecordingOrPlayingNow -> recordingIcon.setPadding(standardPadding)
                // The play icon gets the wider left inset while keeping its other paddings. The
                // other two states reset all sides to the standard value.
                hasRecordingNow -> recordingIcon.setPadding(
                    extraLeftPadding,
                    recordingIcon.paddingTop,
                    recordingIcon.paddingRight,
                    recordingIcon.paddingBottom
                )
                else -> recordingIcon.setPadding(standardPadding)
            }
        }

        binding.recorderHolder.also { recorderHolder ->
            val colorRes = when {
                hasRecordingNow -> R.color.ab_blue
                else -> R.color.red
            }
            recorderHolder.setCardBackgroundColor(getColor(colorRes))
        }

        animateWaveVisibility(hasRecordingNow, isRecordingOrPlayingNow)

        binding.seekBar.animateViewVisibility(hasRecordingNow)
        // The save button is never shown in edit mode. Seek and delete follow hasRecording in both
        // modes.
        if (orgMedia == null) {
            binding.saveButton.animateViewVisibility(hasRecordingNow)
        }
        binding.deleteButton.animateViewVisibility(hasRecordingNow)
    }

    private fun handleTimeStampUI(item: Pair<Duration?, Duration?>) {
        val playedDuration = item.first
        val duration = item.second

        // When both values are null, as after a delete, the label is hidden but keeps its space in
        // the layout.
        val isNullOrAllNull = playedDuration == null && duration == null
        if (isNullOrAllNull) {
            binding.recordingTimerLabel.visibility = View.INVISIBLE
            return
        }

        binding.recordingTimerLabel.also { recordingTimerLabel ->
            val stamp = buildString {
                playedDuration?.apply {
                    append(toMillis().toTimeStampString())
                    append(" / ")
                }

                duration?.apply {
                    append(toMillis().toTimeStampString())
                }
            }

            recordingTimerLabel.text = stamp
            recordingTimerLabel.visibility = View.VISIBLE
        }
    }

    private fun initListeners() {
        binding.recorderHolder.setOnClickListener { handleActionButton() }
        binding.deleteButton.setOnClickListener { handleDeleteAction() }
        binding.saveButton.setOnClickListener { handleSaveAction() }
        // Slider values are in seconds, while seekTo takes milliseconds, so a value of 12.5 seeks
        // to 12500 ms. The fromUser check ignores the updates the playback loop makes itself.
        binding.seekBar.addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                audioPlayer.value?.seekTo((value*1000).toInt())
                playedDuration.value = Duration.ofMillis((value * 1000).toLong())
            }
        }
    }

    private fun handleSaveAction() {
        // The result carries the temp file path and the duration in milliseconds, which is null if
        // unknown. The flag is set before dismiss because dismissing triggers onDismiss, which
        // checks it.
        setFragmentResult(
            REQUEST_KEY, bundleOf(
                FILE_PATH to audioFile.absolutePath,
                DURATION to audioDuration.value?.toMillis()
            )
        )
        fragmentResultSet = true

        dismiss()
    }

    /**
     * Resets every state flow. Setting hasRecording to false also makes audioPlayer drop its
     * player and emit null.
     */
    protected open fun handleDeleteAction() {
        audioPlayer.value?.stop()
        audioPlayer.value?.release()
        hasRecording.value = false
        isRecordingOrPlaying.value = false
        playedDuration.value = null
        audioDuration.value = null
        safeBinding?.seekBar?.value = 0f

        // A new recording truncates the file and configures and prepares the recorder again,
        // because a MediaRecorder that has been stopped must be configured again before it can
        // start.
        if (orgMedia == null) {
            // empty the recording file so it can be reused
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // FileChannel needs API 26. On older versions, opening a FileOutputStream
                // truncates the file, and the write of zero bytes adds nothing.
                FileChannel.open(audioFile.toPath(), StandardOpenOption.WRITE).truncate(0).close()
            } else {
                FileOutputStream(audioFile).use { it.write(ByteArray(0)) }
            }
            prepareRecorder()
        } else {
            // Edit mode reports the original media under the EditMedia key as a copy with delete
            // set to true, then closes.
            fragmentResultSet = true
            setFragmentResult(
                "EditMedia.REQUEST_KEY", bundleOf(
                    "EditMedia.MEDIA" to orgMedia!!.copy(
                        origin = orgMedia!!.origin,
                        delete = true
                    )
                )
            )

            dismiss()
        }
    }

    private fun handleActionButton() {
        // Covers all four combinations of the two flags, so every press maps to exactly one
        // action.
        when {
            hasRecording.value && isRecordingOrPlaying.value -> stopPlaying()
            !hasRecording.value && isRecordingOrPlaying.value -> stopRecording()
            hasRecording.value && !isRecordingOrPlaying.value -> startPlaying()
            !hasRecording.value && !isRecordingOrPlaying.value -> startRecording()
        }
    }

    private fun startRecording() {
        // A second press during the countdown lands here, since the running flag is still false.
        // It cancels the countdown, and the animation's finally block restores the UI.
        if (recordingJob != null) {
            recordingJob?.cancel()
            recordingJob = null
            return
        }

        recordingJob = lifecycleScope.launch {
            animateAudioRecordStartAndStart()
            // If the job was cancelled just as the countdown finished, yield throws here, so the
            // recorder never starts.
            yield()

            recorder.start()
            // Duration is measured by the wall clock from this point, not read from the recorder.
            val startTime = Instant.now()
            isRecordingOrPlaying.value = true
            audioDuration.value = Duration.ZERO
            try {
                while (isActive) {
                    delay(100)
                    audioDuration.value = Duration.between(startTime, Instant.now())
                }
            } finally {
                // the view may already be destroyed here
                safeBinding?.seekBar?.valueTo = audioDuration.value!!.toMillis().toFloat()/1000
            }
        }
        // Runs whether the job is cancelled or ends, clearing the running flag and the job so the
        // next press starts fresh.
        recordingJob?.invokeOnCompletion {
            isRecordingOrPlaying.value = false
            recordingJob = null
        }
    }

    /**
     * Starts the player, then a coroutine that moves the slider and played position on every frame
     * until the player stops playing.
     */
    private fun startPlaying() {
        audioPlayer.value?.start()
        isRecordingOrPlaying.value = true
        playingJob?.cancel()
        playingJob = lifecycleScope.launch {
            (audioDuration.value?.toMillis() ?: audioPlayer.value?.duration?.toLong())?.let {
                binding.seekBar.valueTo = it.toFloat()/1000
            }
            binding.seekBar.value = 0f
            while (isActive) {
                // The end of playback is detected by polling isPlaying. The flag and slider are
                // then reset, and the loop exits.
                if (audioPlayer.value?.isPlaying != true) {
                    isRecordingOrPlaying.value = false
                    binding.seekBar.value = 0f
                    break
                }

                val duration = Duration.ofMillis(audioPlayer.value?.currentPosition?.toLong() ?: 0)
                playedDuration.value = duration
                // Clamped so the slider never goes past valueTo. This matters when the wall-clock
                // recording length is shorter than the player's reported position.
                binding.seekBar.value = min(duration.toMillis().toFloat()/1000, binding.seekBar.valueTo)
                awaitFrame()
            }
        }
    }

    private fun stopRecording() {
        // Cancelling the job stops the timer and, through its completion handler, clears the
        // running flag. Setting hasRecording to true then creates the player.
        recordingJob?.cancel()
        try {
            recorder.stop()
            hasRecording.value = true
        } catch (e: RuntimeException) {
            // MediaRecorder.stop() throws when no data was recorded
            Timber.w(e)
            // reset returns the recorder to its initial state so that prepareRecorder can
            // configure it again. The dialog stays in the no-recording state.
            recorder.reset()
            prepareRecorder()
        }
    }

    private fun stopPlaying() {
        audioPlayer.value?.pause()
        isRecordingOrPlaying.value = false
        playingJob?.cancel()
    }

    /**
     * Any failure while configuring or preparing shows a generic red snackbar and closes the
     * dialog.
     */
    private fun prepareRecorder() {
        try {
            configureRecorder(recorder)
            recorder.prepare()
        } catch (e: Exception) {
            Timber.w(e)
            val errorMsg = ErrorUtils.getErrorMsg(requireContext(), null, null)
            val data = createSnackData(requireContext(), SnackColor.Red, errorMsg)
            showSnackBar(data)
            dismiss()
        }
    }

    private fun configureRecorder(recorder: MediaRecorder) {
        // MediaRecorder requires the audio source before the output format, and the output format
        // before the encoder.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The File overload of setOutputFile needs API 26. Older versions pass the path
            // instead.
            recorder.setOutputFile(audioFile)
        } else {
            @Suppress("DEPRECATION")
            recorder.setOutputFile(audioFile.absolutePath)
        }
    }

    private suspend fun animateAudioRecordStartAndStart() {
        // If the view is already gone, this returns at once, and recording starts without a
        // countdown.
        val binding = safeBinding ?: return
        binding.recordingLabel.visibility = View.VISIBLE
        binding.recordingIcon.visibility = View.GONE
        binding.recordingProgress.max = 300

        val animationDuration = 3000
        val endTime = Instant.now().plusMillis(animationDuration.toLong())
        try {
            while (coroutineContext.isActive) {
                val now = Instant.now()
                if (now >= endTime) {
                    break
                }
                val left = Duration.between(now, endTime)
                // The label counts whole seconds rounded up. With 2400 ms left, adding one second
                // gives 3.4 s, so it shows 3, and with 500 ms left it shows 1.
                binding.recordingLabel.text = left.plusSeconds(1).seconds.toString()
                // Progress falls from 300 to 0 over the countdown. For example, 1500 ms left gives
                // 1500 / 3000 × 300 = 150.
                binding.recordingProgress.progress =
                    (left.toMillis().toDouble() / animationDuration.toLong())
                        .times(binding.recordingProgress.max).toInt()
                awaitFrame()
            }
        } finally {
            // also reset when the countdown is cancelled
            binding.recordingProgress.progress = 0
            binding.recordingLabel.visibility = View.GONE
            binding.recordingIcon.visibility = View.VISIBLE
        }
    }

    private fun animateWaveVisibility(hasRecording: Boolean, isRecordingOrPlaying: Boolean) {
        // The wave shows only while recording, which means no recording exists yet and the running
        // flag is set.
        val shouldBeVisible = !hasRecording && isRecordingOrPlaying
        // Returning early avoids restarting the scale animation on every state emission that
        // leaves visibility unchanged.
        if (binding.waveAnimationView.isVisible == shouldBeVisible) {
            return
        }

        binding.waveAnimationView.apply {
            if (shouldBeVisible) {
                updateFrequency(1.5f)
                scaleY = 0f
                visibility = View.VISIBLE
                animate().scaleY(1f).setDuration(300).start()
            } else {
                scaleY = 1f
                animate()
                    .scaleY(0f)
                    .setDuration(300)
                    .withEndAction { visibility = View.INVISIBLE }
                    .start()
            }
        }
    }

    /**
     * Fades a view in or out over 300 ms. A hidden view ends INVISIBLE, so it keeps its layout
     * space.
     */
    private fun View.animateViewVisibility(shouldBeVisible: Boolean) {
        if (isVisible == shouldBeVisible) {
            return
        }

        if (shouldBeVisible) {
            alpha = 0f
            visibility = View.VISIBLE
            animate().alpha(1f).setDuration(300).start()
        } else {
            alpha = 1f
            animate()
                .alpha(0f)
                .setDuration(300)
                .withEndAction { visibility = View.INVISIBLE }
                .start()
        }
    }

    private fun hasOrRequestRecordAudioPermission(): Boolean {
        val hasPermission = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
        if (!hasPermission) {
            // The request code here must match the one checked in onRequestPermissionsResult.
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 464)
        }
        return hasPermission
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 464) {
            // An empty grant array, returned when the request is interrupted, is treated the same
            // as a denial.
            if (grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(
                    requireContext(),
                    R.string.title_permission_denied,
                    Toast.LENGTH_LONG
                ).show()
                dismiss()
            } else {
                prepareRecorder()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Ensures the caller gets an empty bundle under REQUEST_KEY when no result was sent before
        // dismissal.
        if (!fragmentResultSet) {
            setFragmentResult(REQUEST_KEY, Bundle.EMPTY)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The temp file is kept only for a new recording that exists, since save hands its path to
        // the caller.
        if ((orgMedia != null || !hasRecording.value) && audioFile.exists()) {
            audioFile.delete()
        }
        recorder.release()
        audioPlayer.value?.release()
    }

    companion object {
        const val TAG = "RecordAudioDialog.TAG"

        /**
         * These are the keys for the result: the path as a String and the duration in milliseconds
         * as a Long, which may be null.
         */
        const val REQUEST_KEY = "RecordAudioDialog.TAGRESULT_KEY"
        const val FILE_PATH = "RecordAudioDialog.TAGFILE_PATH"
        const val DURATION = "RecordAudioDialog.TAGDURATION"

        /**
         * Shows the dialog in the owner's parent fragment manager. Passing editMedia switches it
         * into edit mode.
         */
        fun show(
            owner: Fragment,
            editMedia: EditMedia? = null
        ): RecordAudioDialog {
            val dialog = RecordAudioDialog()
            if (editMedia != null) {
                dialog.arguments = bundleOf("EditMedia.MEDIA" to editMedia)
            }
            dialog.show(owner.parentFragmentManager, TAG)
            return dialog
        }
    }
}
