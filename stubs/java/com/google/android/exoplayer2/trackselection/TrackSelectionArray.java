// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2): the old API the app calls, which no served version has; it plays through android.media.MediaPlayer.
package com.google.android.exoplayer2.trackselection;

/** The tracks chosen for playback; a plain holder in this stand-in. */
public final class TrackSelectionArray {

    public TrackSelectionArray() {
    }
}
