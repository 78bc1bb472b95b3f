package custom;

import android.graphics.Matrix;
import android.view.TextureView;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import se.weltalor.android.tyra.R;

/**
 * Wraps any (even custom) implementation of VideoListener, given a SimpleExoPlayerView
 * in the constructor.
 */
// Wraps any instance of VideoListener to handle rotated 90 and 270 degrees videos
public class RotationFixedVideoListener implements SimpleExoPlayer.VideoListener, View.OnLayoutChangeListener {

    /**
     * -1 means the player has not yet reported a size; layout changes do nothing until all three
     * are set.
     */
    private int videoWidth = -1;
    private int videoHeight = -1;
    private int unAppliedRotationDegrees = -1;
    private float pixelWidthHeightRatio = 1;
    private SimpleExoPlayer.VideoListener wrappedListener;
    private final AspectRatioFrameLayout contentFrame;
    private TextureView textureView;
    private View shutterView;

    public RotationFixedVideoListener(SimpleExoPlayerView videoPlayer, SimpleExoPlayer.VideoListener videoListener) {
        this.wrappedListener = videoListener;
        // Precondition: the player's video surface must be a TextureView, or this cast throws.
        this.textureView = (TextureView) videoPlayer.getVideoSurfaceView();
        this.contentFrame = (AspectRatioFrameLayout) videoPlayer.findViewById(R.id.exo_content_frame);
        this.shutterView = videoPlayer.findViewById(R.id.exo_shutter);
        // The transform depends on the view's size, so it is recomputed whenever the texture view
        // is laid out again.
        textureView.addOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (videoWidth != -1 && videoHeight != -1 && unAppliedRotationDegrees != -1) {
            applyTransformation();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        videoWidth = width;
        videoHeight = height;
        unAppliedRotationDegrees = unappliedRotationDegrees;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
        // The transform is applied before the wrapped listener is notified.
        applyTransformation();

        if (wrappedListener != null) {
            wrappedListener.onVideoSizeChanged(videoWidth, videoHeight, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    private void applyTransformation() {
        int previewWidth = textureView.getWidth();
        int previewHeight = textureView.getHeight();

        float previewCenterX = previewWidth / 2f;
        float previewCenterY = previewHeight / 2f;

        // A zero width falls back to a square ratio.
        float videoAspectRatio = (videoWidth == 0) ? 1 : (this.videoWidth * pixelWidthHeightRatio) / this.videoHeight;

        // Create a matrix with center of view as pivot point.
        Matrix matrix = new Matrix();

        float scaleX = 1f;
        float scaleY = 1f;

        // Example: a 1080x1920 view and a 1920x1080 video give a ratio of 1.778. 1080 / 1.778 =
        // 607.5, which is not above 1920, so scaleY = 607.5 / 1920, about 0.316.
        if (previewWidth / videoAspectRatio > previewHeight) {
            // Would not fit aspect video in cinema mode, resize to fit height rather than width
            scaleX = (previewHeight / 1f) * videoAspectRatio / previewWidth;
        } else {
            scaleY = (previewWidth / videoAspectRatio) / previewHeight;
        }

        matrix.postScale(scaleX, scaleY, previewCenterX, previewCenterY);

        // Scaling comes before rotation, and both use the view centre, so the rotation turns the
        // already fitted frame.
        matrix.postRotate(unAppliedRotationDegrees, previewCenterX, previewCenterY);

        if (unAppliedRotationDegrees == 90 || unAppliedRotationDegrees == 270) {
            // Right aspect ratio for videos rotated 90 and 270 degrees
            videoAspectRatio = 1 / videoAspectRatio;
            // Scale to fit must happen here as well. Not doing this produces a big blank area compared to how it should look.
            float videoHeightX = scaleY * previewHeight;
            // After a quarter turn the scaled height lies along the view's width, so a uniform
            // scale fills the width. If that overflows the height, the scale is limited by the
            // height instead.
            float videoWidthX = videoHeightX / videoAspectRatio;
            float videoFinalScale = previewWidth / videoHeightX;
            if (videoWidthX * videoFinalScale > previewHeight) {
                // Would not fit aspect video in cinema mode, resize to fit height rather than width
                videoFinalScale = previewHeight / videoWidthX;
            }
            matrix.postScale(videoFinalScale, videoFinalScale, previewCenterX, previewCenterY);
        }

        // Only rotated videos use the matrix. Unrotated ones are sized through the content frame's
        // aspect ratio.
        if (unAppliedRotationDegrees != 0) {
            textureView.setTransform(matrix);
        } else {
            contentFrame.setAspectRatio(videoAspectRatio);
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        if (shutterView != null) {
            // The shutter stays visible until the first frame is drawn, hiding an empty surface.
            shutterView.setVisibility(View.INVISIBLE);
        }
        if (wrappedListener != null) {
            wrappedListener.onRenderedFirstFrame();
        }
    }
}
