// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2): the old API the app calls, which no served version has; it plays through android.media.MediaPlayer.
package com.google.android.exoplayer2.extractor;

/** The container formats to read; MediaPlayer reads the formats it knows, so this is a plain holder. */
public final class DefaultExtractorsFactory {

    public DefaultExtractorsFactory() {
    }
}
