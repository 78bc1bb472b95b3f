// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2): the old API the app calls, which no served version has; it plays through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/** A player of one media source, with the playback states it reports to its listeners. */
public interface ExoPlayer {

    /** No media is prepared (before prepare, after stop, release or an error). */
    int STATE_IDLE = 1;
    /** The media is loading and cannot play yet. */
    int STATE_BUFFERING = 2;
    /** The media can play; it plays while playWhenReady is true. */
    int STATE_READY = 3;
    /** The media has played to its end. */
    int STATE_ENDED = 4;

    /** Receives the player's events on the thread that created the player. */
    interface EventListener {

        void onTimelineChanged(Timeline timeline, Object manifest);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity();
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    void prepare(ExtractorMediaSource mediaSource);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    int getPlaybackState();

    void stop();

    void release();
}
