/*
 * Plays one audio file in a view added to a parent ViewGroup, tied to the lifecycle it observes.
 * startPlaying builds the view once, then on the lifecycle's coroutine scope creates a MediaPlayer
 * on the IO dispatcher and starts it. resume and pause switch the player, the button icon, the
 * wave animation and a polling job that refreshes the time text. When playback completes, stop
 * reloads the same path so playback can begin again. exit hides the view, releases the player and
 * calls onExit; lifecycle pause and destroy events route to pause and exit.
 */
package custom.audio_player

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import se.weltalor.android.tyra.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioPlayerWidget(
    val lifecycle: Lifecycle,
): DefaultLifecycleObserver {
    /**
     * Invoked last in exit, after the view is dropped and the player released.
     */
    var onExit: (() -> Unit)? = null

    private val widgetScope = lifecycle.coroutineScope

    init {
        lifecycle.addObserver(this)
    }

    private var audioPlayerView: AudioPlayerView? = null
    private var audioPath: String? = null
    private var timeKeeperJob: Job? = null

    private var audioPlayer: MediaPlayer? = null
    private var audioDuration: Int? = null

    fun resume() {
        audioPlayer?.start()

        audioPlayerView?.playButton?.setImageResource(R.drawable.exo_controls_pause)
        audioPlayerView?.waveAnimation?.updateSpeaking(true)
        // Refresh the elapsed time display while the player is running
        timeKeeperJob = widgetScope.launch {
            // The do-while writes the time at least once, then repeats every 200 ms until the
            // player stops playing or becomes null.
            do {
                val pos = audioPlayer?.currentPosition ?: 0
                audioPlayerView?.timeKeeper?.text = getDurationString(pos, audioDuration)
                delay(200)
            } while (audioPlayer?.isPlaying == true)
        }
    }

    fun stop() {
        pause()
        widgetScope.launch {
            audioPlayerView?.context?.let {
                loadAudioPlayer(it)
            }
        }
    }
    override fun onPause(owner: LifecycleOwner) {
        pause()
        super.onPause(owner)
    }
    fun pause() {
        audioPlayer?.pause()
        // Stops the polling job started by resume so it no longer writes the time.
        timeKeeperJob?.cancel()

        audioPlayerView?.playButton?.setImageResource(R.drawable.ic_play_small)
        audioPlayerView?.waveAnimation?.updateSpeaking(false)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        exit()
        super.onDestroy(owner)
    }

    fun exit() {
        audioPlayerView?.visibility = View.GONE
        // A null view makes an in-flight loadAudioPlayer discard its new player, and turns the
        // later UI updates into no-ops.
        audioPlayerView = null
        release()
        onExit?.invoke()
    }

    fun release() {
        audioPlayer?.stop()
        audioPlayer?.release()
        audioPlayer = null
    }

    private suspend fun loadAudioPlayer(context: Context) {
        // Frees any previous player before a new one replaces audioPlayer.
        release()

        // Never do disk operations on Main/UI thread
        var player: MediaPlayer? = null
        try {
            withContext(Dispatchers.IO) {
                player = MediaPlayer.create(context, Uri.parse(audioPath))
            }
        } finally {
            // The widget was exited while the player was being created.
            if (audioPlayerView == null) {
                player?.release()
                player = null
            }
        }
        audioPlayer = player
        audioPlayer?.setOnCompletionListener {
            audioPlayerView?.timeKeeper?.text =
                getDurationString(it.currentPosition, audioDuration)
            // Writes the final position first, then stop reloads the file so the next play starts
            // from the beginning.
            stop()
        }
        // MediaPlayer.create returns an already prepared player.
        audioPlayer?.let {
            val duration = it.duration
            // A negative duration means it is unknown, so the time text shows only the position.
            if (duration < 0) {
                audioDuration = null
            } else {
                audioDuration = duration
            }
        }
    }

    fun startPlaying(viewParent: ViewGroup, audioPath: String) {
        createView(viewParent)
        widgetScope.launch {
            viewParent.context.let {
                createAudioPlayer(it, audioPath)
                resume()
            }
        }
    }

    private fun createView(viewParent: ViewGroup) {
        // Repeated startPlaying calls reuse the existing view and its listeners.
        if (audioPlayerView != null) return
        val view = AudioPlayerView(viewParent.context)
        view.addToViewGroup(viewParent)
        view.playButton.setOnClickListener {
            if (audioPlayer?.isPlaying == true) pause() else resume()
        }
        view.exitButton.setOnClickListener {
            exit()
        }
        audioPlayerView = view
    }

    private suspend fun createAudioPlayer(context: Context, audioPath: String) {
        this.audioPath = audioPath
        release()
        loadAudioPlayer(context)
        resume()
    }

    /**
     * For position 5000 and duration 60000, the result is the timestamp of 5000, a slash, then the
     * timestamp of 60000; with a null duration it is only the first part.
     */
    private fun getDurationString(audioTimeStamp: Int, audioDuration: Int?): CharSequence {

        return StringBuilder().apply {
            append(audioTimeStamp.toLong().toTimeStampString())
            if (audioDuration != null) {
                append("/")
                append(audioDuration.toLong().toTimeStampString())
            }
        }.toString()
    }
}
