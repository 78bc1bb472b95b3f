/*
 * A bottom sheet dialog plays one audio media item of a document through a MediaPlayer and shows a
 * play/pause button, a seek bar and a time label. The show helper stores the document and media in
 * the fragment arguments, and lazy properties read them back on first use. State lives in three
 * MutableStateFlows: the playing flag drives the button icon, while played and total duration
 * drive the label, both collected with collectOnLifeCycle at the RESUMED state. Starting playback
 * launches a frame-paced coroutine that copies the player position into the flow and the seek bar
 * until playback stops or is paused, and onDestroy releases the player.
 */
package events.shared.media

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import custom.audio_player.toTimeStampString
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import java.time.Duration
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import model.BPDocument
import model.IMedia
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogPlayAudioSketchStyleBinding
import util.collectOnLifeCycle
import util.getDp

class EventsPlayAudioDialog : ViewBindingBottomSheetDialogFragment<DialogPlayAudioSketchStyleBinding>() {

    companion object {
        const val TAG = "EventsPlayAudioDialog.TAG"
        const val DOCUMENT = "${TAG}document"
        const val MEDIA = "${TAG}media"

        fun show(owner: Fragment, document: BPDocument, media: IMedia): EventsPlayAudioDialog {
            val dialog = EventsPlayAudioDialog()
            dialog.arguments = bundleOf(
                DOCUMENT to document,
                MEDIA to media
            )
            dialog.show(owner.parentFragmentManager, TAG)
            return dialog
        }
    }

    private val document by lazy {
        // Throws IllegalArgumentException, with the key as message, on first access when the
        // argument is missing or of another type.
        arguments?.get(DOCUMENT) as? BPDocument ?: throw IllegalArgumentException(DOCUMENT)
    }

    private val media by lazy {
        arguments?.get(MEDIA) as? IMedia ?: throw IllegalArgumentException(MEDIA)
    }

    private val audioPlayer: MediaPlayer by lazy {
        // Created on first access; media.file must be non-null or the !! throws.
        MediaPlayer.create(requireContext(), Uri.parse(media.file!!.url))
    }

    private val behavior by lazy {
        // BottomSheetBehavior.from needs the parent to be the sheet view carrying the behavior, so
        // this is read only from onViewCreated onward.
        BottomSheetBehavior.from(binding.root.parent as View)
    }

    /**
     * Kept so that a new start or a stop can cancel the running position loop before another is
     * launched.
     */
    private var playingJob: Job? = null

    private val isPlaying = MutableStateFlow(false)
    private val playedDuration = MutableStateFlow<Duration?>(null)
    private val audioDuration = MutableStateFlow<Duration?>(null)

    private val standardPadding = getDp(32)
    private val extraLeftPadding = getDp(46)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogSketchStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setSafeBinding(DialogPlayAudioSketchStyleBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set bottomsheet width to 600dp on tablet
        if (requireContext().resources.getBoolean(R.bool.isTablet)) {
            behavior.setMaxWidth(getDp(600))
        }

        initValues()
        initObservers()
        initListeners()
    }

    private fun initValues() {
        audioDuration.value = media.duration
        binding.title.text = document.title.let {
            // Falls back to a string resource when the title is null or blank.
            if (it.isNullOrBlank()) getString(R.string.tyra_playing)
            else document.title
        }
    }

    private fun initObservers() {
        isPlaying.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            handlePlayingButtonStateUI(it)
        }

        // Pairs the latest values of both flows, so a change to either redraws the label.
        combine(playedDuration, audioDuration) { p, d ->
            p to d
        }.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            handleTimeStampUI(it)
        }
    }

    private fun handlePlayingButtonStateUI(isPlaying: Boolean) {
        when (isPlaying) {
            true -> {
                binding.playingIcon.setImageResource(R.drawable.pause_solid)
                binding.playingIcon.setPadding(
                    standardPadding, standardPadding, standardPadding, standardPadding
                )
            }
            // Only the left padding changes; top, right and bottom keep what the previous state
            // set, which is standardPadding after a pause.
            false -> {
                binding.playingIcon.setImageResource(R.drawable.ic_play_normal)
                // Extra left padding for the play icon
                binding.playingIcon.setPadding(
                    extraLeftPadding,
                    binding.playingIcon.paddingTop,
                    binding.playingIcon.paddingRight,
                    binding.playingIcon.paddingBottom
                )
            }
        }
    }

    private fun handleTimeStampUI(item: Pair<Duration?, Duration?>) {
        val progress = item.first
        val duration = item.second

        // The label hides only when both are null; with duration alone it shows just the total,
        // and with both it shows progress, " / ", then total.
        if (progress == null && duration == null) {
            binding.playingTimerLabel.isInvisible = true
            return
        }

        binding.playingTimerLabel.text = buildString {
            if (progress != null) {
                append(progress.toMillis().toTimeStampString())
                append(" / ")
            }
            duration?.let {
                append(duration.toMillis().toTimeStampString())
            }
        }.also {
            binding.playingTimerLabel.isVisible = true
        }
    }

    private fun initListeners() {
        binding.playerHolder.setOnClickListener {
            handleActionButton()
        }

        // Seek bar values are in seconds, so a drag to 12.5 becomes 12500 ms for seekTo and for
        // the played duration.
        binding.seekBar.addOnChangeListener { _, localValue, fromUser ->
            if (fromUser) {
                val seekedTo = localValue * 1000
                audioPlayer.seekTo(seekedTo.toInt())
                playedDuration.value = Duration.ofMillis(seekedTo.toLong())
            }
        }
    }

    private fun handleActionButton() {
        if (isPlaying.value) {
            stopPlaying()
        } else {
            startPlaying()
        }
    }

    private fun startPlaying() {
        audioPlayer.start()
        isPlaying.value = true

        playingJob?.cancel()
        playingJob = lifecycleScope.launch {
            // Needs audioDuration to be non-null, so media.duration must be set; 90000 ms gives a
            // valueTo of 90.
            binding.seekBar.valueTo = audioDuration.value!!.toMillis().toFloat() / 1000
            // Every start, including a resume after pause, resets the bar to 0 until the first
            // loop pass moves it to the real position.
            binding.seekBar.value = 0F
            while (coroutineContext.isActive) {
                // When audio ends on its own, the player stops reporting playing, and this branch
                // resets the button and the bar.
                if (audioPlayer.isPlaying.not()) {
                    isPlaying.value = false
                    binding.seekBar.value = 0F
                    break
                }

                val currentPosition = Duration.ofMillis(audioPlayer.currentPosition.toLong())
                playedDuration.value = currentPosition

                // Update seek bar
                val currentPositionSeconds = currentPosition.toMillis().toFloat() / 1000
                // Clamped because the player position can pass the stored duration, and the bar
                // must not get a value above valueTo.
                binding.seekBar.value = min(currentPositionSeconds, binding.seekBar.valueTo)

                // Suspends until the next frame, so the position is polled once per frame.
                awaitFrame()
            }
        }
    }

    private fun stopPlaying() {
        audioPlayer.pause()
        isPlaying.value = false
        // Cancelling the loop leaves the bar and the played time at the paused position.
        playingJob?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player's resources when the fragment is destroyed.
        audioPlayer.release()
    }
}
