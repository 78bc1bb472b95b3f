/*
 * Wraps an asynchronous MediaCodec encoder that feeds its encoded output into a shared
 * MuxerWrapper. prepare creates and configures the codec for the mime type of the target format
 * and registers a callback, then start and stop drive the codec. The callback reports the codec's
 * output format to the muxer as a track and writes encoded samples once the muxer has started. On
 * end of stream or a codec error, it stops the whole recording through the muxer. Subclasses
 * supply input handling through onBufferAvailable.
 */
package video_record;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class MediaEncoder {

    private static final String TAG = "MediaEncoder";
    private OnMediaEncoderPrepareListener onMediaEncoderPrepareListener;
    protected MediaCodec encoder;
    protected MediaFormat targetFormat;
    protected MuxerWrapper muxerWrapper;

    public interface OnMediaEncoderPrepareListener{
        void onMediaEncoderPrepared(MediaCodec mediaCodec);
    }

    private class MediaCodecCallback extends MediaCodec.Callback {

        private static final String TAG = "MediaEncoder";
        private MuxerWrapper muxerWrapper;
        private int trackId = -1;

        public MediaCodecCallback(MuxerWrapper muxerWrapper) {
            this.muxerWrapper = muxerWrapper;
        }

        @Override
        public void onInputBufferAvailable(MediaCodec codec, int index) {
            MediaEncoder.this.onBufferAvailable(codec, index);
        }

        @Override
        public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
            // Codec config data has its size zeroed, so the buffer is released without being
            // written as a sample.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                info.size = 0;
            }
            if (info.size > 0) {
                ByteBuffer buffer = codec.getOutputBuffer(index);
                if (buffer != null && muxerWrapper.isStarted()) {
                    System.nanoTime();
                    // The codec's timestamp is replaced with the current monotonic clock in
                    // microseconds, e.g. 5,000,000,000 ns becomes 5,000,000 us.
                    info.presentationTimeUs = System.nanoTime() / 1000;
                    muxerWrapper.writeSampleData(trackId, buffer, info);
                }
            }
            codec.releaseOutputBuffer(index, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                muxerWrapper.stopRecording();
            }
        }

        @Override
        public void onError(MediaCodec codec, MediaCodec.CodecException e) {
            e.printStackTrace();
            muxerWrapper.stopRecording();
        }

        @Override
        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            // Registers this encoder's track, and its start call only counts toward the muxer's
            // start; the muxer drops writes until every registered encoder has done this.
            trackId = muxerWrapper.addTrack(format);
            muxerWrapper.start();
        }
    }

    public MediaEncoder(MediaFormat targetFormat, MuxerWrapper muxerWrapper, OnMediaEncoderPrepareListener onMediaEncoderPrepareListener) {
        this.targetFormat = targetFormat;
        this.muxerWrapper = muxerWrapper;
        this.onMediaEncoderPrepareListener = onMediaEncoderPrepareListener;
    }

    protected abstract void onBufferAvailable(MediaCodec codec, int index);

    public void prepare() {
        String mime = targetFormat.getString(MediaFormat.KEY_MIME);
        try {
            encoder = MediaCodec.createEncoderByType(mime);

        } catch (IOException e) {
            throw new IllegalArgumentException("No encoder is found for " + mime);
        }
        // The callback is set before configure, as MediaCodec requires for asynchronous mode.
        encoder.setCallback(new MediaCodecCallback(muxerWrapper));


        encoder.configure(targetFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        // The listener receives the codec configured but not yet started.
        if (null != onMediaEncoderPrepareListener) {
            onMediaEncoderPrepareListener.onMediaEncoderPrepared(encoder);
        }
    }

    public void start() {
        encoder.start();
    }

    public void stop() {
        // Errors are printed rather than thrown, so stopRecording can go on to stop the other
        // encoders and the muxer.
        try{
            encoder.flush();
            encoder.stop();
            encoder.release();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
