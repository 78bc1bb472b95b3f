// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2): the old API the app calls, which no served version has; it plays through android.media.MediaPlayer.
package com.google.android.exoplayer2;

/** The prepared media's structure; this stand-in plays one item, so it carries nothing. */
public final class Timeline {

    Timeline() {
    }
}
