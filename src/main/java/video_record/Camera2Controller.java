/*
 * Drives one camera2 device for preview, still pictures and video recording. switchToCamera closes
 * any open device, picks the video size and opens the camera, and onOpened then starts a preview
 * session on the attached TextureView or SurfaceHolder. Preview, picture and recording each
 * replace the single captureSession, closing the old one first, and a finished picture or
 * recording returns to preview. Camera callbacks run on the handler thread that resume creates and
 * pause quits, and open and picture results are forwarded to callers through the main-thread
 * handler. requestBuilder holds the current repeating request, so torch and focus changes edit it
 * and resend it.
 */
package video_record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * CameraController on the camera2 API. The preview goes to the attached surface; a recording adds
 * a VideoEncoder input surface and an AudioEncoder, both writing into one MuxerWrapper.
 */
public class Camera2Controller implements CameraController {

    /**
     * Recording limits. chooseVideoSize keeps widths up to 1280. The video encoder gets 30 fps, 4
     * Mbit/s and a key frame every second. Audio is AAC at 44.1 kHz and 128 kbit/s.
     */
    private static final int MAX_VIDEO_WIDTH = 1280;
    private static final int VIDEO_FRAME_RATE = 30;
    private static final int VIDEO_BIT_RATE = 4_000_000;
    private static final int VIDEO_I_FRAME_INTERVAL = 1;
    private static final int AUDIO_SAMPLE_RATE = 44100;
    private static final int AUDIO_BIT_RATE = 128_000;

    private final Context context;
    private final CameraManager cameraManager;
    /**
     * Hands camera results back to the main thread, since the camera2 callbacks arrive on
     * backgroundHandler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * resume creates it and pause quits it. Camera open, session and capture callbacks are
     * delivered on its handler. With a null handler, camera2 uses the calling thread's looper
     * instead.
     */
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;

    /**
     * At most one preview target is set, because attaching a TextureView clears the SurfaceHolder
     * and the other way round. previewSurface wraps the TextureView's texture and is kept until
     * closeCamera releases it.
     */
    private TextureView textureView;
    private SurfaceHolder surfaceHolder;
    private Surface previewSurface;

    /**
     * cameraDevice is set in onOpened and cleared on close or error. captureSession is whichever
     * session was configured last (preview, picture or recording). requestBuilder is the builder
     * of the repeating request that repeat resends.
     */
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private android.hardware.camera2.CaptureRequest.Builder requestBuilder;
    private CameraInfo currentCamera;

    /**
     * muxerWrapper and recorderSurface are set up in startRecordVideo and cleared in
     * stopRecordVideo. torchOn outlives sessions, so applyCommonSettings can put it on each new
     * request.
     */
    private MuxerWrapper muxerWrapper;
    private Surface recorderSurface;
    private boolean recording = false;
    private boolean torchOn = false;

    /** Size of the recorded video, chosen when the camera opens. */
    public Size videoSize;

