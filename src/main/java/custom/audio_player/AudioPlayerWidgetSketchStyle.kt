/*
 * Plays one audio file inside a view it adds to a parent, keeping the play button icon, wave
 * animation and elapsed/total time text in step with a MediaPlayer. startPlaying builds the view
 * once, then on the lifecycle's coroutine scope creates the player on the IO dispatcher and starts
 * it. resume starts a job that refreshes the time text every 200 ms while audio plays. The class
 * observes the lifecycle: onPause pauses, and onDestroy calls exit, which hides the view, releases
 * the player and calls onExit.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.weltalor.android.tyra.R

class AudioPlayerWidgetSketchStyle(val lifecycle: Lifecycle) : DefaultLifecycleObserver {

    private val widgetScope = lifecycle.coroutineScope
    private var audioPlayer : MediaPlayer? = null
    private var audioPlayerView : AudioPlayerViewSketchStyle? = null
    private var timeKeeperJob : Job? = null
    /**
     * Null when the player reports a negative duration, so the time text then shows only the
     * elapsed time.
     */
    private var audioDuration : Int? = null
    private var audioPath : String? = null


    var onExit : (() -> Unit)? = null

    init{
        lifecycle.addObserver(this)
    }

    fun resume(){
        audioPlayer?.start()
        audioPlayerView?.playButton?.setImageResource(R.drawable.exo_controls_pause)
        audioPlayerView?.waveAnimation?.updateSpeaking(true)
        // The do-while body runs at least once, so the text updates even if the player is null or
        // not playing; the job ends once isPlaying turns false.
        timeKeeperJob = widgetScope.launch {
            do {
                (audioPlayer?.currentPosition ?: 0).apply{
                    audioPlayerView?.timeKeeper?.text = getDurationString(this, audioDuration)
                }
                delay(200)
            }while (audioPlayer != null && audioPlayer!!.isPlaying)
        }
    }

    fun stop(){
        pause()

        // stop does not seek: it releases the player and creates a new one from audioPath, so the
        // next resume starts from zero. Nothing is reloaded once exit has cleared the view.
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

    fun pause(){
        audioPlayer?.pause()
        timeKeeperJob?.cancel()
        audioPlayerView?.playButton?.setImageResource(R.drawable.ic_play_small)
        audioPlayerView?.waveAnimation?.updateSpeaking(false)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        exit()
        super.onDestroy(owner)
    }

    fun exit(){
        audioPlayerView?.visibility = View.GONE
        audioPlayerView = null
        release()
        onExit?.invoke()
    }

    fun release() {
        audioPlayer?.stop()
        audioPlayer?.release()
        audioPlayer = null
    }

    private suspend fun  loadAudioPlayer(context: Context) {
        release()
        var player: MediaPlayer? = null
        try {
            withContext(Dispatchers.IO) {
                player = MediaPlayer.create(context, Uri.parse(audioPath))
            }
        } finally {
            // If exit cleared the view while the player was being created on IO, the new player is
            // released and dropped here, so no player outlives the view.
            if (audioPlayerView == null) {
                player?.release()
                player = null
            }
        }
        audioPlayer = player
        audioPlayer?.setOnCompletionListener {
            // Shows the final position before stop reloads the file.
            audioPlayerView?.timeKeeper?.text = getDurationString(it.currentPosition, audioDuration)
            stop()
        }
        audioPlayer?.let {
            // Negative durations become null, which makes getDurationString omit the total.
            audioDuration = it.duration.let {
                duration ->
                if(duration < 0) null else duration
            }
        }
    }

    fun startPlaying(viewParent: ViewGroup, audioPath: String){
        createView(viewParent)
        widgetScope.launch {
            createAudioPlayer(viewParent.context, audioPath)
            resume()
        }
    }

    private fun createView(parent: ViewGroup){
        if(audioPlayerView == null) {
            audioPlayerView = AudioPlayerViewSketchStyle(parent.context).apply {
                addToViewGroup(parent)
                playButton.setOnClickListener {
                    if (audioPlayer?.isPlaying == true) {
                        pause()
                    } else resume()
                }
                exitButton.setOnClickListener {
                   exit()
                }
            }
        }
    }

    private suspend fun createAudioPlayer(context: Context, audioPath: String) {
        this.audioPath = audioPath
        release()
        loadAudioPlayer(context)
        resume()
    }

    /**
     * Example: a position of 65000 ms with a duration of 120000 ms gives "01:05/02:00".
     */
    private fun getDurationString(audioTimeStamp: Int, audioDuration: Int?): CharSequence {
        val durationString = StringBuilder()
        durationString.append(audioTimeStamp.toLong().toTimeStampString())
        if(audioDuration != null){
            durationString.append("/")
            durationString.append(audioDuration.toLong().toTimeStampString())
        }
        return durationString.toString()
    }
}
