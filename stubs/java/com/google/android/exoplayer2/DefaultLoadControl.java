// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2): the old API the app calls, which no served version has; it plays through android.media.MediaPlayer.
package com.google.android.exoplayer2;

/** The default buffering; a plain holder that the factory accepts. */
public class DefaultLoadControl implements LoadControl {

    public DefaultLoadControl() {
    }
}
