/*
 * Hosts a full-screen camera screen that records one video to the path given in the launch intent
 * and returns it to the caller as an activity result. onStart builds a Camera2Controller, attaches
 * the TextureView preview and opens the remembered camera or the first listed one, and onStop
 * pauses the controller. The first record press starts capture and a countdown chronometer whose
 * ticks stop recording once the limit runs out. A second press schedules the same stop.
 * stopVideoRecording puts the file Uri, duration, size and isRunning into the result and finishes,
 * while back cancels and deletes the file.
 */
package se.weltalor.android.tyra;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;
import java.util.List;

import timber.log.Timber;

import video_record.Camera2Controller;
import video_record.CameraController;

public class VideoRecordActivity extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    public static final String EXTRA_DURATION_IN_MS = "extra_duration";
    public static final String EXTRA_VIDEO_FILE_SIZE = "extra_video_file_size";
    public static final String EXTRA_OUTPUT_FILE = "extra-output-file";
    public static final String EXTRA_MAX_VIDEO_DURATION = "extra-max-video-druation";
    public static final String EXTRA_CAMERA_ID = "extra-camera-id";

    public static final String[] VIDEO_RECORD_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private static final int REQUEST_VIDEO_RECORD_PERMISSION = 1;
    private static final String TAG = "VideoRecordActivity";

    /**
     * Recording limit in ms. Each onCreate overwrites it from EXTRA_MAX_VIDEO_DURATION, and
     * because it is static the last value set is shared by every instance. The default 15200
     * equals the 15 s fallback plus the 200 ms margin.
     */
    public static int TIME_VIDEO_RECORD_LIMIT = 15200;

    // android views
    View btVideoRecord;
    TextureView cameraView;
    AppCompatImageView btSwitchCamera;
    Chronometer tvRecordTime;
    CheckBox btFlash;

    private String currentCameraId = null;
    private CameraController cameraController;
    private CameraController.SwitchCameraCallback switchCameraCallback;
    private String fileOutput;
    /**
     * Reused buffer that formatElapsedTime writes the countdown text into on every tick.
     */
    private StringBuilder dateTimeStringBuilder = new StringBuilder();
    /**
     * Remaining recording time in ms as of the latest chronometer tick, not time elapsed. onClick
     * reads it to compute the stop delay.
     */
    private long elapsedTime = 0;
    /**
     * The first onResume only clears this flag, and later resumes set isRunning, which is reported
     * back in both the success and the cancel result.
     */
    private boolean mInit = true;
    private boolean isRunning = false;

    /**
     * These flags guard the record button: the first press starts, the second schedules the stop,
     * and later presses do nothing.
     */
    private boolean recordingStarted = false;
    private boolean recordingEnded = false;

    /**
     * maxVideoDuration is in seconds, since onCreate multiplies it by 1000.
     */
    public static Intent createLaunchIntent(Context context, File outputFile, int maxVideoDuration) {
        Intent startIntent = new Intent(context, VideoRecordActivity.class);
        startIntent.putExtra(EXTRA_OUTPUT_FILE, outputFile.getAbsolutePath());
        startIntent.putExtra(EXTRA_MAX_VIDEO_DURATION, maxVideoDuration) ;
        return startIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_record);

        cameraView = findViewById(R.id.camera_view);
        btVideoRecord = findViewById(R.id.bt_video_record);
        btSwitchCamera = findViewById(R.id.bt_switch_camera);
        tvRecordTime = findViewById(R.id.tv_record_time);
        btFlash = findViewById(R.id.bt_flash);

        btVideoRecord.setOnClickListener(this);
        btSwitchCamera.setOnClickListener(this);
        btFlash.setOnCheckedChangeListener(this);
        fileOutput = getIntent().getStringExtra(EXTRA_OUTPUT_FILE);
        // Example: an extra of 30 gives 30 * 1000 + 200 = 30200 ms, and without the extra the
        // fallback 15 gives 15200.
        TIME_VIDEO_RECORD_LIMIT = (getIntent().getIntExtra(EXTRA_MAX_VIDEO_DURATION, 15) * 1000) + 200; // [ms] add small margin
        // Only a recreated activity restores the camera id, and turnOnCurrentCamera checks it
        // against the current camera list.
        if (savedInstanceState != null) {
            currentCameraId = savedInstanceState.getString(EXTRA_CAMERA_ID);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mInit)
            isRunning = true;
        mInit = false;
    }

    private void initCamera() {
        cameraController = new Camera2Controller(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new controller is built on every start.
        initCamera();
        // setup the recording view
        tvRecordTime.setBase(SystemClock.elapsedRealtime());
        if (cameraController != null) {
            cameraController.attachPreviewSurface(cameraView);
            cameraController.resume();
            turnOnCurrentCamera();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (cameraController != null) {
            cameraController.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
    }

    /**
     * Opens currentCameraId if the controller still lists it, else the first listed camera. It
     * returns without opening anything when the list is null or empty. A null currentCameraId
     * never matches, so a fresh start opens the first camera. The callback is kept in a field for
     * onSwitchCameraClicked to reuse, and it shows the flash toggle only for a camera reporting
     * flash support.
     */
    private void turnOnCurrentCamera() {
        final List<CameraController.CameraInfo> cameraList = cameraController.getCameraList();
        if (cameraList == null || cameraList.isEmpty()) {
            return;
        }

        boolean found = false;
        for (CameraController.CameraInfo info : cameraList) {
            if (info.getId().equals(currentCameraId)) {
                found = true;
                break;
            }
        }

        // fall back to the first camera when the remembered one is not available
        if (!found) {
            currentCameraId = cameraList.get(0).getId();
        }
        switchCameraCallback =  new CameraController.SwitchCameraCallback() {
            @Override
            public void onCameraOpened(CameraController.CameraInfo info) {
                btFlash.setVisibility(info.isFlashEnabled() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCameraOpenFailed(CameraController.CameraInfo info) {
                Log.w(TAG, "onCameraOpenFailed: " + info.getId());
            }
        };
        cameraController.switchToCamera(currentCameraId, switchCameraCallback);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the camera id that onCreate reads back after recreation.
        outState.putString(EXTRA_CAMERA_ID, currentCameraId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stop the record chrono
        tvRecordTime.stop();
        // return any camera resource to the system
        if (cameraController != null) {
            cameraController.pause();
        }
    }

    @Override
    public void onBackPressed() {
        Intent output = new Intent();
        // The caller gets isRunning even on cancel, with RESULT_CANCELED and no data Uri.
        output.putExtra("isRunning", isRunning);
        this.setResult(RESULT_CANCELED, output);
        super.onBackPressed();

        // IMPORTANT: We need to delete current auto-generated media file now
        File videoFile = new File(fileOutput);
        if (videoFile.exists()) {
            videoFile.delete();
        }
    }

    /**
     * Starts recording when the controller is idle and stops it otherwise. On start the
     * chronometer base is reset to now so it measures this recording, and the switch and flash
     * controls are hidden. Any exception is logged, with the video size when the controller is a
     * Camera2Controller. The activity then finishes with RESULT_OK and an empty intent, so the
     * caller gets no data Uri.
     */
    public void onRecordClicked(View view) {
        try {
            if (!cameraController.isRecording()) {
                recordingStarted = true;
                // Holds the current orientation for the whole recording, and the stop paths
                // restore UNSPECIFIED.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                CameraController.CaptureRequest request = new CameraController.CaptureRequest();
                request.setOutputPath(fileOutput);

                cameraController.startRecordVideo(request);

                // setup the recording view
                tvRecordTime.setBase(SystemClock.elapsedRealtime());
                tvRecordTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        // Counts down: with the 15200 ms limit and 4500 ms since the base,
                        // elapsedTime is 10700, shown as 00:10 because formatElapsedTime takes
                        // whole seconds.
                        elapsedTime = TIME_VIDEO_RECORD_LIMIT - (SystemClock.elapsedRealtime() - tvRecordTime.getBase());
                        DateUtils.formatElapsedTime(dateTimeStringBuilder, elapsedTime/1000);
                        tvRecordTime.setText(dateTimeStringBuilder.toString());
                        // Zero or below ends the recording, which also finishes the activity.
                        if (elapsedTime <= 0) {
                            // stop recording!
                            stopVideoRecording();
                        }
                    }
                });
                tvRecordTime.start();
                btSwitchCamera.setVisibility(View.GONE);
                btFlash.setVisibility(View.GONE);
            } else {
                recordingEnded = true;
                stopVideoRecording();
                btFlash.setVisibility(View.VISIBLE);
                btSwitchCamera.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        } catch (Exception e) {
            if (cameraController instanceof Camera2Controller) {
                Timber.e(new IllegalStateException("video size: " + ((Camera2Controller) cameraController).videoSize.toString(), e));
            } else {
                Timber.e(e);
            }
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * Picks the first listed camera whose id differs, ignoring case, from the open one. With
     * cameras 0 and 1 and camera 1 open, 0 is chosen. With no open camera the id is null and
     * matches nothing, so the first camera is chosen. If every listed id equals the open one, as
     * with a single camera, nothing changes.
     */
    public void onSwitchCameraClicked(View view) {
        if (cameraController != null) {
            String cameraId = null;
            CameraController.CameraInfo current = cameraController.getCurrentCamera();
            if (current != null) {
                cameraId = current.getId();
            }
            boolean found = false;
            final List<CameraController.CameraInfo> cameraList = cameraController.getCameraList();
            for (CameraController.CameraInfo info : cameraList) {
                if (!info.getId().equalsIgnoreCase(cameraId)) {
                    cameraId = info.getId();
                    found = true;
                    break;
                }
            }
            // no other camera to switch to
            if (!found) {
                return;
            }
            cameraController.switchToCamera(cameraId, switchCameraCallback);
            // Remembered so a restart or recreation reopens the camera chosen here.
            currentCameraId = cameraId;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_switch_camera) {
            onSwitchCameraClicked(v);
        } else if (id == R.id.bt_video_record) {
            if (!recordingStarted) {
                onRecordClicked(v);
            } else {
                // The delay is elapsedTime - (limit - 1000). With limit 15200 and the last tick
                // 3000 ms into recording, elapsedTime is 12200 and the delay is 12200 - 14200 =
                // -2000, which Handler runs at once. A last tick at 0 ms gives the full 1000 ms.
                if (!recordingEnded) {
                    // Set before posting, so presses during the delay post no further stops.
                    recordingEnded = true;
                    // delay the stop until about one second of footage has been recorded
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopVideoRecording();
                            btFlash.setVisibility(View.VISIBLE);
                            btSwitchCamera.setVisibility(View.VISIBLE);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        }
                    }, elapsedTime - (TIME_VIDEO_RECORD_LIMIT - 1000));
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The torch follows the checkbox, which is hidden while recording and for cameras without
        // flash.
        cameraController.turnTorchMode(isChecked);
    }

    /**
     * Builds the success result and finishes the activity. The size is read before
     * stopRecordVideo, so it counts only the bytes on disk at that moment, and length() gives 0
     * for a missing file. The duration is ms since the chronometer base, which onRecordClicked
     * reset when recording began.
     */
    private void stopVideoRecording() {
        File videoFile = new File(fileOutput);
        long fileSize = videoFile.length() > 0 ? videoFile.length() : 0;
        long duration = SystemClock.elapsedRealtime() - tvRecordTime.getBase();
        cameraController.stopRecordVideo();
        tvRecordTime.stop();
        Intent output = new Intent();
        output.setData(Uri.fromFile(videoFile));
        output.putExtra(EXTRA_DURATION_IN_MS, duration);
        output.putExtra(EXTRA_VIDEO_FILE_SIZE, fileSize);
        output.putExtra("isRunning", isRunning);
        this.setResult(RESULT_OK, output);
        finish();
    }
}
