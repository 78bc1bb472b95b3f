// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2): the old API the app calls, which no served version has; it plays through android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

/** The tracks the media offers; a plain holder in this stand-in. */
public final class TrackGroupArray {

    public TrackGroupArray() {
    }
}
