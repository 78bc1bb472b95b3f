// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2): the old API the app calls, which no served version has; it plays through android.media.MediaPlayer.
package com.google.android.exoplayer2;

/** How much media the player buffers; MediaPlayer decides that itself here. */
public interface LoadControl {
}
