// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2): the old API the app calls, which no served version has; it plays through android.media.MediaPlayer.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

/** Track choice by bandwidth; there is no adaptive streaming in this stand-in. */
public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    /** A plain holder of the bandwidth meter, given to DefaultTrackSelector. */
    public static final class Factory {

        private final DefaultBandwidthMeter bandwidthMeter;

        public Factory(DefaultBandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }
    }
}
