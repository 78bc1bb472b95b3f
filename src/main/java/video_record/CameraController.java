/*
 * Declares the contract for a camera component. It covers attaching a preview to either a
 * SurfaceHolder or a TextureView, torch and focus control, pausing and resuming, switching
 * cameras, and taking pictures or recording video. Camera switches and picture capture report
 * their outcomes through the nested callback interfaces rather than return values. CameraInfo
 * carries the camera description and CaptureRequest carries the capture settings.
 */
package video_record;

import android.content.res.Configuration;
import android.view.SurfaceHolder;
import android.view.TextureView;

import java.io.File;
import java.util.List;

public interface CameraController {

    void attachPreviewSurface(SurfaceHolder surfaceHolder);

    void attachPreviewSurface(TextureView textureView);

    void turnTorchMode(boolean on);

    boolean isRecording();

    List<CameraInfo> getCameraList();

    CameraInfo getCurrentCamera();

    void setFocusMode();

    void pause();

    void resume();

    /**
     * Completion is asynchronous: the callback receives either onCameraOpened or
     * onCameraOpenFailed with the target camera's info.
     */
    void switchToCamera(String cameraId, SwitchCameraCallback switchCameraCallback);

    void takePicture(CaptureRequest captureRequest, PictureTakenCallback pictureTakenCallback);

    boolean startRecordVideo(CaptureRequest request);

    void stopRecordVideo();

    void onConfigurationChanged(Configuration newConfig);

     /**
      * Flash availability is a boxed Boolean that stays null until setIsFlashEnabled runs, so
      * unboxing isFlashEnabled() into a boolean before then throws NullPointerException.
      */
     class CameraInfo {
        private String id;
        private boolean isFrontFacing = false;
        private Boolean isFlashEnabled;


        public CameraInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public Boolean isFlashEnabled() {
            return isFlashEnabled;
        }

        public boolean isFrontFacing() {
            return isFrontFacing;
        }

        public void setFrontFacing(boolean frontFacing) {
            isFrontFacing = frontFacing;
        }


        public void setIsFlashEnabled(Boolean isFlashEnabled) {
            this.isFlashEnabled = isFlashEnabled;
        }

        /**
         * Writes the same field as setFrontFacing, so either setter has the same effect.
         */
        public void setIsFrontFacing(boolean isFrontFacing) {
            this.isFrontFacing = isFrontFacing;
        }
    }

    class CameraConfigure {

    }

    class CaptureRequest {

        private String outputPath = null;

        public int getOutputFormat(){
            return 0;
        }

        public String getOutputPath() {
            return outputPath;
        }

        public void setOutputPath(String outputPath) {
            this.outputPath = outputPath;
        }
    }


    interface VideoTakenCallback {
        void onVideoTaken(File file);
    }


    interface PictureTakenCallback {
        void onPictureTaken(List<File> fileList);
    }

    interface SwitchCameraCallback {
        void onCameraOpened(CameraInfo cameraInfo);
        void onCameraOpenFailed(CameraInfo cameraInfo);
    }
}
