/*
 * Video MediaEncoder that checks in its constructor that the device can encode the requested size
 * and frame rate. It scans all codecs for the first encoder that lists the target mime type and
 * has capabilities for it. It throws IllegalArgumentException if that codec's video capabilities
 * reject the width, height and frame rate of the target format.
 */
package video_record;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.view.Surface;

import java.util.Arrays;

public class VideoEncoder extends MediaEncoder {

    public interface SurfaceUser {
        void addSurface(Surface surface);
    }

    public VideoEncoder(MediaFormat targetFormat, MuxerWrapper muxerWrapper, OnMediaEncoderPrepareListener onMediaEncoderPrepareListener) {
        super(targetFormat, muxerWrapper, onMediaEncoderPrepareListener);

        String mime = targetFormat.getString(MediaFormat.KEY_MIME);
        // try to find a encoder that support mime
        MediaCodecInfo codecInfos[] = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
        MediaCodecInfo.CodecCapabilities codecCapabilities = null;
        // Decoders are skipped, and the loop stops at the first encoder whose capabilities for the
        // mime type are non-null.
        for (MediaCodecInfo mediaCodecInfo : codecInfos) {
            if (!mediaCodecInfo.isEncoder()) {
                continue;
            }
            if (Arrays.asList(mediaCodecInfo.getSupportedTypes()).contains(mime)) {
                codecCapabilities = mediaCodecInfo.getCapabilitiesForType(mime);
                if (null != codecCapabilities) {
                    break;
                }
            }
        }
        MediaCodecInfo.VideoCapabilities videoCapabilities = null;
        // If no encoder lists the mime type, no size or rate check is made here.
        if (null != codecCapabilities) {
            videoCapabilities = codecCapabilities.getVideoCapabilities();
            Integer width = targetFormat.getInteger(MediaFormat.KEY_WIDTH);
            Integer height = targetFormat.getInteger(MediaFormat.KEY_HEIGHT);
            Integer frameRate = targetFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
            if (!videoCapabilities.areSizeAndRateSupported(width, height, frameRate)) {
                throw new IllegalArgumentException("Width, height and frameRate configure is not supported");
            }
        }
    }

    /**
     * No input buffer is filled here, so this class queues no data itself.
     */
    @Override
    protected void onBufferAvailable(MediaCodec codec, int index) {

    }
}
