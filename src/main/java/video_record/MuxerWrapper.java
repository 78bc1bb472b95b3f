/*
 * Coordinates one MediaMuxer shared by several MediaEncoders. Encoders are registered and prepared
 * first, then startRecording creates the muxer and starts them. Each encoder adds its track as its
 * output format arrives, and the muxer starts only after all of them have done so. stopRecording
 * stops every encoder and then the muxer.
 */
package video_record;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import timber.log.Timber;

public class MuxerWrapper {

    private MediaMuxer mediaMuxer;
    private Set<MediaEncoder> mediaEncoderList = new HashSet<>(2);
    private int noOfEncoderStart = 0;
    private String path;
    private int format;
    private int orientationHint;
    private boolean isStarted = false;

    MuxerWrapper(MediaMuxer mediaMuxer) {
        this.mediaMuxer = mediaMuxer;
    }

    public MuxerWrapper(String path, int format, int orientationHint) {
        this.path = path;
        this.format = format;
        this.orientationHint = orientationHint;
    }

    public void addEncoder(MediaEncoder mediaEncoder) {
        this.mediaEncoderList.add(mediaEncoder);
        mediaEncoder.prepare();
    }

    public void writeSampleData(int trackId, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        if (this.isStarted()) {
            mediaMuxer.writeSampleData(trackId, buffer, bufferInfo);
        }
    }

    public int addTrack(MediaFormat format) {
        // MediaMuxer cannot accept tracks after it has started, so a format change that arrives
        // late is rejected here.
        if (isStarted) {
            throw new RuntimeException("muxer already started");
        }
        return mediaMuxer.addTrack(format);
    }

    public synchronized void start() {
        // Counts the encoders that have reported a format; with two encoders, the first call makes
        // the count 1 of 2 and the second makes it 2, which starts the muxer.
        if (++noOfEncoderStart == mediaEncoderList.size()) {
            mediaMuxer.start();
            isStarted = true;
        }
    }

    public void startRecording() {
        try {
            this.mediaMuxer = new MediaMuxer(path, format);
            this.mediaMuxer.setOrientationHint(orientationHint);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        Iterator iterator = mediaEncoderList.iterator();
        while (iterator.hasNext()){
            MediaEncoder mediaEncoder = (MediaEncoder)iterator.next();
            mediaEncoder.start();
        }
    }

    public void stopRecording() {
        // Clearing the flag first makes writeSampleData drop samples from here on, and resetting
        // the count lets the next recording start the muxer again.
        isStarted = false;
        noOfEncoderStart = 0;
        Iterator iterator = mediaEncoderList.iterator();
        while (iterator.hasNext()){
            MediaEncoder mediaEncoder = (MediaEncoder)iterator.next();
            mediaEncoder.stop();
        }
        if (null != mediaMuxer) {
            // MediaMuxer.stop throws IllegalStateException if the muxer was never started; the
            // exception is logged so that release still runs.
            try {
                mediaMuxer.stop();
            } catch (IllegalStateException e) {
                Timber.e(e);
            }
            mediaMuxer.release();
            mediaMuxer = null;
        }

    }

    public boolean isStarted() {
        return isStarted;
    }
}
