// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2): the old API the app calls, which no served version has; it plays through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the prepared source's Uri with a MediaPlayer onto the surface its view hands over.
 * Listeners are called on the thread that prepared the media (the main thread in the app).
 */
public class SimpleExoPlayer implements ExoPlayer {

    /** Told the video's size and when its first frame is drawn. */
    public interface VideoListener {

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    private final Context context;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    /** The view's own video listeners; the app's one is videoListener. */
    private final List<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private VideoListener videoListener;
    private MediaPlayer mediaPlayer;
    private ExtractorMediaSource mediaSource;
    private Surface surface;
    private boolean playWhenReady;
    private boolean loading;
    private int playbackState = STATE_IDLE;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /** Sets the one video listener of the app, replacing the previous one; null clears it. */
    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    /** Used by SimpleExoPlayerView to follow the video size and first frame. */
    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    /** The surface the video is drawn on, handed over by SimpleExoPlayerView; null detaches it. */
    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /** Drops any media played before and loads this one; playback starts when ready if playWhenReady is set. */
    @Override
    public void prepare(ExtractorMediaSource mediaSource) {
        releaseMediaPlayer();
        this.mediaSource = mediaSource;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        Callbacks callbacks = new Callbacks(player);
        player.setOnPreparedListener(callbacks);
        player.setOnCompletionListener(callbacks);
        player.setOnErrorListener(callbacks);
        player.setOnInfoListener(callbacks);
        player.setOnVideoSizeChangedListener(callbacks);

        Map<String, String> headers = new HashMap<>();
        if (mediaSource.getDataSourceFactory() != null && mediaSource.getDataSourceFactory().getUserAgent() != null) {
            headers.put("User-Agent", mediaSource.getDataSourceFactory().getUserAgent());
        }
        try {
            player.setDataSource(context, mediaSource.getUri(), headers);
        } catch (IOException e) {
            mediaSource.notifyLoadError(e);
            fail(new ExoPlaybackException("Cannot open " + mediaSource.getUri(), e));
            return;
        } catch (RuntimeException e) {
            fail(new ExoPlaybackException("Cannot open " + mediaSource.getUri(), e));
            return;
        }
        if (surface != null) {
            player.setSurface(surface);
        }
        setLoading(true);
        setPlaybackState(STATE_BUFFERING);
        player.prepareAsync();
    }

    /** Starts or pauses playback once the media is ready. */
    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    /** Stops playback and drops the media; prepare may be called again. */
    @Override
    public void stop() {
        releaseMediaPlayer();
        mediaSource = null;
        setLoading(false);
        setPlaybackState(STATE_IDLE);
    }

    /** Stops playback and forgets the listeners and surface; the player is not used afterwards. */
    @Override
    public void release() {
        stop();
        listeners.clear();
        videoListeners.clear();
        videoListener = null;
        surface = null;
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void fail(ExoPlaybackException error) {
        releaseMediaPlayer();
        setLoading(false);
        setPlaybackState(STATE_IDLE);
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    private void setLoading(boolean loading) {
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        for (EventListener listener : listeners) {
            listener.onLoadingChanged(loading);
        }
    }

    private void setPlaybackState(int playbackState) {
        if (this.playbackState == playbackState) {
            return;
        }
        this.playbackState = playbackState;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    /** The MediaPlayer's callbacks; those of a MediaPlayer that was replaced or released are ignored. */
    private class Callbacks implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

        private final MediaPlayer player;

        Callbacks(MediaPlayer player) {
            this.player = player;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (player != mediaPlayer) {
                return;
            }
            setLoading(false);
            for (EventListener listener : listeners) {
                listener.onTimelineChanged(new Timeline(), null);
                listener.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray());
            }
            setPlaybackState(STATE_READY);
            if (playWhenReady) {
                player.start();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (player != mediaPlayer) {
                return;
            }
            setPlaybackState(STATE_ENDED);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (player == mediaPlayer) {
                if (mediaSource != null) {
                    mediaSource.notifyLoadError(new IOException("MediaPlayer error " + what + ", " + extra));
                }
                fail(new ExoPlaybackException("MediaPlayer error " + what + ", " + extra, null));
            }
            // true: the error is handled, so MediaPlayer does not also report completion.
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (player != mediaPlayer) {
                return false;
            }
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                for (VideoListener listener : videoListeners) {
                    listener.onRenderedFirstFrame();
                }
                if (videoListener != null) {
                    videoListener.onRenderedFirstFrame();
                }
                return true;
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setLoading(true);
                setPlaybackState(STATE_BUFFERING);
                return true;
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setLoading(false);
                setPlaybackState(STATE_READY);
                return true;
            }
            return false;
        }

        /** MediaPlayer applies the video's rotation itself, so none is left unapplied. */
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (player != mediaPlayer) {
                return;
            }
            for (VideoListener listener : videoListeners) {
                listener.onVideoSizeChanged(width, height, 0, 1f);
            }
            if (videoListener != null) {
                videoListener.onVideoSizeChanged(width, height, 0, 1f);
            }
        }
    }
}
