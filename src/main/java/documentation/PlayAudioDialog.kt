/*
 * Shows a bottom sheet that plays one audio media item attached to a document, with a play/pause
 * button, a seek bar and a "played / total" time label. The document and media come from the
 * arguments bundle set by show. Taps toggle between startPlaying and stopPlaying, which write the
 * isPlaying, playedDuration and audioDuration flows; initObservers collects these flows to redraw
 * the button and the label. While audio plays, a coroutine reads the player position once per
 * frame to move the seek bar.
 */
package documentation

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import custom.audio_player.toTimeStampString
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import java.time.Duration
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import model.BPDocument
import model.IMedia
import se.weltalor.android.tyra.databinding.DialogPlayAudioBinding
import util.collectOnLifeCycle
import util.getDp

class PlayAudioDialog : ViewBindingBottomSheetDialogFragment<DialogPlayAudioBinding>() {

    /**
     * Read lazily from the arguments that show sets. A missing or wrongly typed value throws
     * IllegalArgumentException carrying the key name.
     */
    private val document by lazy {
        arguments?.get(DOCUMENT) as? BPDocument ?: throw IllegalArgumentException(DOCUMENT)
    }

    private val media by lazy {
        arguments?.get(MEDIA) as? IMedia ?: throw IllegalArgumentException(MEDIA)
    }

    /**
     * Created on first use and prepared in the background, so a remote file does not hold up the
     * screen. It can play, pause and seek only once isPrepared is true. media.file must be non-null.
     */
    private val audioPlayer: MediaPlayer by lazy {
        MediaPlayer().apply {
            setDataSource(requireContext(), Uri.parse(media.file!!.url))
            prepareAsync()
        }
    }
    /**
     * Set only by the prepared listener. Until then, seeking and pausing skip the player.
     */
    private var isPrepared = false

    /**
     * The per-frame loop launched by startPlaying. Each start cancels and replaces it, and
     * stopPlaying cancels it.
     */
    private var playingJob: Job? = null
    private val isPlaying = MutableStateFlow(false)
    /**
     * Both values stay null until known. audioDuration comes from media.duration in initValues,
     * and playedDuration is set by the frame loop or by user seeks.
     */
    private val playedDuration = MutableStateFlow<Duration?>(null)
    private val audioDuration = MutableStateFlow<Duration?>(null)

    /**
     * The pause icon gets 32 dp padding on every side, while the play icon only changes its left
     * padding, to 46 dp.
     */
    private val standardPadding = 32.getDp()
    private val extraLeftPadding = 46.getDp()

    companion object {
        const val TAG = "PlayAudio.TAG"
        const val DOCUMENT = "${TAG}document"
        const val MEDIA = "${TAG}media"

        // Returns the dialog after showing it in the owner's parent fragment manager under TAG.
        fun show(
            owner: Fragment,
            document: BPDocument,
            media: IMedia
        ) = PlayAudioDialog().apply {
            arguments = bundleOf(
                DOCUMENT to document,
                MEDIA to media
            )
        }.also {
            it.show(owner.parentFragmentManager, TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, se.weltalor.android.tyra.R.style.BaseBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        safeBinding = DialogPlayAudioBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initValues()
        initObservers()
        initListeners()
    }

    private fun initValues() {
        audioDuration.value = media.duration
        binding.title.text = if (document.title.isNullOrBlank())
            getString(se.weltalor.android.tyra.R.string.tyra_playing)
        else
            document.title
    }

    private fun initObservers() {
        isPlaying.collectOnLifeCycle(
            this,
            Lifecycle.State.RESUMED,
            ::handlePlayingButtonStateUI
        )

        // Pairs the latest values of both flows, so a change to either one redraws the label.
        combine(playedDuration, audioDuration) { a, b -> a to b }.collectOnLifeCycle(
            this,
            Lifecycle.State.RESUMED,
            ::handleTimeStampUI
        )
    }

    private fun handlePlayingButtonStateUI(isPlaying: Boolean) {
        if (isPlaying) {
            binding.playingIcon.setImageResource(se.weltalor.android.tyra.R.drawable.pause_solid)
            binding.playingIcon.updatePadding(
                standardPadding,
                standardPadding,
                standardPadding,
                standardPadding
            )
        } else {
            binding.playingIcon.setImageResource(se.weltalor.android.tyra.R.drawable.ic_play_normal)
            binding.playingIcon.updatePadding(left = extraLeftPadding)
        }
    }

    /**
     * Example: played null and total 90 s shows only the total; 5 s and 90 s shows both, joined by
     * " / ". Both null hides the label but keeps its space.
     */
    private fun handleTimeStampUI(item: Pair<Duration?, Duration?>) {
        val (played, audioDuration) = item
        if (played == null && audioDuration == null) {
            binding.playingTimerLabel.visibility = View.INVISIBLE
            return
        }

        binding.playingTimerLabel.text = buildString {
            if (played != null) {
                append(played.toMillis().toTimeStampString())
                append(" / ")
            }
            if (audioDuration != null) {
                append(audioDuration.toMillis().toTimeStampString())
            }
        }
        binding.playingTimerLabel.visibility = View.VISIBLE
    }

    private fun initListeners() {
        binding.playerHolder.setOnClickListener {
            handleActionButton()
        }

        // The slider works in seconds, so a value of 12.5 becomes seekTo(12500) ms. The label is
        // updated even before preparation, so it still shows the chosen point.
        binding.seekBar.addOnChangeListener { _, value, fromUser ->
            if(fromUser) {
                if (isPrepared) audioPlayer.seekTo((value * 1000).toInt())
                playedDuration.value = Duration.ofMillis((value * 1000).toLong())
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
        if (!isPrepared) {
            // The first tap starts preparing the player, and playback starts once it is prepared
            // unless pause was tapped in between.
            isPlaying.value = true
            audioPlayer.setOnPreparedListener {
                isPrepared = true
                if (isPlaying.value) startPlaying()
            }
            return
        }
        // Reached only once prepared, either directly or through the prepared listener.
        audioPlayer.start()
        isPlaying.value = true
        playingJob?.cancel()
        playingJob = lifecycleScope.launch {
            // Sets the slider range in seconds, so 90 000 ms gives 90f. audioDuration must be
            // non-null here, or !! throws. The bar resets to 0 on every start and catches up on
            // the first frame.
            binding.seekBar.valueTo = audioDuration.value!!.toMillis().toFloat() / 1000
            binding.seekBar.value = 0f

            // Update the played time and seek bar once per frame until playback stops
            while (isActive) {
                if (audioPlayer.isPlaying) {
                    val duration = Duration.ofMillis(audioPlayer.currentPosition.toLong())
                    playedDuration.value = duration
                    // min keeps the value within valueTo if the player position runs past
                    // media.duration.
                    binding.seekBar.value =
                        min((duration.toMillis().toFloat() / 1000), binding.seekBar.valueTo)
                    awaitFrame()
                } else {
                    // Reached when the player is no longer playing, for example at the end of the
                    // track. The button returns to play, and the label keeps its last played time.
                    isPlaying.value = false
                    binding.seekBar.value = 0f
                    return@launch
                }
            }
        }
    }

    private fun stopPlaying() {
        // Before preparation, clearing isPlaying is enough, because the prepared listener then
        // does not start playback.
        if (isPrepared) audioPlayer.pause()
        isPlaying.value = false
        playingJob?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player's resources when the dialog is destroyed.
        audioPlayer.release()
    }
}