    public Camera2Controller(Context context) {
        this.context = context;
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    @Override
    public void attachPreviewSurface(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        this.textureView = null;
    }

    @Override
    public void attachPreviewSurface(TextureView textureView) {
        this.textureView = textureView;
        this.surfaceHolder = null;
    }

    /**
     * The flag is stored first, so a session made later still gets the torch setting through
     * applyCommonSettings. With a live session, the change is sent at once by resending the
     * repeating request.
     */
    @Override
    public void turnTorchMode(boolean on) {
        torchOn = on;
        if (requestBuilder != null && captureSession != null) {
            requestBuilder.set(android.hardware.camera2.CaptureRequest.FLASH_MODE,
                    on ? android.hardware.camera2.CaptureRequest.FLASH_MODE_TORCH : android.hardware.camera2.CaptureRequest.FLASH_MODE_OFF);
            repeat();
        }
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    /**
     * Builds fresh CameraInfo objects from the characteristics on each call. A missing LENS_FACING
     * or FLASH_INFO_AVAILABLE counts as false. A CameraAccessException ends the loop, so the list
     * then holds only the cameras read before it.
     */
    @Override
    public List<CameraInfo> getCameraList() {
        List<CameraInfo> list = new ArrayList<>();
        try {
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                CameraInfo info = new CameraInfo(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                info.setIsFrontFacing(facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT);
                Boolean flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                info.setIsFlashEnabled(flash != null && flash);
                list.add(info);
            }
        } catch (CameraAccessException e) {
            Timber.e(e);
        }
        return list;
    }

    @Override
    public CameraInfo getCurrentCamera() {
        return currentCamera;
    }

    @Override
    public void setFocusMode() {
        if (requestBuilder != null) {
            requestBuilder.set(android.hardware.camera2.CaptureRequest.CONTROL_AF_MODE, android.hardware.camera2.CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
            repeat();
        }
    }

    /**
     * A running recording is finished first, so the muxer is stopped before the device closes. The
     * background thread is quit last, after the camera that posts to it is closed.
     */
    @Override
    public void pause() {
        if (recording) {
            stopRecordVideo();
        }
        closeCamera();
        if (backgroundThread != null) {
            backgroundThread.quitSafely();
            backgroundThread = null;
            backgroundHandler = null;
        }
    }

    @Override
    public void resume() {
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("Camera2Controller");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
    }

    /**
     * Closes the current device and looks the id up for its facing and flash flags, using a bare
     * CameraInfo if the id is not listed. videoSize is picked before opening, so the preview
     * started in onOpened sizes its texture from it.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void switchToCamera(final String cameraId, final SwitchCameraCallback switchCameraCallback) {
        closeCamera();
        CameraInfo target = null;
        for (CameraInfo info : getCameraList()) {
            if (info.getId().equals(cameraId)) {
                target = info;
                break;
            }
        }
        final CameraInfo info = target != null ? target : new CameraInfo(cameraId);
        try {
            chooseVideoSize(cameraId);
            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    cameraDevice = camera;
                    currentCamera = info;
                    startPreview();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (switchCameraCallback != null) switchCameraCallback.onCameraOpened(info);
                        }
                    });
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // The instance check keeps a late callback from an older device from clearing
                    // a newer cameraDevice. Disconnection does not call switchCameraCallback.
                    camera.close();
                    if (cameraDevice == camera) cameraDevice = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    if (cameraDevice == camera) cameraDevice = null;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (switchCameraCallback != null) switchCameraCallback.onCameraOpenFailed(info);
                        }
                    });
                }
            }, backgroundHandler);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            // Unlike the open callbacks, this failure is reported directly on the calling thread
            // rather than posted to the main thread.
            Timber.e(e);
            if (switchCameraCallback != null) switchCameraCallback.onCameraOpenFailed(info);
        }
    }

    /**
     * With no open camera or no output path, the call returns without any callback. Otherwise the
     * preview session is replaced by one holding only a JPEG ImageReader and a single still
     * capture is sent. The image handler then writes the file, restores the preview and posts the
     * file to the callback.
     */
    @Override
    public void takePicture(final CameraController.CaptureRequest captureRequest, final PictureTakenCallback pictureTakenCallback) {
        if (cameraDevice == null || captureRequest.getOutputPath() == null) {
            return;
        }
        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraDevice.getId());
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Picks the largest JPEG size by area, with the products taken in long so the
            // comparison cannot overflow int. For 4032x3024 against 1920x1080, 12192768 > 2073600,
            // so 4032x3024 wins.
            Size size = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), (a, b) ->
                    Long.signum((long) a.getWidth() * a.getHeight() - (long) b.getWidth() * b.getHeight()));
            // maxImages is 1 because one capture is requested per reader.
            final ImageReader reader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.JPEG, 1);
            reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader imageReader) {
                    final File file = new File(captureRequest.getOutputPath());
                    boolean failed = false;
                    try (Image image = imageReader.acquireLatestImage();
                         FileOutputStream out = new FileOutputStream(file)) {
                        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                        byte[] bytes = new byte[buffer.remaining()];
                        buffer.get(bytes);
                        out.write(bytes);
                    } catch (IOException e) {
                        Timber.e(e);
                        failed = true;
                    }
                    // The reader is closed and the preview restarted on the failure path too, so a
                    // failed write still returns the camera to preview. Only the callback is
                    // skipped.
                    reader.close();
                    startPreview();
                    if (failed) return;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pictureTakenCallback != null) {
                                pictureTakenCallback.onPictureTaken(Collections.singletonList(file));
                            }
                        }
                    });
                }
            }, backgroundHandler);

            final android.hardware.camera2.CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(reader.getSurface());
            // Rotates the JPEG for the display rotation and the camera's facing, using
            // getOrientationHint.
            builder.set(android.hardware.camera2.CaptureRequest.JPEG_ORIENTATION, getOrientationHint());
            // The preview session is closed before the picture session is made, since the new
            // session holds the reader surface alone.
            closeSession();
            cameraDevice.createCaptureSession(Arrays.asList(reader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    captureSession = session;
                    try {
                        session.capture(builder.build(), null, backgroundHandler);
                    } catch (CameraAccessException e) {
                        Timber.e(e);
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    Timber.e("Picture session could not be configured");
                }
            }, backgroundHandler);
        } catch (CameraAccessException e) {
            Timber.e(e);
        }
    }

    /**
     * Returns false when no camera is open or a recording is running. Otherwise builds an H.264
     * video format fed from a surface and a mono AAC audio format, and wires both encoders into
     * one MuxerWrapper. It then replaces the preview session with one that feeds the preview and
     * the encoder surface together.
     */
    @Override
    public boolean startRecordVideo(CameraController.CaptureRequest request) {
        if (cameraDevice == null || recording) {
            return false;
        }
        MediaFormat videoFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                videoSize.getWidth(), videoSize.getHeight());
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, VIDEO_BIT_RATE);
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, VIDEO_FRAME_RATE);
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, VIDEO_I_FRAME_INTERVAL);

        MediaFormat audioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, AUDIO_SAMPLE_RATE, 1);
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, AUDIO_BIT_RATE);

        // The orientation hint is read once here, so a rotation during the recording does not
        // change it.
        muxerWrapper = new MuxerWrapper(request.getOutputPath(),
                MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4, getOrientationHint());
        // The prepare listener stores the codec's input surface. That surface is the camera target
        // added to the session below, next to the preview.
        VideoEncoder videoEncoder = new VideoEncoder(videoFormat, muxerWrapper, new MediaEncoder.OnMediaEncoderPrepareListener() {
            @Override
            public void onMediaEncoderPrepared(MediaCodec mediaCodec) {
                recorderSurface = mediaCodec.createInputSurface();
            }
        });
        AudioEncoder audioEncoder = new AudioEncoder(MediaRecorder.AudioSource.MIC, audioFormat, muxerWrapper, null);
        muxerWrapper.addEncoder(videoEncoder);
        muxerWrapper.addEncoder(audioEncoder);

        try {
            closeSession();
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            List<Surface> surfaces = new ArrayList<>();
            Surface preview = getPreviewSurface();
            if (preview != null) {
                surfaces.add(preview);
                requestBuilder.addTarget(preview);
            }
            surfaces.add(recorderSurface);
            requestBuilder.addTarget(recorderSurface);
            applyCommonSettings();
            cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    captureSession = session;
                    // The repeating request starts before the muxer starts recording. Both happen
                    // on the background thread once the session is configured, after this method
                    // has already returned true.
                    repeat();
                    muxerWrapper.startRecording();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    Timber.e("Recording session could not be configured");
                }
            }, backgroundHandler);
        } catch (CameraAccessException e) {
            Timber.e(e);
            return false;
        }
        // recording is true from here while the session may still be configuring, so a
        // stopRecordVideo in between finds a recording to stop.
        recording = true;
        return true;
    }

    @Override
    public void stopRecordVideo() {
        if (!recording) {
            return;
        }
        // The flag is cleared first, so a second call returns at the guard above. The session
        // closes before the muxer stops, so the camera stops feeding the encoder surface. The
        // surface is released after that, and the preview then starts again in its own session.
        recording = false;
        closeSession();
        if (muxerWrapper != null) {
            muxerWrapper.stopRecording();
            muxerWrapper = null;
        }
        if (recorderSurface != null) {
            recorderSurface.release();
            recorderSurface = null;
        }
        startPreview();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The orientation is read again when the next recording or picture starts.
    }

    /**
     * Picks the largest-area MediaCodec output size no wider than 1280. If none qualifies, it
     * takes the last size listed, and with no map or no sizes it uses 640x480. For 1920x1080,
     * 1280x720 and 640x480, the first is too wide and 1280x720 (921600) beats 640x480 (307200).
     */
    private void chooseVideoSize(String cameraId) throws CameraAccessException {
        CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map != null ? map.getOutputSizes(MediaCodec.class) : null;
        Size chosen = null;
        if (sizes != null) {
            for (Size size : sizes) {
                if (size.getWidth() <= MAX_VIDEO_WIDTH
                        && (chosen == null || size.getWidth() * size.getHeight() > chosen.getWidth() * chosen.getHeight())) {
                    chosen = size;
                }
            }
            if (chosen == null && sizes.length > 0) {
                chosen = sizes[sizes.length - 1];
            }
        }
        videoSize = chosen != null ? chosen : new Size(640, 480);
    }

    private Surface getPreviewSurface() {
        if (textureView != null && textureView.isAvailable()) {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            // The texture's buffers are sized to videoSize, so preview and recording use one
            // stream size.
            texture.setDefaultBufferSize(videoSize.getWidth(), videoSize.getHeight());
            // The wrapping Surface is made once per open camera and reused by each new session
            // until closeCamera releases it.
            if (previewSurface == null) {
                previewSurface = new Surface(texture);
            }
            return previewSurface;
        }
        if (surfaceHolder != null) {
            return surfaceHolder.getSurface();
        }
        return null;
    }

    /**
     * Needs an open device. If no preview surface is ready yet, it waits for one instead of
     * failing.
     */
    private void startPreview() {
        if (cameraDevice == null) {
            return;
        }
        final Surface preview = getPreviewSurface();
        if (preview == null) {
            // The texture is not ready yet; the preview starts once it is.
            if (textureView != null) {
                // The listener is set on the main thread, where the view's callbacks run.
                // onSurfaceTextureAvailable calls startPreview again, and this time
                // getPreviewSurface returns a surface. Returning true from
                // onSurfaceTextureDestroyed lets the TextureView release the texture.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                            @Override
                            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                                startPreview();
                            }

                            @Override
                            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                            }

                            @Override
                            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                                return true;
                            }

                            @Override
                            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                            }
                        });
                    }
                });
            }
            return;
        }
        // The old session is closed and a new preview builder made, so later torch and focus
        // changes edit the preview request.
        try {
            closeSession();
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            requestBuilder.addTarget(preview);
            applyCommonSettings();
            cameraDevice.createCaptureSession(Collections.singletonList(preview), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    captureSession = session;
                    repeat();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    Timber.e("Preview session could not be configured");
                }
            }, backgroundHandler);
        } catch (CameraAccessException e) {
            Timber.e(e);
        }
    }

    /**
     * Applied to every new builder: automatic control, continuous video autofocus and the stored
     * torch state.
     */
    private void applyCommonSettings() {
        requestBuilder.set(android.hardware.camera2.CaptureRequest.CONTROL_MODE, android.hardware.camera2.CaptureRequest.CONTROL_MODE_AUTO);
        requestBuilder.set(android.hardware.camera2.CaptureRequest.CONTROL_AF_MODE, android.hardware.camera2.CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
        requestBuilder.set(android.hardware.camera2.CaptureRequest.FLASH_MODE,
                torchOn ? android.hardware.camera2.CaptureRequest.FLASH_MODE_TORCH : android.hardware.camera2.CaptureRequest.FLASH_MODE_OFF);
    }

    /**
     * Resends the builder's current settings as the repeating request. It does nothing without a
     * session or builder, and an IllegalStateException from a closed session is logged, not
     * thrown.
     */
    private void repeat() {
        if (captureSession == null || requestBuilder == null) {
            return;
        }
        try {
            captureSession.setRepeatingRequest(requestBuilder.build(), null, backgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Timber.e(e);
        }
    }

    /**
     * Degrees to rotate the sensor image so it stands upright for the current display rotation.
     */
    private int getOrientationHint() {
        // Back camera: (sensor - display + 360) % 360. Front camera: (sensor + display) % 360.
        // With no open device the sensor angle stays 0. A back sensor of 90 with the display at 90
        // gives 0. A front sensor of 270 at display 90 gives (270 + 90) % 360 = 0.
        int sensorOrientation = 0;
        boolean front = currentCamera != null && currentCamera.isFrontFacing();
        try {
            if (cameraDevice != null) {
                Integer value = cameraManager.getCameraCharacteristics(cameraDevice.getId())
                        .get(CameraCharacteristics.SENSOR_ORIENTATION);
                if (value != null) sensorOrientation = value;
            }
        } catch (CameraAccessException e) {
            Timber.e(e);
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int degrees;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        return front ? (sensorOrientation + degrees) % 360 : (sensorOrientation - degrees + 360) % 360;
    }

    private void closeSession() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
    }

    /**
     * Releases in this order: session, device, then the preview Surface. No session is left
     * targeting the released surface, and the next open makes a new one.
     */
    private void closeCamera() {
        closeSession();
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (previewSurface != null) {
            previewSurface.release();
            previewSurface = null;
        }
    }
}
